/*
 * Holds one company report for a supervising unit on a report date. It carries a total company
 * count plus counts of companies with a micro fire station, with their own premises, with shared
 * premises and with no premises. The class only stores these values. It does not check that the
 * three premises counts add up to the total, and it does not check that any count is non-negative.
 */
package com.project.model.server.po;

import java.io.Serializable;
import java.util.Date;

/**
 * 企业上报Po
 *
 */
public class ReportCompany implements Serializable {
	/**
	 * Keep this value stable so serialized ReportCompany instances stay readable.
	 */
	private static final long serialVersionUID = 1186296970954513360L;

	/** 上报日期 */
	private Date reportDate;
	/** 监管单位id */
	private String superviseId;
	/** 监管单位id */
	private String superviseIds;
	/** 企业总数 */
	private Integer companyCount;
	/** 设置微型消防站企业数 */
	private Integer keyUnitCount;
	/** 有独立场所企业数 */
	private Integer ownRoomCount;
	/** 与他人共用场所企业数 */
	private Integer shareRoomCount;
	/** 无独立场所企业数 */
	private Integer nohaveRoomCount;

	public void setSuperviseId(String value) {
		this.superviseId = value;
	}

	/**
	 * superviseId holds one id and superviseIds holds a separate string. The two are set
	 * independently and never derived from each other.
	 */
	public String getSuperviseId() {
		return this.superviseId;
	}

	public void setKeyUnitCount(Integer value) {
		this.keyUnitCount = value;
	}

	public Integer getKeyUnitCount() {
		return this.keyUnitCount;
	}

	public void setOwnRoomCount(Integer value) {
		this.ownRoomCount = value;
	}

	public Integer getOwnRoomCount() {
		return this.ownRoomCount;
	}

	public void setShareRoomCount(Integer value) {
		this.shareRoomCount = value;
	}

	public Integer getShareRoomCount() {
		return this.shareRoomCount;
	}

	public void setNohaveRoomCount(Integer value) {
		this.nohaveRoomCount = value;
	}

	public Integer getNohaveRoomCount() {
		return this.nohaveRoomCount;
	}

	public void setCompanyCount(Integer companyCount) {
		this.companyCount = companyCount;
	}

	public Integer getCompanyCount() {
		return companyCount;
	}

	public void setSuperviseIds(String superviseIds) {
		this.superviseIds = superviseIds;
	}

	public String getSuperviseIds() {
		return superviseIds;
	}

	public void setReportDate(Date reportDate) {
		this.reportDate = reportDate;
	}

	public Date getReportDate() {
		return reportDate;
	}

}
