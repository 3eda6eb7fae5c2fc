/*
 * Declares the contract for PatrolOrgDayStatistics rows. Find takes and returns the Ext type and
 * has an optional PageConfig overload, while insert stores the plain PatrolOrgDayStatistics
 * entity.
 */
package com.project.api.service.server;

import com.project.model.defaults.ResponseMdl;
import com.project.model.server.bo.PatrolOrgDayStatisticsExt;
import com.project.model.server.po.PatrolOrgDayStatistics;
import com.project.util.PageConfig;

import java.util.List;

public interface PatrolOrgDayStatisticsService {

    ResponseMdl<List<PatrolOrgDayStatisticsExt>> find(PatrolOrgDayStatisticsExt patrolOrgDayStatisticsExt);

    ResponseMdl<List<PatrolOrgDayStatisticsExt>> find(PatrolOrgDayStatisticsExt patrolOrgDayStatisticsExt, PageConfig pageConfig);

    ResponseMdl<Integer> insert(PatrolOrgDayStatistics patrolOrgDayStatistics);
}
