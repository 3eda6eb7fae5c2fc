/*
 * Subclass of AccountType that adds no fields; its constructor only calls the parent's.
 */
package com.project.model.protal.bo;

import com.project.model.protal.po.AccountType;

public class AccountTypeExt extends AccountType
{

	private static final long serialVersionUID = 8987696382556097883L;

	public AccountTypeExt()
	{
		super();
	}
}
