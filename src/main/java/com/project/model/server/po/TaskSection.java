/*
 * Serializable bean for one task section: task id, owning org, search cycle, the planned start and
 * end times, and when execution actually ended.
 */
package com.project.model.server.po;

import java.io.Serializable;
import java.util.Date;

/**
 * 任务段Po
 *
 */
public class TaskSection implements Serializable {
	/**
	 * Fixed on purpose: changing it stops earlier serialized instances from loading.
	 */
	private static final long serialVersionUID = -937838498756952561L;

	/** 任务ID */
	private String taskId;

	/** 责任单位 */
	private String orgId;

	/** 巡查周期 */
	private String searchCycle;

	/** 设定开始时间 */
	private Date setStartDate;

	/** 设定结束时间 */
	private Date setEndDate;

	/** 执行结束时间 */
	private Date executeEndDate;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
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
	 * Returned by reference, like every Date field here; mutating the result changes the stored
	 * time.
	 */
	public Date getSetStartDate() {
		return setStartDate;
	}

	public void setSetStartDate(Date setStartDate) {
		this.setStartDate = setStartDate;
	}

	public Date getSetEndDate() {
		return setEndDate;
	}

	public void setSetEndDate(Date setEndDate) {
		this.setEndDate = setEndDate;
	}

	/**
	 * Null until set; nothing here checks that it falls after setStartDate or relative to
	 * setEndDate.
	 */
	public Date getExecuteEndDate() {
		return executeEndDate;
	}

	public void setExecuteEndDate(Date executeEndDate) {
		this.executeEndDate = executeEndDate;
	}
}
