/*
 * Declares the protalRank report over ReportPatrolExt rows, in an unpaged form and in a form
 * limited by PageConfig.
 */
package com.project.api.service.server;

import com.project.model.defaults.ResponseMdl;
import com.project.model.server.bo.ReportPatrolExt;
import com.project.util.PageConfig;

import java.util.List;

public interface ReportPatrolService {

    ResponseMdl<List<ReportPatrolExt>> protalRank(ReportPatrolExt reportPatrolExt);

    ResponseMdl<List<ReportPatrolExt>> protalRank(ReportPatrolExt reportPatrolExt, PageConfig pageConfig);
}
