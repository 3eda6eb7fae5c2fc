package com.project.model.server.bo;

import com.project.model.server.po.PatrolUserDayStatistics;

/**
 * 类名称：PatrolUserDayStatisticsExt 类描述：巡查人员日统计extVO
 */
public class PatrolUserDayStatisticsExt extends PatrolUserDayStatistics {

	/**
	 * Adds no fields. Keep this value fixed for serialization.
	 */
	private static final long serialVersionUID = -185874786081463183L;

}
