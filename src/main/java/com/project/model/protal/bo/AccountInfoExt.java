/*
 * Lets AccountInfo travel as its own bo type while every inherited field and behaviour stays
 * unchanged.
 */
package com.project.model.protal.bo;

import com.project.model.protal.po.AccountInfo;

/**
 * Adds no fields. Its fixed serialVersionUID keeps the serialized form stable.
 */
public class AccountInfoExt extends AccountInfo
{

	private static final long serialVersionUID = -1116304076761174912L;

	public AccountInfoExt()
	{
		super();
	}
}
