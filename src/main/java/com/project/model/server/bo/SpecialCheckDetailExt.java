package com.project.model.server.bo;

import com.project.model.server.po.SpecialCheckDetail;

/**
 * 类名称：SpecialCheckDetailExt 类描述：专项检查明细表extVO
 */
public class SpecialCheckDetailExt extends SpecialCheckDetail {

	/**
	 * Adds no fields. Keep this value fixed for serialization.
	 */
	private static final long serialVersionUID = 8803108015085312454L;

}
