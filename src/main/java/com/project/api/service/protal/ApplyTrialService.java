/*
 * Declares lookups, changes and filtered finds for ApplyTrial records. Both reads and writes use
 * the plain ApplyTrial type, and the second find adds paging through PageConfig.
 */
package com.project.api.service.protal;

import com.project.model.defaults.ResponseMdl;
import com.project.model.protal.po.ApplyTrial;
import com.project.util.PageConfig;

import java.util.List;

/**
 * ApplyTrial 接口
 */
public interface ApplyTrialService{

    public ResponseMdl<ApplyTrial> getById(String id);
    public ResponseMdl<Integer> insert(ApplyTrial applyTrial);
    public ResponseMdl<Integer> update(ApplyTrial applyTrial);
    public ResponseMdl<Integer> delete(String id);
    public ResponseMdl<List<ApplyTrial>> find(ApplyTrial applyTrial);
    public ResponseMdl<List<ApplyTrial>> find(ApplyTrial applyTrial, PageConfig pageConfig);
}
