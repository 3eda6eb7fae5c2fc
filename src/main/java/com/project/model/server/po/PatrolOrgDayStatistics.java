/*
 * Carries one responsible unit's patrol figures for a single statistics date. These are the unit's
 * id, code and name, the expected and actual patrol counts, the fault count, the untreated-fault
 * count and an integer grade. Every value is a nullable wrapper held by an accessor pair. Nothing
 * here computes or cross-checks the counts, so any relation between them is left to whoever fills
 * the object.
 */
package com.project.model.server.po;

import java.io.Serializable;

/**
 * 巡查日统计Po
 *
 */
public class PatrolOrgDayStatistics implements Serializable{
	/**
	 * Keep this value stable so serialized instances stay readable.
	 */
	private static final long serialVersionUID = -641468975937041899L;
  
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
	public void setOrgId(String value){
		// orgId, orgCode and orgName are three independent strings, so changing the id does not
		// refresh the code or the name.
		this.orgId = value;
	}
	
	/*******************************************************
	 * 责任单位id
	 *******************************************************/	
	public String getOrgId(){
		return this.orgId;
	}

	/*******************************************************
	 * 责任单位code
	 *******************************************************/	
	public void setOrgCode(String value){
		this.orgCode = value;
	}
	
	/*******************************************************
	 * 责任单位code
	 *******************************************************/	
	public String getOrgCode(){
		return this.orgCode;
	}

	/*******************************************************
	 * 责任单位名称
	 *******************************************************/	
	public void setOrgName(String value){
		this.orgName = value;
	}
	
	/*******************************************************
	 * 责任单位名称
	 *******************************************************/	
	public String getOrgName(){
		return this.orgName;
	}

	/*******************************************************
	 * 统计日期
	 *******************************************************/	
	public void setStatisticsDate(java.util.Date value){
		// The full Date is kept, including the time of day; nothing here truncates it to the day.
		this.statisticsDate = value;
	}
	
	/*******************************************************
	 * 统计日期
	 *******************************************************/	
	public java.util.Date getStatisticsDate(){
		return this.statisticsDate;
	}

	/*******************************************************
	 * 巡查理论次数
	 *******************************************************/	
	public void setStatisticsExpectNumber(Integer value){
		this.statisticsExpectNumber = value;
	}
	
	/*******************************************************
	 * 巡查理论次数
	 *******************************************************/	
	public Integer getStatisticsExpectNumber(){
		// Returns the Integer wrapper. A caller computing actual divided by expected must check
		// for null and for 0. For example, with expected 4 and actual 3, int division gives 0
		// while double division gives 0.75, and an expected value of 0 throws ArithmeticException
		// in int division.
		return this.statisticsExpectNumber;
	}

	/*******************************************************
	 * 巡查实际次数
	 *******************************************************/	
	public void setStatisticsRealNumber(Integer value){
		this.statisticsRealNumber = value;
	}
	
	/*******************************************************
	 * 巡查实际次数
	 *******************************************************/	
	public Integer getStatisticsRealNumber(){
		// The actual and expected counts have separate setters, and setting one never updates the
		// other.
		return this.statisticsRealNumber;
	}

	/*******************************************************
	 * 巡查统计故障
	 *******************************************************/	
	public void setStatisticsFault(Integer value){
		this.statisticsFault = value;
	}
	
	/*******************************************************
	 * 巡查统计故障
	 *******************************************************/	
	public Integer getStatisticsFault(){
		return this.statisticsFault;
	}

	/*******************************************************
	 * 巡查统计未处理的故障
	 *******************************************************/	
	public void setStatisticsUntreatedFault(Integer value){
		this.statisticsUntreatedFault = value;
	}
	
	/*******************************************************
	 * 巡查统计未处理的故障
	 *******************************************************/	
	public Integer getStatisticsUntreatedFault(){
		// Untreated faults are a separate counter; nothing ties them to statisticsFault or keeps
		// them at or below it.
		return this.statisticsUntreatedFault;
	}

	public void setGrade(Integer grade) {
		this.grade = grade;
	}
	
	public Integer getGrade() {
		return grade;
	}
}
