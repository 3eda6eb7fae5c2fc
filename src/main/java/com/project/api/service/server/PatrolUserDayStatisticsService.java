/*
 * Declares the contract for PatrolUserDayStatistics rows. Find filters with the Ext type,
 * optionally paged by PageConfig, and returns plain entities, and insert stores one entity and
 * reports an Integer.
 */
package com.project.api.service.server;

import com.project.model.defaults.ResponseMdl;
import com.project.model.server.bo.PatrolUserDayStatisticsExt;
import com.project.model.server.po.PatrolUserDayStatistics;
import com.project.util.PageConfig;

import java.util.List;

public interface PatrolUserDayStatisticsService {

    ResponseMdl<List<PatrolUserDayStatistics>> find(PatrolUserDayStatisticsExt patrolUserDayStatisticsExt);

    ResponseMdl<List<PatrolUserDayStatistics>> find(PatrolUserDayStatisticsExt patrolUserDayStatisticsExt, PageConfig pageConfig);

    ResponseMdl<Integer> insert(PatrolUserDayStatistics patrolUserDayStatistics);
}
