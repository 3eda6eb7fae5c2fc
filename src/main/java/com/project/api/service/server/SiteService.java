/*
 * Declares the site contract around SiteExt: find, get, insert, update and delete. It adds lookups
 * by a PatrolExt task or by QR code, a SiteType list for a SiteTypeExt, and a QR code check
 * answered with a String.
 */
package com.project.api.service.server;

import com.project.model.defaults.ResponseMdl;
import com.project.model.server.bo.PatrolExt;
import com.project.model.server.bo.SiteExt;
import com.project.model.server.bo.SiteTypeExt;
import com.project.model.server.po.SiteType;
import com.project.util.PageConfig;

import java.util.List;

public interface SiteService {

    ResponseMdl<List<SiteExt>> find(SiteExt siteExt);

    ResponseMdl<List<SiteExt>> find(SiteExt siteExt, PageConfig pageConfig);

    ResponseMdl<SiteExt> getById(String siteId);

    /**
     * Insert and update hand back a SiteExt rather than a count, unlike delete.
     */
    ResponseMdl<SiteExt> insert(SiteExt siteExt);

    ResponseMdl<SiteExt> update(SiteExt siteExt);

    ResponseMdl<Integer> delete(String siteId);

    ResponseMdl<List<SiteExt>> getSiteByTaskId(PatrolExt patrolExt);

    ResponseMdl<SiteExt> getSiteByQrCode(SiteExt siteExt);


    ResponseMdl<List<SiteType>> getSiteTypes(SiteTypeExt siteTypeExt);


    ResponseMdl<String> checkQrCode(SiteExt siteExt);
}
