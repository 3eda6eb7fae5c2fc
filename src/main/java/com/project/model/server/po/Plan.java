/*
 * Serializable bean describing a plan's time window: a day range plus start and end hour and
 * minute, the owning org and the search cycle. All numeric parts are boxed Integers, so any can be
 * null, and nothing here checks their ranges or that the end comes after the start.
 */
package com.project.model.server.po;

import java.io.Serializable;
import java.util.Date;

/**
 * 计划Po
 *
 */
public class Plan implements Serializable {
	/**
	 * Fixed on purpose: changing it stops earlier serialized instances from loading.
	 */
	private static final long serialVersionUID = -2256817681146404877L;

	/** 计划ID */
	private String planId;

	/** 责任单位 */
	private String orgId;

	/** 巡查周期 */
	private String searchCycle;

	/** 开始日 */
	private Integer startDay;

	/** 结束日 */
	private Integer endDay;

	/** 开始小时 */
	private Integer startHour;

	/** 开始分钟 */
	private Integer startMinute;

	/** 结束小时 */
	private Integer endHour;

	/** 结束分钟 */
	private Integer endMinute;

	/** 最后修改时间 */
	private Date updateDate;

	public String getPlanId() {
		return planId;
	}

	public void setPlanId(String planId) {
		this.planId = planId;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getSearchCycle() {
		return searchCycle;
	}

	public void setSearchCycle(String searchCycle) {
		this.searchCycle = searchCycle;
	}

	/**
	 * Unboxing a null startDay, or any other unset Integer field here, into an int throws
	 * NullPointerException.
	 */
	public Integer getStartDay() {
		return startDay;
	}

	public void setStartDay(Integer startDay) {
		this.startDay = startDay;
	}

	public Integer getEndDay() {
		return endDay;
	}

	public void setEndDay(Integer endDay) {
		this.endDay = endDay;
	}

	public Integer getStartHour() {
		return startHour;
	}

	public void setStartHour(Integer startHour) {
		this.startHour = startHour;
	}

	public Integer getStartMinute() {
		return startMinute;
	}

	public void setStartMinute(Integer startMinute) {
		this.startMinute = startMinute;
	}

	/**
	 * Hour and minute are stored separately: for a window ending at 17:30, endHour is 17 and
	 * endMinute is 30.
	 */
	public Integer getEndHour() {
		return endHour;
	}

	public void setEndHour(Integer endHour) {
		this.endHour = endHour;
	}

	public Integer getEndMinute() {
		return endMinute;
	}

	public void setEndMinute(Integer endMinute) {
		this.endMinute = endMinute;
	}

	/**
	 * Set only through the setter; nothing here updates it when the other fields change.
	 */
	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
}
