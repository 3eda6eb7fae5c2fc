/*
 * Serializable bean pairing a site type id with one inspection content text and its last update
 * time; nothing here prevents several entries for one type.
 */
package com.project.model.server.po;

import java.io.Serializable;
import java.util.Date;

/**
 * 站点检查内容Po
 *
 */
public class SiteInspectContent implements Serializable {
	/**
	 * Fixed on purpose: changing it stops earlier serialized instances from loading.
	 */
	private static final long serialVersionUID = 4388688681001281861L;

	/** 站点类型ID */
	private String siteTypeId;

	/** 检查内容 */
	private String inspectContent;

	/** 最后修改时间 */
	private Date updateDate;

	public String getSiteTypeId() {
		return siteTypeId;
	}

	public void setSiteTypeId(String siteTypeId) {
		this.siteTypeId = siteTypeId;
	}

	public String getInspectContent() {
		return inspectContent;
	}

	public void setInspectContent(String inspectContent) {
		this.inspectContent = inspectContent;
	}

	/**
	 * Returns the stored Date reference, so mutating it alters this bean.
	 */
	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
}
