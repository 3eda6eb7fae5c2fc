/*
 * SpecialCheck subclass that carries its detail rows as SpecialCheckDetailExt objects.
 */
package com.project.model.server.bo;

import com.project.model.server.po.SpecialCheck;

import java.util.List;

/**
 * 类名称：SpecialCheckExt 类描述：专项检查表extVO
 */
public class SpecialCheckExt extends SpecialCheck {

	/**
	 * Adds the detail list to SpecialCheck. Keep this value fixed for serialization.
	 */
	private static final long serialVersionUID = 1387840444213840349L;
	/**
	 * 非实体字段，检查明细
	 */
	private List<SpecialCheckDetailExt> detailList;

	/**
	 * Returns the stored list reference itself, null if never set; callers see and change the same
	 * list.
	 */
	public List<SpecialCheckDetailExt> getDetailList() {
		return detailList;
	}

	public void setDetailList(List<SpecialCheckDetailExt> detailList) {
		this.detailList = detailList;
	}
}
