/*
 * Declares read calls and insert for OperateLog records. It has no update or delete, so through
 * this interface entries can only be added and read.
 */
package com.project.api.service.server;

import com.project.model.defaults.ResponseMdl;
import com.project.model.server.po.OperateLog;
import com.project.util.PageConfig;

import java.util.List;

public interface OperateLogService {

    ResponseMdl<List<OperateLog>> find(OperateLog operateLog);

    ResponseMdl<List<OperateLog>> find(OperateLog operateLog, PageConfig pageConfig);

    ResponseMdl<OperateLog> getById(String operateLogId);

    ResponseMdl<Integer> insert(OperateLog operateLog);
}
