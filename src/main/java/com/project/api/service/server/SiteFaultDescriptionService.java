/*
 * Declares create, read, update and delete for SiteFaultDescription records. Find uses a
 * SiteFaultDescription as the filter with an optional PageConfig, get and delete take a String id,
 * and writes report an Integer.
 */
package com.project.api.service.server;

import com.project.model.defaults.ResponseMdl;
import com.project.model.server.po.SiteFaultDescription;
import com.project.util.PageConfig;

import java.util.List;

public interface SiteFaultDescriptionService {

    ResponseMdl<List<SiteFaultDescription>> find(SiteFaultDescription siteFaultDescription);

    ResponseMdl<List<SiteFaultDescription>> find(SiteFaultDescription siteFaultDescription, PageConfig pageConfig);

    ResponseMdl<SiteFaultDescription> getById(String siteFaultDescriptionId);

    ResponseMdl<Integer> insert(SiteFaultDescription siteFaultDescription);

    ResponseMdl<Integer> update(SiteFaultDescription siteFaultDescription);

    ResponseMdl<Integer> delete(String siteFaultDescriptionId);

}
