/*
 * Extends the server's PatrolExt patrol record with what the local backup history row needs on the
 * phone: an upload flag and the name of the picture taken. For a site added offline it also keeps
 * that site's uuid. Everything else comes from PatrolExt.
 */
package com.project.phone.bean;

import com.project.model.server.bo.PatrolExt;

/**
 *巡检备份扩展类（本地history表）
 *
 */
public class PatrolSaveExt extends PatrolExt {
	/**
	 * Fixed on purpose: changing it stops earlier serialized instances from loading.
	 */
	private static final long serialVersionUID = 435876875768843834L;

	/** 是否已上传 */
	private String isUpload;
	/** 图片名称 */
	private String picName;
	/** 离线新增巡点的uuid */
	private String uuid;

	public void setIsUpload(String isUpload) {
		this.isUpload = isUpload;
	}

	public String getPicName() {
		return picName;
	}

	public void setPicName(String picName) {
		this.picName = picName;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

}
