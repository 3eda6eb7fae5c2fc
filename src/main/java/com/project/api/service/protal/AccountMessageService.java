/*
 * Declares lookups and changes for AccountMessage records. Unlike most sibling services, both
 * reads and writes use the plain AccountMessage type, with no extended view.
 */
package com.project.api.service.protal;

import com.project.model.defaults.ResponseMdl;
import com.project.model.protal.po.AccountMessage;
import com.project.util.PageConfig;

import java.util.List;

/**
 * AccountMessage 接口
 */
public interface AccountMessageService{

    public ResponseMdl<AccountMessage> getById(String id);
    public ResponseMdl<Integer> insert(AccountMessage accountMessage);
    public ResponseMdl<Integer> update(AccountMessage accountMessage);
    public ResponseMdl<Integer> delete(String id);
    /**
     * find uses an AccountMessage as its filter. The next overload adds a PageConfig for paging.
     */
    public ResponseMdl<List<AccountMessage>> find(AccountMessage accountMessage);
    public ResponseMdl<List<AccountMessage>> find(AccountMessage accountMessage, PageConfig pageConfig);
}
