package com.project.model.server.bo;

import com.project.model.server.po.FireDrill;

/**
 * 类名称：FireDrillExt 类描述：消防演练表extVO
 */
public class FireDrillExt extends FireDrill {

	/**
	 * Adds no fields. Keep this value fixed for serialization.
	 */
	private static final long serialVersionUID = -8199986137014343367L;

}
