/*
 * Holds one row of the local offline package record, keyed by org and account, that tells when the
 * data of one model kind was last updated. Three flags, all kept as strings, say whether that data
 * has expired, whether its download succeeded and whether it needs updating. Being Serializable, a
 * whole record can be put into an Intent or Bundle.
 */
package com.project.phone.bean;

import java.io.Serializable;

/**
 *离线包记录（本地offLinePackage表）
 *
 */
public class OffLinePackage implements Serializable {
	/**
	 * Fixed on purpose: changing it stops earlier serialized instances from loading.
	 */
	private static final long serialVersionUID = 4482264025068122822L;

	/** 单位id */
	private String orgId;
	/** 帐号id */
	private String accountId;
	/** 更新时间 */
	private String updateTime;
	/** 数据类型：1任务 2巡点 3设备类型 4故障描述 5检查内容 6预案 7故障 */
	private String model;
	/** 是否过期 */
	private String isOverdue;
	/** 是否下载成功 */
	private String isSuccess;
	/** 是否需要更新 */
	private String isUpdate;

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setIsOverdue(String isOverdue) {
		this.isOverdue = isOverdue;
	}

	public void setIsSuccess(String isSuccess) {
		this.isSuccess = isSuccess;
	}

	public void setIsUpdate(String isUpdate) {
		this.isUpdate = isUpdate;
	}

}
