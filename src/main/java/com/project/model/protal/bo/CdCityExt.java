/*
 * Extends CdCity without adding state; every field and accessor it exposes is inherited.
 */
package com.project.model.protal.bo;

import com.project.model.protal.po.CdCity;

/**
 * Adds no fields. Its fixed serialVersionUID keeps the serialized form stable.
 */
public class CdCityExt extends CdCity
{

	private static final long serialVersionUID = 5666915004330652489L;

	public CdCityExt()
	{
		super();
	}
}
