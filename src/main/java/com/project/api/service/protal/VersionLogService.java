/*
 * Declares version log operations. Beside the usual lookups, changes and finds, it covers queries
 * by an Integer type, a row count, and a toEdit and doEdit pair.
 */
package com.project.api.service.protal;

import com.project.model.defaults.ResponseMdl;
import com.project.model.protal.po.VersionLog;
import com.project.util.PageConfig;

import java.util.List;

/**
 * VersionLog 接口
 */
public interface VersionLogService{

    public ResponseMdl<VersionLog> getById(String id);
    public ResponseMdl<Integer> insert(VersionLog versionLog);
    public ResponseMdl<Integer> update(VersionLog versionLog);
    public ResponseMdl<Integer> delete(String id);
    public ResponseMdl<List<VersionLog>> find(VersionLog versionLog);
    public ResponseMdl<List<VersionLog>> find(VersionLog versionLog, PageConfig pageConfig);
    /**
     * getNewVersion returns a String, while find(Integer) returns the whole VersionLog for the
     * same kind of type key.
     */
    public ResponseMdl<String> getNewVersion(Integer type);

    public ResponseMdl<VersionLog> find(Integer type);

    //获取条数
    public ResponseMdl<Integer> getRowCount(VersionLog versionLog);

    /**
     * toEdit returns a VersionLog for the given one, while doEdit returns an Integer.
     */
    public ResponseMdl<VersionLog> toEdit(VersionLog versionLog);

    public ResponseMdl<Integer> doEdit(VersionLog versionLog);
}
