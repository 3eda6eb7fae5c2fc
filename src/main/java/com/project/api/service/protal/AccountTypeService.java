/*
 * Declares lookups and changes for AccountType records. Writes take the plain AccountType, and
 * reads return the AccountTypeExt view, each in ResponseMdl.
 */
package com.project.api.service.protal;

import com.project.model.defaults.ResponseMdl;
import com.project.model.protal.bo.AccountTypeExt;
import com.project.model.protal.po.AccountType;
import com.project.util.PageConfig;

import java.util.List;

/**
 * AccountType 接口
 */
public interface AccountTypeService{

    public ResponseMdl<AccountTypeExt> getById(String id);
    public ResponseMdl<Integer> insert(AccountType accountType);
    public ResponseMdl<Integer> update(AccountType accountType);
    public ResponseMdl<Integer> delete(String id);
    /**
     * The second find overload adds a PageConfig to the same AccountTypeExt filter.
     */
    public ResponseMdl<List<AccountTypeExt>> find(AccountTypeExt accountTypeExt);
    public ResponseMdl<List<AccountTypeExt>> find(AccountTypeExt accountTypeExt, PageConfig pageConfig);
}
