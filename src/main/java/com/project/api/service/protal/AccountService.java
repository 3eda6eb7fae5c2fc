/*
 * Declares account operations. Beside the usual record lookups, changes and paged finds, it covers
 * login by name and password, lookup by account name, a server time query, and password reset and
 * change by account id.
 */
package com.project.api.service.protal;

import com.project.model.defaults.ResponseMdl;
import com.project.model.protal.bo.AccountExt;
import com.project.model.protal.po.Account;
import com.project.util.PageConfig;

import java.util.List;

/**
 * Account 接口
 */
public interface AccountService{

    public ResponseMdl<AccountExt> getById(String id);
    public ResponseMdl<Integer> insert(Account account);
    public ResponseMdl<Integer> update(Account account);
    public ResponseMdl<Integer> delete(String id);
    public ResponseMdl<List<AccountExt>> find(AccountExt accountExt);
    public ResponseMdl<List<AccountExt>> find(AccountExt accountExt, PageConfig pageConfig);

    /**
     * Takes the name and password as plain strings and returns an AccountExt inside ResponseMdl.
     */
    public ResponseMdl<AccountExt> doLogin(String accountName, String password);
    /**
     * Returns a list, so the contract allows zero or several accounts for one name.
     */
    public ResponseMdl<List<AccountExt>> findByAccountName(String accountName);
    public ResponseMdl<String> getSysTime();

    /**
     * Returns the enabled state as a String rather than a boolean.
     */
    public ResponseMdl<String> getUserEnabled(String id);
    /**
     * doResetPassword takes only the id, so the caller supplies no new password, while
     * doChangePassword also requires the old password.
     */
    public ResponseMdl<Integer> doResetPassword(String id);
    public ResponseMdl<Integer> doChangePassword(String accountId, String oldPassword, String newPassword);

}
