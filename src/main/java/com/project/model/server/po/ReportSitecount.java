/*
 * Holds one company's reported site total on a report date, with the company id and name and a
 * string of supervising-unit ids for the site report. Each field is a plain accessor pair with no
 * checks.
 */
package com.project.model.server.po;

import java.io.Serializable;
import java.util.Date;

/**
 * 企业上报场所数Po
 *
 */
public class ReportSitecount implements Serializable {
	private static final long serialVersionUID = -6645999345363826202L;
	/** 企业ID */
	private String companyId;
	/** 企业名称 */
	private String companyName;
	/** 场所总数 */
	private Integer siteCount;
	/** 上报日期 */
	private Date reportDate;
	/** 场所上报监管单位ids */
	private String siteSuperviseIds;

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setSiteCount(Integer siteCount) {
		this.siteCount = siteCount;
	}

	public Integer getSiteCount() {
		return siteCount;
	}

	/**
	 * The Date reference is kept and returned without copying, so changes made to it through
	 * either side show up here.
	 */
	public void setReportDate(Date reportDate) {
		this.reportDate = reportDate;
	}

	public Date getReportDate() {
		return reportDate;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCompanyId() {
		return companyId;
	}

	public String getSiteSuperviseIds() {
		return siteSuperviseIds;
	}

	public void setSiteSuperviseIds(String siteSuperviseIds) {
		this.siteSuperviseIds = siteSuperviseIds;
	}

}
