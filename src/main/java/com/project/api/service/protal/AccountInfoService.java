/*
 * Declares lookups and changes for AccountInfo records. Writes take the plain AccountInfo, and
 * reads return the AccountInfoExt view, each wrapped in ResponseMdl.
 */
package com.project.api.service.protal;

import com.project.model.defaults.ResponseMdl;
import com.project.model.protal.bo.AccountInfoExt;
import com.project.model.protal.po.AccountInfo;
import com.project.util.PageConfig;

import java.util.List;

/**
 * AccountInfo 接口
 */
public interface AccountInfoService{

    public ResponseMdl<AccountInfoExt> getById(String id);
    public ResponseMdl<Integer> insert(AccountInfo accountInfo);
    public ResponseMdl<Integer> update(AccountInfo accountInfo);
    public ResponseMdl<Integer> delete(String id);
    public ResponseMdl<List<AccountInfoExt>> find(AccountInfoExt accountInfoExt);
    /**
     * Same filter as the overload above, plus a PageConfig for paged results.
     */
    public ResponseMdl<List<AccountInfoExt>> find(AccountInfoExt accountInfoExt, PageConfig pageConfig);
}
