/*
 * Holds one user who has logged in on this phone, as stored in the local user table. It keeps the
 * account id, login name, password and company name as plain strings, each with a matching getter
 * and setter. Being Serializable, a whole record can be put into an Intent or Bundle.
 */
package com.project.phone.bean;

import java.io.Serializable;

/**
 *登录过的用户（本地user表）
 *
 */
public class User implements Serializable {
	/**
	 * Fixed on purpose: changing it stops earlier serialized instances from loading.
	 */
	private static final long serialVersionUID = 3231917193398826616L;

	/** 帐号id */
	private String accountId;
	/** 登录名 */
	private String accountName;
	/** 密码 */
	private String password;
	/** 单位名称 */
	private String companyName;

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

}
