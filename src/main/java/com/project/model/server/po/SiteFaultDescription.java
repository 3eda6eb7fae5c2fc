/*
 * Serializable bean pairing a site type id with one fault description text and its last update
 * time; nothing here makes siteTypeId a unique key.
 */
package com.project.model.server.po;

import java.io.Serializable;
import java.util.Date;

/**
 * 站点故障描述Po
 *
 */
public class SiteFaultDescription implements Serializable {
	/**
	 * Fixed on purpose: changing it stops earlier serialized instances from loading.
	 */
	private static final long serialVersionUID = 923252281057302400L;

	/** 站点类型ID */
	private String siteTypeId;

	/** 故障描述 */
	private String faultDescription;

	/** 最后修改时间 */
	private Date updateDate;

	public String getSiteTypeId() {
		return siteTypeId;
	}

	public void setSiteTypeId(String siteTypeId) {
		this.siteTypeId = siteTypeId;
	}

	public String getFaultDescription() {
		return faultDescription;
	}

	public void setFaultDescription(String faultDescription) {
		this.faultDescription = faultDescription;
	}

	/**
	 * Returns the stored Date reference, so changing it changes this object's value.
	 */
	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
}
