/*
 * Declares the service contract for FaultDetail records. Queries take a FaultDetailExt filter and
 * return plain FaultDetail entities. Two calls return Integer counts, and insert and update take
 * the entity itself.
 */
package com.project.api.service.server;

import com.project.model.defaults.ResponseMdl;
import com.project.model.server.bo.FaultDetailExt;
import com.project.model.server.po.FaultDetail;
import com.project.util.PageConfig;

import java.util.List;

public interface FaultDetailService {

    ResponseMdl<List<FaultDetail>> find(FaultDetailExt faultDetailExt);

    ResponseMdl<List<FaultDetail>> find(FaultDetailExt faultDetailExt, PageConfig pageConfig);

    ResponseMdl<FaultDetail> getById(String faultDetailId);

    ResponseMdl<Integer> getFaultCount(FaultDetailExt faultDetailExt);

    /**
     * 查询总记录条数
     */
    ResponseMdl<Integer> getRowCount(FaultDetailExt faultDetailExt);

    ResponseMdl<Integer> insert(FaultDetail faultDetail);

    ResponseMdl<Integer> update(FaultDetail faultDetail);
}
