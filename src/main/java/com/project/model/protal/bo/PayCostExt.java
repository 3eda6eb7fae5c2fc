/*
 * Subclass of PayCost that adds no fields; its constructor only calls the parent's.
 */
package com.project.model.protal.bo;

import com.project.model.protal.po.PayCost;

public class PayCostExt extends PayCost
{

	private static final long serialVersionUID = 2198992230474806243L;

	public PayCostExt()
	{
		super();
	}
}
