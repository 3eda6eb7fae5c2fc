/*
 * Declares create, read, update and delete for SystemParams records, with find optionally paged
 * and get and delete keyed on a String id.
 */
package com.project.api.service.server;

import com.project.model.defaults.ResponseMdl;
import com.project.model.server.po.SystemParams;
import com.project.util.PageConfig;

import java.util.List;

public interface SystemParamsService {

    ResponseMdl<List<SystemParams>> find(SystemParams systemParams);

    ResponseMdl<List<SystemParams>> find(SystemParams systemParams,PageConfig pageConfig);

    ResponseMdl<SystemParams> getById(String systemParamsId);

    ResponseMdl<Integer> insert(SystemParams systemParams);

    ResponseMdl<Integer> update(SystemParams systemParams);

    ResponseMdl<Integer> delete(String systemParamsId);

    /**
     * Takes no filter and returns a list of SystemParams.
     */
    ResponseMdl<List<SystemParams>> findParamModules();
}
