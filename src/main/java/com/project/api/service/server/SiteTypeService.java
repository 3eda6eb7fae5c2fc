/*
 * Declares create, read, update and delete for site types. Find returns SiteType lists, optionally
 * paged or filtered by org, while getById returns the richer SiteTypeExt.
 */
package com.project.api.service.server;

import com.project.model.defaults.ResponseMdl;
import com.project.model.server.bo.SiteTypeExt;
import com.project.model.server.po.SiteType;
import com.project.util.PageConfig;

import java.util.List;

public interface SiteTypeService {

    ResponseMdl<List<SiteType>> find(SiteTypeExt siteTypeExt);

    ResponseMdl<List<SiteType>> find(SiteTypeExt siteTypeExt, PageConfig pageConfig);

    ResponseMdl<List<SiteType>> findByOrgId(SiteTypeExt siteTypeExt);

    ResponseMdl<SiteTypeExt> getById(String siteTypeId);

    ResponseMdl<Integer> insert(SiteType siteType);

    ResponseMdl<Integer> update(SiteType siteType);

    ResponseMdl<Integer> delete(String siteTypeId);

    /**
     * The detail variants take a SiteTypeExt, while plain insert and update take a SiteType.
     */
    ResponseMdl<Integer> insertDetail(SiteTypeExt siteTypeExt);

    ResponseMdl<Integer> updateDetail(SiteTypeExt siteTypeExt);

}
