/*
 * Declares fault queries that take a FaultExt and return FaultExt results. It also covers a lookup
 * of a fault's FaultDetail list, an Excel export answered with a String, and insert and update of
 * a plain Fault.
 */
package com.project.api.service.server;

import com.project.model.defaults.ResponseMdl;
import com.project.model.server.bo.FaultExt;
import com.project.model.server.po.Fault;
import com.project.model.server.po.FaultDetail;
import com.project.util.PageConfig;

import java.util.List;

public interface FaultService {

    ResponseMdl<String> ExportExcel(FaultExt faultExt);

    ResponseMdl<List<FaultExt>> find(FaultExt faultExt);

    ResponseMdl<List<FaultExt>> find(FaultExt faultExt, PageConfig pageConfig);

    ResponseMdl<FaultExt> getById(Fault fault);

    ResponseMdl<FaultExt> findBySiteId(FaultExt faultExt);

    ResponseMdl<List<FaultDetail>> queryDetail(Fault fault);

    ResponseMdl<Integer> insert(Fault fault);

    ResponseMdl<Integer> update(Fault fault);

}
