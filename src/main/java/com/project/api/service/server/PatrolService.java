/*
 * Declares patrol queries that return PatrolExt, with an optional PageConfig. It also covers
 * writes of a plain Patrol, a site-miss row count, a SiteTypeSumMiss summary and an Excel export
 * of a given PatrolExt list.
 */
package com.project.api.service.server;

import com.project.model.defaults.ResponseMdl;
import com.project.model.server.bo.PatrolExt;
import com.project.model.server.po.Patrol;
import com.project.model.server.vo.SiteTypeSumMiss;
import com.project.util.PageConfig;

import java.util.List;

public interface PatrolService {
    ResponseMdl<List<PatrolExt>> find(PatrolExt patrolExt);

    ResponseMdl<List<PatrolExt>> find(PatrolExt patrolExt, PageConfig pageConfig);

    /**
     * Save hands back the Patrol itself, while insert and update report an Integer.
     */
    ResponseMdl<Patrol> save(Patrol patrol);

    ResponseMdl<Integer> insert(Patrol patrol);

    ResponseMdl<Integer> update(Patrol patrol);

    ResponseMdl<Integer> getSiteMissRowCount(PatrolExt patrolExt);

    ResponseMdl<PatrolExt> getById(String siteId);

    ResponseMdl<SiteTypeSumMiss> phoneSiteSumMiss(PatrolExt patrolExt);

    ResponseMdl<String> ExportExcel(List<PatrolExt> exports);
}
