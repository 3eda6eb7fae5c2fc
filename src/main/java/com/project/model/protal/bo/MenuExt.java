/*
 * Extends Menu without adding state; all accessors and serialized fields come from the parent
 * class.
 */
package com.project.model.protal.bo;

import com.project.model.protal.po.Menu;

/**
 * Adds no fields. Its fixed serialVersionUID keeps the serialized form stable.
 */
public class MenuExt extends Menu
{

	private static final long serialVersionUID = 6364651127103541620L;

	public MenuExt()
	{
		super();
	}
}
