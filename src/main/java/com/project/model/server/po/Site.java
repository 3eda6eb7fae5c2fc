/*
 * Serializable bean for one patrol site: its id, type, owning org, QR code, address, description,
 * search cycle and last update time. clearEntity nulls all eight fields in place, so one instance
 * can be reused.
 */
package com.project.model.server.po;

import java.io.Serializable;
import java.util.Date;

/**
 * 站点Po
 *
 */
public class Site implements Serializable {
	/**
	 * Fixed on purpose: changing it stops earlier serialized instances from loading.
	 */
	private static final long serialVersionUID = 3437832966759856L;

	/** 站点ID */
	private String siteId;

	/** 站点类型ID */
	private String siteTypeId;

	/** 责任单位 */
	private String orgId;

	/** 二维码 */
	private String qrCode;

	/** 站点地址 */
	private String address;

	/** 站点描述 */
	private String siteDes;

	/** 巡查周期 */
	private String searchCycle;

	/** 最后修改时间 */
	private Date updateDate;

	public String getSiteId() {
		return siteId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public String getSiteTypeId() {
		return siteTypeId;
	}

	public void setSiteTypeId(String siteTypeId) {
		this.siteTypeId = siteTypeId;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	/**
	 * qrCode is a plain string; nothing here makes it unique across sites.
	 */
	public String getQrCode() {
		return qrCode;
	}

	public void setQrCode(String qrCode) {
		this.qrCode = qrCode;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getSiteDes() {
		return siteDes;
	}

	public void setSiteDes(String siteDes) {
		this.siteDes = siteDes;
	}

	public String getSearchCycle() {
		return searchCycle;
	}

	public void setSearchCycle(String searchCycle) {
		this.searchCycle = searchCycle;
	}

	/**
	 * Returns the stored Date reference, so mutating the result changes this site's value.
	 */
	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	/**
	 * Sets every field to null. SiteExt calls it before clearing its own fields.
	 */
	public void clearEntity() {
		// Every field, including siteId and updateDate, is nulled, so afterwards the object holds
		// the same state as a freshly constructed Site.
		address = null;
		orgId = null;
		qrCode = null;
		searchCycle = null;
		siteDes = null;
		siteId = null;
		siteTypeId = null;
		updateDate = null;
	}
}
