/*
 * Extends Company without adding state, so getServerUrl and the other accessors behave exactly as
 * in the parent.
 */
package com.project.model.protal.bo;

import com.project.model.protal.po.Company;

/**
 * Adds no fields. Its fixed serialVersionUID keeps the serialized form stable.
 */
public class CompanyExt extends Company
{

	private static final long serialVersionUID = -2216890922501676770L;

	public CompanyExt()
	{
		super();
	}
}
