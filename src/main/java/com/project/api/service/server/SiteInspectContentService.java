/*
 * Declares create, read, update and delete for SiteInspectContent records. Find filters by an
 * example object, optionally paged by PageConfig, get and delete take a String id, and each write
 * reports an Integer.
 */
package com.project.api.service.server;

import com.project.model.defaults.ResponseMdl;
import com.project.model.server.po.SiteInspectContent;
import com.project.util.PageConfig;

import java.util.List;

public interface SiteInspectContentService {

    ResponseMdl<List<SiteInspectContent>> find(SiteInspectContent siteInspectContent);

    ResponseMdl<List<SiteInspectContent>> find(SiteInspectContent siteInspectContent, PageConfig pageConfig);

    ResponseMdl<SiteInspectContent> getById(String siteInspectContentId);

    ResponseMdl<Integer> insert(SiteInspectContent siteInspectContent);

    ResponseMdl<Integer> update(SiteInspectContent siteInspectContent);

    ResponseMdl<Integer> delete(String siteInspectContentId);
}
