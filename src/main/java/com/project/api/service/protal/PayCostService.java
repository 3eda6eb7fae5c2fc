/*
 * Declares lookups and changes for PayCost records. Finds filter by the plain PayCost but return
 * the PayCostExt view, and the second find is paged.
 */
package com.project.api.service.protal;

import com.project.model.defaults.ResponseMdl;
import com.project.model.protal.bo.PayCostExt;
import com.project.model.protal.po.PayCost;
import com.project.util.PageConfig;

import java.util.List;

/**
 * PayCost 接口
 */
public interface PayCostService{

    public ResponseMdl<PayCostExt> getById(String id);
    public ResponseMdl<Integer> insert(PayCost payCost);
    public ResponseMdl<Integer> update(PayCost payCost);
    public ResponseMdl<Integer> delete(String id);
    public ResponseMdl<List<PayCostExt>> find(PayCost payCost);
    public ResponseMdl<List<PayCostExt>> find(PayCost payCost, PageConfig pageConfig);
}
