/*
 * Declares registration, which takes a company and an account together. checkRegisterInfo returns
 * a plain String rather than a ResponseMdl.
 */
package com.project.api.service.protal;

import com.project.model.defaults.ResponseMdl;
import com.project.model.protal.po.Account;
import com.project.model.protal.po.Company;

public interface RegisterService {
    ResponseMdl<Account> doRegister(Company company, Account account);
    String checkRegisterInfo(Company company, Account account);
}
