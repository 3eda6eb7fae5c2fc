/*
 * Declares the siteRank report over ReportSitecountExt rows, filtered by a ReportSitecountExt and
 * either unpaged or limited by a PageConfig.
 */
package com.project.api.service.server;

import com.project.model.defaults.ResponseMdl;
import com.project.model.server.bo.ReportSitecountExt;
import com.project.util.PageConfig;

import java.util.List;

public interface ReportSitecountService {

    ResponseMdl<List<ReportSitecountExt>> siteRank(ReportSitecountExt reportSitecountExt);

    ResponseMdl<List<ReportSitecountExt>> siteRank(ReportSitecountExt reportSitecountExt, PageConfig pageConfig);
}
