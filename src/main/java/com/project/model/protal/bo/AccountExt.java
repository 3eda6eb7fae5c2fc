/*
 * Account subclass that carries the owning Company object and a separate company name string
 * alongside the inherited account fields.
 */
package com.project.model.protal.bo;

import com.project.model.protal.po.Account;
import com.project.model.protal.po.Company;

/**
 * Adds the account's company and its name to Account.
 */
public class AccountExt extends Account
{

	private static final long serialVersionUID = 5449337927493879800L;

	/**
	 * 非实体字段：所属公司
	 */
	private Company company;

	/**
	 * 非实体字段：公司名称
	 */
	private String companyName;

	public AccountExt()
	{
		super();
	}

	public Company getCompany()
	{
		return company;
	}

	public void setCompany(Company company)
	{
		this.company = company;
	}

	/**
	 * Set on its own: nothing keeps it in step with getCompany().getCompanyName(), so either may
	 * be null or the two may differ.
	 */
	public String getCompanyName()
	{
		return companyName;
	}

	public void setCompanyName(String companyName)
	{
		this.companyName = companyName;
	}
}
