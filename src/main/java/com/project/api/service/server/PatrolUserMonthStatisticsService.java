/*
 * Declares read-only access to PatrolUserMonthStatisticsExt results, filtered by an Ext of the
 * same type and optionally paged. This interface has no write calls.
 */
package com.project.api.service.server;

import com.project.model.defaults.ResponseMdl;
import com.project.model.server.bo.PatrolUserMonthStatisticsExt;
import com.project.util.PageConfig;

import java.util.List;

public interface PatrolUserMonthStatisticsService {

    ResponseMdl<List<PatrolUserMonthStatisticsExt>> find(PatrolUserMonthStatisticsExt patrolUserMonthStatisticsExt);

    ResponseMdl<List<PatrolUserMonthStatisticsExt>> find(PatrolUserMonthStatisticsExt patrolUserMonthStatisticsExt, PageConfig pageConfig);

}
