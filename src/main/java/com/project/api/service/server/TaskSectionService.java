/*
 * Declares read-only queries for TaskSectionExt results, filtered by a TaskSectionExt and
 * optionally paged by a PageConfig.
 */
package com.project.api.service.server;

import com.project.model.defaults.ResponseMdl;
import com.project.model.server.bo.TaskSectionExt;
import com.project.util.PageConfig;

import java.util.List;

public interface TaskSectionService {

    ResponseMdl<List<TaskSectionExt>> find(TaskSectionExt taskSectionExt);

    ResponseMdl<List<TaskSectionExt>> find(TaskSectionExt taskSectionExt, PageConfig pageConfig);
}
