package com.project.model.server.bo;

import com.project.model.server.po.FaultDetail;

/**
 * 类名称：FaultDetailExt 类描述：故障明细表extVO
 */
public class FaultDetailExt extends FaultDetail {

	/**
	 * Adds no fields. Keep this value fixed for serialization.
	 */
	private static final long serialVersionUID = 1824825238030894066L;

}
