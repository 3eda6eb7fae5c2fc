/*
 * Carries one responsible unit's patrol figures for a monthly statistics record. Its fields and
 * accessors match the day-level class: unit id, code and name, a statistics date, expected and
 * actual patrol counts, fault and untreated-fault counts, and a grade. The two classes share no
 * base type, so a field added to one does not appear in the other. As there, every value is a
 * nullable wrapper and nothing is computed or validated.
 */
package com.project.model.server.po;

import java.io.Serializable;

/**
 * 巡查月统计Po
 *
 */
public class PatrolOrgMonthStatistics implements Serializable {
	/**
	 * Keep this value stable so serialized instances stay readable.
	 */
	private static final long serialVersionUID = -9054581946580075579L;

	/** 责任单位id */
	private String orgId;

	/** 责任单位code */
	private String orgCode;

	/** 责任单位名称 */
	private String orgName;

	/** 统计日期 */
	private java.util.Date statisticsDate;

	/** 巡查理论次数 */
	private Integer statisticsExpectNumber;

	/** 巡查实际次数 */
	private Integer statisticsRealNumber;

	/** 巡查统计故障 */
	private Integer statisticsFault;

	/** 巡查统计未处理的故障 */
	private Integer statisticsUntreatedFault;

	/**
	 * grade is stored as given; the class defines no range or meaning for its values.
	 */
	private Integer grade; // 巡查完成状态

	/*******************************************************
	 * 责任单位id
	 *******************************************************/
	public void setOrgId(String value) {
		// orgId, orgCode and orgName are set independently, so updating the id leaves the code and
		// the name untouched.
		this.orgId = value;
	}

	/*******************************************************
	 * 责任单位id
	 *******************************************************/
	public String getOrgId() {
		return this.orgId;
	}

	/*******************************************************
	 * 责任单位code
	 *******************************************************/
	public void setOrgCode(String value) {
		this.orgCode = value;
	}

	/*******************************************************
	 * 责任单位code
	 *******************************************************/
	public String getOrgCode() {
		return this.orgCode;
	}

	/*******************************************************
	 * 责任单位名称
	 *******************************************************/
	public void setOrgName(String value) {
		this.orgName = value;
	}

	/*******************************************************
	 * 责任单位名称
	 *******************************************************/
	public String getOrgName() {
		return this.orgName;
	}

	/*******************************************************
	 * 统计日期
	 *******************************************************/
	public void setStatisticsDate(java.util.Date value) {
		// Holds a full Date. Nothing here normalises it to the start of a month, so the stored
		// instant is whatever the caller set.
		this.statisticsDate = value;
	}

	/*******************************************************
	 * 统计日期
	 *******************************************************/
	public java.util.Date getStatisticsDate() {
		return this.statisticsDate;
	}

	/*******************************************************
	 * 巡查理论次数
	 *******************************************************/
	public void setStatisticsExpectNumber(Integer value) {
		this.statisticsExpectNumber = value;
	}

	/*******************************************************
	 * 巡查理论次数
	 *******************************************************/
	public Integer getStatisticsExpectNumber() {
		// Returns the Integer wrapper, which may be null. Ratios against this count must guard
		// against null and 0 before dividing.
		return this.statisticsExpectNumber;
	}

	/*******************************************************
	 * 巡查实际次数
	 *******************************************************/
	public void setStatisticsRealNumber(Integer value) {
		this.statisticsRealNumber = value;
	}

	/*******************************************************
	 * 巡查实际次数
	 *******************************************************/
	public Integer getStatisticsRealNumber() {
		return this.statisticsRealNumber;
	}

	/*******************************************************
	 * 巡查统计故障
	 *******************************************************/
	public void setStatisticsFault(Integer value) {
		// statisticsFault and statisticsUntreatedFault are set independently, and no check keeps
		// the untreated count within the total.
		this.statisticsFault = value;
	}

	/*******************************************************
	 * 巡查统计故障
	 *******************************************************/
	public Integer getStatisticsFault() {
		return this.statisticsFault;
	}

	/*******************************************************
	 * 巡查统计未处理的故障
	 *******************************************************/
	public void setStatisticsUntreatedFault(Integer value) {
		this.statisticsUntreatedFault = value;
	}

	/*******************************************************
	 * 巡查统计未处理的故障
	 *******************************************************/
	public Integer getStatisticsUntreatedFault() {
		return this.statisticsUntreatedFault;
	}

	public void setGrade(Integer grade) {
		this.grade = grade;
	}

	public Integer getGrade() {
		return grade;
	}
}
