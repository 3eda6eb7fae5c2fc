/*
 * Extends SiteExt with three extra string values, uuid, siteTypeIds and planIds, each held in a
 * field with a plain getter and setter.
 */
package com.project.phone.bean;

import com.project.model.server.bo.SiteExt;

/**
 *站点扩展类
 *
 */
public class SiteResult extends SiteExt {

	/**
	 * A fixed id stops Java serialization from deriving one from the class shape.
	 */
	private static final long serialVersionUID = -2529693363240166212L;
	private String uuid;
	private String siteTypeIds;
	private String planIds;
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getSiteTypeIds() {
		return siteTypeIds;
	}
	public void setSiteTypeIds(String siteTypeIds) {
		this.siteTypeIds = siteTypeIds;
	}
	public String getPlanIds() {
		return planIds;
	}
	public void setPlanIds(String planIds) {
		this.planIds = planIds;
	}
}
