/*
 * Holds one company's periodic patrol report on a report date. It carries the company id and name,
 * the number of sites due for patrol, counts of faults found and faults repaired, and a string of
 * supervising-unit ids for the patrol report. Values are stored and returned unchanged.
 */
package com.project.model.server.po;

import java.io.Serializable;
import java.util.Date;

/**
 * 场所人员定期上报Po
 *
 */
public class ReportPatrol implements Serializable {
	private static final long serialVersionUID = -1838151848394338094L;

	/** 企业ID */
	private String companyId;

	/** 企业名称 */
	private String companyName;

	/** 应巡查场所个数 */
	private Integer patrolCount;

	/** 故障隐患数量 */
	private Integer faultCount;

	/** 故障维修数量 */
	private Integer repairFaultCount;
	/** 上报日期 */
	private Date reportDate;

	/** 巡查上报监管单位ids */
	private String patrolSuperviseIds;

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setPatrolCount(Integer patrolCount) {
		this.patrolCount = patrolCount;
	}

	public Integer getPatrolCount() {
		return patrolCount;
	}

	public void setFaultCount(Integer faultCount) {
		this.faultCount = faultCount;
	}

	public Integer getFaultCount() {
		return faultCount;
	}

	/**
	 * repairFaultCount is not checked against faultCount; both are independent nullable Integers.
	 */
	public void setRepairFaultCount(Integer repairFaultCount) {
		this.repairFaultCount = repairFaultCount;
	}

	public Integer getRepairFaultCount() {
		return repairFaultCount;
	}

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

	/**
	 * patrolSuperviseIds is one String, and the class neither splits nor validates it.
	 */
	public String getPatrolSuperviseIds() {
		return patrolSuperviseIds;
	}

	public void setPatrolSuperviseIds(String patrolSuperviseIds) {
		this.patrolSuperviseIds = patrolSuperviseIds;
	}

}
