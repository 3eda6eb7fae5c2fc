/*
 * Describes one fire drill held by a company: when and where it ran, who was responsible, and its
 * content, plan, participants, summary and suggestions. It also holds file-id strings for the plan
 * attachment and the photos, a creation time and an integer deletion flag. Values are stored and
 * returned unchanged by getter/setter pairs. toString concatenates labelled field values into a
 * single string for logging or inspection.
 */
package com.project.model.server.po;

import java.io.Serializable;

/**
 * 演练Po
 *
 */
public class FireDrill implements Serializable {
	
	/**
	 * A negative serialVersionUID is valid, because only equality with the value in the stream
	 * matters. Leave it unchanged unless existing serialized instances are meant to become
	 * unreadable.
	 */
	private static final long serialVersionUID = -2672740174020541647L;

	/**
	 * The no-arg constructor leaves every field null, including both dates and the isDel flag.
	 */
	public FireDrill() {
	}

	/**
	 * The key-only constructor sets drillId; all other fields stay null until their setters are
	 * called.
	 */
	public FireDrill(String drillId) {
		this.drillId = drillId;
	}
  
    /** 主键ID */
	private String drillId;
	 
	/** 演练时间 */
	private java.util.Date drillDate;
	
	/** 演练责任人 */
	private String drillPersonLiable;
	
	/** 演练内容 */
	private String drillContent;
	
	/** 演练方案 */
	private String drillPlan;
	
	/** 方案附件 */
	private String planFilesId;
	
	/** 参加人员 */
	private String participant;
	
	/** 演练总结 */
	private String drillSummary;
	
	/** 意见 */
	private String drillSuggestion;
	
	/** 照片 */
	private String filesId;
	
	/** 企业ID */
	private String companyId;
	
	/** 创建时间 */
	private java.util.Date createDate;
	
	/** 是否删除 */
	private Integer isDel;
	
	/** 演练地址 */
	private String drillAddress;
	
	/*******************************************************
	 * 主键ID
	 *******************************************************/	
	public void setDrillId(String value){
		this.drillId = value;
	}
	
	/*******************************************************
	 * 主键ID
	 *******************************************************/	
	public String getDrillId(){
		return this.drillId;
	}

	/*******************************************************
	 * 演练时间
	 *******************************************************/	
	public void setDrillDate(java.util.Date value){
		// Stores the caller's Date reference without copying it, so later changes to that Date
		// object show up in this drill.
		this.drillDate = value;
	}
	
	/*******************************************************
	 * 演练时间
	 *******************************************************/	
	public java.util.Date getDrillDate(){
		// Returns the held Date directly, so mutating the result alters this drill's time without
		// any setter call.
		return this.drillDate;
	}

	/*******************************************************
	 * 演练责任人
	 *******************************************************/	
	public void setDrillPersonLiable(String value){
		this.drillPersonLiable = value;
	}
	
	/*******************************************************
	 * 演练责任人
	 *******************************************************/	
	public String getDrillPersonLiable(){
		return this.drillPersonLiable;
	}

	/*******************************************************
	 * 演练内容
	 *******************************************************/	
	public void setDrillContent(String value){
		this.drillContent = value;
	}
	
	/*******************************************************
	 * 演练内容
	 *******************************************************/	
	public String getDrillContent(){
		return this.drillContent;
	}

	/*******************************************************
	 * 演练方案
	 *******************************************************/	
	public void setDrillPlan(String value){
		this.drillPlan = value;
	}
	
	/*******************************************************
	 * 演练方案
	 *******************************************************/	
	public String getDrillPlan(){
		return this.drillPlan;
	}

	/*******************************************************
	 * 方案附件
	 *******************************************************/	
	public void setPlanFilesId(String value){
		this.planFilesId = value;
	}
	
	/*******************************************************
	 * 方案附件
	 *******************************************************/	
	public String getPlanFilesId(){
		return this.planFilesId;
	}

	/*******************************************************
	 * 参加人员
	 *******************************************************/	
	public void setParticipant(String value){
		this.participant = value;
	}
	
	/*******************************************************
	 * 参加人员
	 *******************************************************/	
	public String getParticipant(){
		return this.participant;
	}

	/*******************************************************
	 * 演练总结
	 *******************************************************/	
	public void setDrillSummary(String value){
		this.drillSummary = value;
	}
	
	/*******************************************************
	 * 演练总结
	 *******************************************************/	
	public String getDrillSummary(){
		return this.drillSummary;
	}

	/*******************************************************
	 * 意见
	 *******************************************************/	
	public void setDrillSuggestion(String value){
		this.drillSuggestion = value;
	}
	
	/*******************************************************
	 * 意见
	 *******************************************************/	
	public String getDrillSuggestion(){
		return this.drillSuggestion;
	}

	/*******************************************************
	 * 照片
	 *******************************************************/	
	public void setFilesId(String value){
		// filesId and planFilesId are two separate single strings, and this class does not parse
		// or check what either one contains.
		this.filesId = value;
	}
	
	/*******************************************************
	 * 照片
	 *******************************************************/	
	public String getFilesId(){
		return this.filesId;
	}

	/*******************************************************
	 * 企业ID
	 *******************************************************/	
	public void setCompanyId(String value){
		this.companyId = value;
	}
	
	/*******************************************************
	 * 企业ID
	 *******************************************************/	
	public String getCompanyId(){
		return this.companyId;
	}

	/*******************************************************
	 * 创建时间
	 *******************************************************/	
	public void setCreateDate(java.util.Date value){
		// createDate is not filled in automatically; it stays null unless a caller sets it.
		this.createDate = value;
	}
	
	/*******************************************************
	 * 创建时间
	 *******************************************************/	
	public java.util.Date getCreateDate(){
		return this.createDate;
	}

	/*******************************************************
	 * 是否删除
	 *******************************************************/	
	public void setIsDel(Integer value){
		// isDel is an Integer, so it can be null. Code that unboxes it to an int must handle null
		// first, or it gets a NullPointerException.
		this.isDel = value;
	}
	
	/*******************************************************
	 * 是否删除
	 *******************************************************/	
	public Integer getIsDel(){
		return this.isDel;
	}

	/**
	 * Each label is joined to its value with +, so a null field prints as the text null, and no
	 * separator sits between entries. For example, with drillId "d1" and everything else null, the
	 * result begins DrillId[主键ID]d1DrillDate[演练时间]null. Dates print through Date.toString.
	 */
	public String toString() {
		return new StringBuffer()
 			.append("DrillId[主键ID]" + getDrillId())
 			.append("DrillDate[演练时间]" + getDrillDate())
 			.append("DrillPersonLiable[演练责任人]" + getDrillPersonLiable())
 			.append("DrillContent[演练内容]" + getDrillContent())
 			.append("DrillPlan[演练方案]" + getDrillPlan())
 			.append("PlanFilesId[方案附件]" + getPlanFilesId())
 			.append("Participant[参加人员]" + getParticipant())
 			.append("DrillSummary[演练总结]" + getDrillSummary())
 			.append("DrillSuggestion[意见]" + getDrillSuggestion())
 			.append("FilesId[照片]" + getFilesId())
 			.append("CompanyId[企业ID]" + getCompanyId())
 			.append("CreateDate[创建时间]" + getCreateDate())
 			.append("IsDel[是否删除]" + getIsDel())
			.toString();
	}

	/**
	 * drillAddress has a plain accessor pair like the other fields, but unlike them it does not
	 * appear in the toString output.
	 */
	public String getDrillAddress() {
		return drillAddress;
	}

	public void setDrillAddress(String drillAddress) {
		this.drillAddress = drillAddress;
	}

}
