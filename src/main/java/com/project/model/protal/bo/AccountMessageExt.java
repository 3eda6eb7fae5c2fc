/*
 * Typed extension of AccountMessage; all state and behaviour come from the parent, so changes
 * belong there.
 */
package com.project.model.protal.bo;

import com.project.model.protal.po.AccountMessage;

/**
 * Adds no fields. Its fixed serialVersionUID keeps the serialized form stable.
 */
public class AccountMessageExt extends AccountMessage
{

	private static final long serialVersionUID = -2221277131977668078L;

	public AccountMessageExt()
	{
		super();
	}
}
