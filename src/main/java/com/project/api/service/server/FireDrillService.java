/*
 * Declares the service contract for FireDrill records. Find takes a FireDrillExt filter,
 * optionally paged by PageConfig, and returns FireDrill entities, while single-record get and
 * delete key on a String id.
 */
package com.project.api.service.server;

import com.project.model.defaults.ResponseMdl;
import com.project.model.server.bo.FireDrillExt;
import com.project.model.server.po.FireDrill;
import com.project.util.PageConfig;

import java.util.List;

public interface FireDrillService {

    ResponseMdl<List<FireDrill>> find(FireDrillExt fireDrillExt);

    ResponseMdl<List<FireDrill>> find(FireDrillExt fireDrillExt, PageConfig pageConfig);

    ResponseMdl<FireDrill> getById(String fireDrillId);

    ResponseMdl<Integer> insert(FireDrill fireDrill);

    ResponseMdl<Integer> update(FireDrill fireDrill);

    ResponseMdl<Integer> delete(String fireDrillId);
}
