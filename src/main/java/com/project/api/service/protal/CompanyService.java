/*
 * Declares company operations. Beside the usual lookups, changes and finds, it covers lookup of
 * child companies by parent id, companies managed by an account, lookup by business licence or
 * name, and a count over the same filter that find uses.
 */
package com.project.api.service.protal;

import com.project.model.defaults.ResponseMdl;
import com.project.model.protal.bo.CompanyExt;
import com.project.model.protal.po.Company;
import com.project.util.PageConfig;

import java.util.List;

/**
 * Company 接口
 */
public interface CompanyService{

    public ResponseMdl<CompanyExt> getById(String id);
    public ResponseMdl<Integer> insert(Company company);
    public ResponseMdl<Integer> update(Company company);
    public ResponseMdl<Integer> delete(String id);
    public ResponseMdl<List<CompanyExt>> find(CompanyExt companyExt);
    public ResponseMdl<List<CompanyExt>> find(CompanyExt companyExt, PageConfig pageConfig);
    /**
     * The argument is the parent's id, and the result lists CompanyExt entries under it.
     */
    public ResponseMdl<List<CompanyExt>> getByParentId(String id);
    public ResponseMdl<List<CompanyExt>> getManageByAccountId(String accountId);
    /**
     * getByBusinessLicence returns a single CompanyExt, while findByBusinessLicence returns a list
     * for the same licence string.
     */
    public ResponseMdl<CompanyExt> getByBusinessLicence(String businessLicence);
    public ResponseMdl<List<CompanyExt>> findByBusinessLicence(String businessLicence);

    public ResponseMdl<List<CompanyExt>> findByCompanyName(String companyName);

    /**
     * A second update entry point beside update; both take the plain Company record.
     */
    public ResponseMdl<Integer> updateCompany(Company company);

    /**
     * Takes the same CompanyExt filter as find and returns a count instead of rows.
     */
    public ResponseMdl<Integer> count(CompanyExt companyExt);

}
