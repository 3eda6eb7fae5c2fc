package com.project.model.server.bo;

import com.project.model.server.po.PatrolOrgMonthStatistics;

/**
 * 类名称：PatrolOrgMonthStatisticsExt 类描述：巡查单位月统计extVO
 */
public class PatrolOrgMonthStatisticsExt extends PatrolOrgMonthStatistics {

	/**
	 * Adds no fields. Keep this value fixed for serialization.
	 */
	private static final long serialVersionUID = -3717655260096267436L;

}
