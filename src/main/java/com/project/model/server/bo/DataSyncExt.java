/*
 * Holds one organisation's sync state as plain serializable data: an orgId plus six pairs of
 * fields, each pair a Date and an int status, named for site, site type, fault description,
 * inspect content, plan and fault. Every accessor only reads or writes its own field. Nothing is
 * checked, derived or kept in step between the pairs, so a caller that updates a date must set the
 * matching status itself.
 */
package com.project.model.server.bo;

import java.io.Serializable;
import java.util.Date;

/**
 * 类名称：DataSyncExt 类描述：数据同步表extVO
 */
public class DataSyncExt implements Serializable {

	/**
	 * Fixes the version of the serialized form; changing it makes streams written with the old
	 * value fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 7125930065419618210L;

	/**
	 * Plain String key with no check; null and empty values are stored as given.
	 */
	private String orgId;
	/**
	 * Date fields hold the caller's instance by reference, so a later change to that Date object
	 * also changes what the getter returns.
	 */
	private Date siteUpdateDate;
	/**
	 * Primitive int status fields start at 0 when never set, so an unset status cannot be told
	 * apart from an explicit 0, unlike the Date fields, which start as null.
	 */
	private int siteDataStatus;
	private Date siteTypeUpdateDate;
	private int siteTypeDataStatus;
	private Date siteFaultDescriptionUpdateDate;
	private int siteFaultDescriptionDataStatus;
	private Date siteInspectContentUpdateDate;
	private int siteInspectContentDataStatus;
	private Date planUpdateDate;
	private int planDataStatus;
	private Date faultUpdateDate;
	private int faultDataStatus;

	public String getOrgId() {
		return this.orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public Date getSiteUpdateDate() {
		return this.siteUpdateDate;
	}

	public void setSiteUpdateDate(Date siteUpdateDate) {
		this.siteUpdateDate = siteUpdateDate;
	}

	public int getSiteDataStatus() {
		return this.siteDataStatus;
	}

	public void setSiteDataStatus(int siteDataStatus) {
		this.siteDataStatus = siteDataStatus;
	}

	public Date getSiteTypeUpdateDate() {
		return this.siteTypeUpdateDate;
	}

	public void setSiteTypeUpdateDate(Date siteTypeUpdateDate) {
		this.siteTypeUpdateDate = siteTypeUpdateDate;
	}

	public int getSiteTypeDataStatus() {
		return this.siteTypeDataStatus;
	}

	public void setSiteTypeDataStatus(int siteTypeDataStatus) {
		this.siteTypeDataStatus = siteTypeDataStatus;
	}

	public Date getSiteFaultDescriptionUpdateDate() {
		return this.siteFaultDescriptionUpdateDate;
	}

	public void setSiteFaultDescriptionUpdateDate(Date siteFaultDescriptionUpdateDate) {
		this.siteFaultDescriptionUpdateDate = siteFaultDescriptionUpdateDate;
	}

	public int getSiteFaultDescriptionDataStatus() {
		return this.siteFaultDescriptionDataStatus;
	}

	public void setSiteFaultDescriptionDataStatus(int siteFaultDescriptionDataStatus) {
		this.siteFaultDescriptionDataStatus = siteFaultDescriptionDataStatus;
	}

	public Date getSiteInspectContentUpdateDate() {
		return this.siteInspectContentUpdateDate;
	}

	public void setSiteInspectContentUpdateDate(Date siteInspectContentUpdateDate) {
		this.siteInspectContentUpdateDate = siteInspectContentUpdateDate;
	}

	public int getSiteInspectContentDataStatus() {
		return this.siteInspectContentDataStatus;
	}

	public void setSiteInspectContentDataStatus(int siteInspectContentDataStatus) {
		this.siteInspectContentDataStatus = siteInspectContentDataStatus;
	}

	public Date getPlanUpdateDate() {
		return this.planUpdateDate;
	}

	public void setPlanUpdateDate(Date planUpdateDate) {
		this.planUpdateDate = planUpdateDate;
	}

	public int getPlanDataStatus() {
		return this.planDataStatus;
	}

	public void setPlanDataStatus(int planDataStatus) {
		this.planDataStatus = planDataStatus;
	}

	public Date getFaultUpdateDate() {
		return this.faultUpdateDate;
	}

	public void setFaultUpdateDate(Date faultUpdateDate) {
		this.faultUpdateDate = faultUpdateDate;
	}

	public int getFaultDataStatus() {
		return this.faultDataStatus;
	}

	public void setFaultDataStatus(int faultDataStatus) {
		this.faultDataStatus = faultDataStatus;
	}

}
