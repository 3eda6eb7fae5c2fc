/*
 * Serializable bean for one row of a special check: it links to its parent through checkId and
 * orgId, and stores the checked item's name, description, date, photo ids and submit state.
 */
package com.project.model.server.po;

import java.io.Serializable;
import java.util.Date;

/**
 * 专项检查明细Po
 *
 */
public class SpecialCheckDetail implements Serializable {
	/**
	 * Fixed on purpose: changing it stops earlier serialized instances from loading.
	 */
	private static final long serialVersionUID = 2164498009572563586L;

	/** 明细ID */
	private String detailId;

	/** 专项检查ID */
	private String checkId;

	/** 责任单位 */
	private String orgId;

	/** 检查项名称 */
	private String fieldName;

	/** 检查描述 */
	private String checkDescribe;

	/** 检查日期 */
	private Date checkDate;

	/** 照片ID，逗号分隔 */
	private String fileIds;

	/** 提交状态 */
	private String submitState;

	public String getDetailId() {
		return detailId;
	}

	public void setDetailId(String detailId) {
		this.detailId = detailId;
	}

	public String getCheckId() {
		return checkId;
	}

	public void setCheckId(String checkId) {
		this.checkId = checkId;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getCheckDescribe() {
		return checkDescribe;
	}

	public void setCheckDescribe(String checkDescribe) {
		this.checkDescribe = checkDescribe;
	}

	public Date getCheckDate() {
		return checkDate;
	}

	public void setCheckDate(Date checkDate) {
		this.checkDate = checkDate;
	}

	/**
	 * Ids are joined by commas in one string, for example "a,b,c" for three photos; callers split
	 * on ',' and must treat null as no photos.
	 */
	public String getFileIds() {
		return fileIds;
	}

	public void setFileIds(String fileIds) {
		this.fileIds = fileIds;
	}

	/**
	 * submitState is a String, unlike the Integer subState on SpecialCheck; nothing here restricts
	 * its values.
	 */
	public String getSubmitState() {
		return submitState;
	}

	public void setSubmitState(String submitState) {
		this.submitState = submitState;
	}
}
