/*
 * Serializable bean for one special check: the check and org ids, the org name, the inspector, the
 * check date, the step state and the handling suggestion.
 */
package com.project.model.server.po;

import java.io.Serializable;
import java.util.Date;

/**
 * 专项检查Po
 *
 */
public class SpecialCheck implements Serializable {
	/**
	 * Fixed on purpose: changing it stops earlier serialized instances from loading.
	 */
	private static final long serialVersionUID = -6757437436543686703L;

	/** 专项检查ID */
	private String checkId;

	/** 责任单位 */
	private String orgId;

	/** 单位名称 */
	private String orgName;

	/** 检查人 */
	private String checkUser;

	/** 检查日期 */
	private Date checkDate;

	/** 检查步骤，1至3为进行中的步骤，4为已完成 */
	private Integer subState;

	/** 处理意见 */
	private String suggestion;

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

	/**
	 * orgName is stored beside orgId; nothing here keeps the two in step.
	 */
	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getCheckUser() {
		return checkUser;
	}

	public void setCheckUser(String checkUser) {
		this.checkUser = checkUser;
	}

	public Date getCheckDate() {
		return checkDate;
	}

	public void setCheckDate(Date checkDate) {
		this.checkDate = checkDate;
	}

	/**
	 * Boxed, so null before any step is set; nothing here restricts values to 1 through 4 or makes
	 * the state move forward one step at a time.
	 */
	public Integer getSubState() {
		return subState;
	}

	public void setSubState(Integer subState) {
		this.subState = subState;
	}

	public String getSuggestion() {
		return suggestion;
	}

	public void setSuggestion(String suggestion) {
		this.suggestion = suggestion;
	}
}
