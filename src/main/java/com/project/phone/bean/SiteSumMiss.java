/*
 * Adds the org id to the server's SiteTypeSumMiss missed-count figures, so that local rows of
 * missed-site statistics can be kept apart per org.
 */
package com.project.phone.bean;

import com.project.model.server.vo.SiteTypeSumMiss;

/**
 *单位遗漏统计（本地siteSumMiss表）
 *
 */
public class SiteSumMiss extends SiteTypeSumMiss {
	/**
	 * Fixed on purpose: changing it stops earlier serialized instances from loading.
	 */
	private static final long serialVersionUID = 2208806071663078915L;

	/** 单位id */
	private String orgId;

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

}
