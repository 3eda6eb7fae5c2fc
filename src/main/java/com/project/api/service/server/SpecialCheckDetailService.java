/*
 * Declares writes and queries for SpecialCheckDetail records. Insert and every find return
 * SpecialCheckDetailExt, while update and delete report an Integer and getById returns the plain
 * entity.
 */
package com.project.api.service.server;

import com.project.model.defaults.ResponseMdl;
import com.project.model.server.bo.SpecialCheckDetailExt;
import com.project.model.server.po.SpecialCheckDetail;
import com.project.util.PageConfig;

import java.util.List;

public interface SpecialCheckDetailService {

    ResponseMdl<Integer> update(SpecialCheckDetail specialCheckDetail);

    ResponseMdl<SpecialCheckDetailExt> insert(SpecialCheckDetail specialCheckDetail);

    /**
     * Batch form of insert: it takes a list of details and returns a list of SpecialCheckDetailExt
     * rather than a count.
     */
    ResponseMdl<List<SpecialCheckDetailExt>> insertList (List<SpecialCheckDetail> details);

    ResponseMdl<Integer> delete(String specialCheckDetailId);

    ResponseMdl<List<SpecialCheckDetailExt>> find(SpecialCheckDetail specialCheckDetail);

    ResponseMdl<List<SpecialCheckDetailExt>> find(SpecialCheckDetail specialCheckDetail, PageConfig pageConfig);

    ResponseMdl<SpecialCheckDetail> getById(String specialCheckDetailId);

}
