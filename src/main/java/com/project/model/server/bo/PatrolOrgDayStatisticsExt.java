package com.project.model.server.bo;

import com.project.model.server.po.PatrolOrgDayStatistics;

/**
 * 类名称：PatrolOrgDayStatisticsExt 类描述：巡查单位日统计extVO
 */
public class PatrolOrgDayStatisticsExt extends PatrolOrgDayStatistics {

	/**
	 * Adds no fields. Keep this value fixed for serialization.
	 */
	private static final long serialVersionUID = 8272925935901366361L;

}
