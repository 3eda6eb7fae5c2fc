/*
 * Serializable record of one traffic sample: account, date, upload and download amounts, the
 * screen class and a remark, all as strings.
 */
package com.project.phone.bean;

import java.io.Serializable;

/**
 *流量统计记录
 *
 */
public class NetworkTraffic implements Serializable {
	/**
	 * Fixed on purpose: changing it stops earlier serialized instances from loading.
	 */
	private static final long serialVersionUID = 2508668000104635985L;

	/** 帐号 */
	private String account;
	/** 日期 */
	private String date;
	/** 上传流量 */
	private String upload;
	/** 下载流量 */
	private String download;
	/** 记录时所在的界面（类名） */
	private String uia;
	/** 备注 */
	private String remark;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	/**
	 * date is a String; no format is enforced, so sorting these values orders them by date only if
	 * every writer uses the same fixed-width pattern.
	 */
	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * Amounts are kept as text with no unit or format fixed here, so callers must parse them
	 * before adding samples together.
	 */
	public String getUpload() {
		return upload;
	}

	public void setUpload(String upload) {
		this.upload = upload;
	}

	public String getDownload() {
		return download;
	}

	public void setDownload(String download) {
		this.download = download;
	}

	public String getUia() {
		return uia;
	}

	public void setUia(String uia) {
		this.uia = uia;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
