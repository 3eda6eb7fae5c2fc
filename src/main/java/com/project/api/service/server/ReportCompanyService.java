/*
 * Declares one report call returning a ReportCompany for a given superviseId.
 */
package com.project.api.service.server;

import com.project.model.defaults.ResponseMdl;
import com.project.model.server.po.ReportCompany;

public interface ReportCompanyService {
    ResponseMdl<ReportCompany> getCountBySuperviseId(String superviseId);
}
