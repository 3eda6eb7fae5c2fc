/*
 * Holds one patrol record for a site: who patrolled, the patrol state and fault description, and
 * the responsible unit. It also carries an address string, a file id, the integer flags isCheck
 * and isTask, the related task id and cycle, and a scan suffix. patrolDate defaults to the moment
 * the instance is created; every other instance field starts null.
 */
package com.project.model.server.po;

import java.io.Serializable;
import java.util.Date;

/**
 * 巡查Po
 *
 */
public class Patrol implements Serializable {
	/**
	 * Keep this value stable so serialized Patrol instances stay readable.
	 */
	private static final long serialVersionUID = -8330410755950791071L;

	/** 巡查ID */
	private String patrolId;

	/** 巡查场所ID */
	private String siteId;

	/** 巡查日期 */
	private Date patrolDate = new Date();

	/** 巡查人id */
	private String userId;

	/** 巡查人姓名 */
	private String userFullName;

	/** 巡查状态 */
	private Integer patrolState;

	/** 巡查故障描述 */
	private String patrolDes;

	/** 责任单位 */
	private String orgId;

	/** 通知的企业 */
	private String address;

	/** 巡查照片 */
	private String fileId;

	/**
	 * isCheck and isTask are Integer flags with no default, so both are null until they are set.
	 */
	private Integer isCheck;

	private Integer isTask;

	private String taskId;

	private String searchCycle; // 所属执行任务的周期

	private String suffix; // 扫码判断巡查的项目

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public void setPatrolId(String value) {
		this.patrolId = value;
	}

	public String getPatrolId() {
		return this.patrolId;
	}

	public void setSiteId(String value) {
		this.siteId = value;
	}

	public String getSiteId() {
		return this.siteId;
	}

	/**
	 * Passing null here clears the creation-time default rather than restoring it, and the Date is
	 * stored without copying.
	 */
	public void setPatrolDate(Date value) {
		this.patrolDate = value;
	}

	/**
	 * Returns the stored reference, so mutating it changes this patrol's date in place.
	 */
	public Date getPatrolDate() {
		return this.patrolDate;
	}

	public void setUserId(String value) {
		this.userId = value;
	}

	public String getUserId() {
		return this.userId;
	}

	public void setUserFullName(String userFullName) {
		this.userFullName = userFullName;
	}

	public String getUserFullName() {
		return userFullName;
	}

	public void setPatrolState(Integer value) {
		this.patrolState = value;
	}

	public Integer getPatrolState() {
		return this.patrolState;
	}

	public void setPatrolDes(String value) {
		this.patrolDes = value;
	}

	public String getPatrolDes() {
		return this.patrolDes;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public Integer getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(Integer isCheck) {
		this.isCheck = isCheck;
	}

	public Integer getIsTask() {
		return isTask;
	}

	public void setIsTask(Integer isTask) {
		this.isTask = isTask;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getSearchCycle() {
		return searchCycle;
	}

	public void setSearchCycle(String searchCycle) {
		this.searchCycle = searchCycle;
	}

}
