/*
 * Adds two string fields, isUpload and picName, to SpecialCheckDetailExt, each with a plain getter
 * and setter, and fixes the serialization id.
 */
package com.project.phone.bean;

import com.project.model.server.bo.SpecialCheckDetailExt;

/**
 *专项扩展类
 *
 */
public class SpecialDetailExt extends SpecialCheckDetailExt {
	private static final long serialVersionUID = -857839744532398690L;

	private String isUpload;
	private String picName;

	public String getIsUpload() {
		return isUpload;
	}

	public void setIsUpload(String isUpload) {
		this.isUpload = isUpload;
	}

	public String getPicName() {
		return picName;
	}

	public void setPicName(String picName) {
		this.picName = picName;
	}



}
