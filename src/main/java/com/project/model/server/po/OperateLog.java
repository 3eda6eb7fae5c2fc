/*
 * Records one logged operation: who performed it (user id and ip), where (operation URL and
 * module), with what parameters, a text description, a result string, an Integer source id and a
 * creation time. Fields are filled through setters and read back through getters, and nothing is
 * computed or checked. toString flattens all ten fields into one labelled string in declaration
 * order.
 */
package com.project.model.server.po;

import java.io.Serializable;

/**
 * 日志信息Po
 *
 */
public class OperateLog implements Serializable {
	/**
	 * Keep this value stable so serialized OperateLog instances stay readable; changing it breaks
	 * deserialization of existing streams.
	 */
	private static final long serialVersionUID = 1204195688638280470L;
	  
    /** 日志ID */
	private String logId;
	 
	/** 来源ID */
	private Integer sourceId;
	
	/** 账户ID */
	private String userId;
	
	/** ip地址 */
	private String ip;
	
	/** 操作URL */
	private String operateUrl;
	
	/** 参数 */
	private String operateParams;
	
	/** 模块 */
	private String module;
	
	/** 文字描述 */
	private String logDescribe;
	
	/** 操作结果 */
	private String result;
	
	/** 创建时间 */
	private java.util.Date createTime;
	

	/**
	 * Neither constructor stamps createTime; it stays null until a caller sets it.
	 */
	public OperateLog() {}
	
	public OperateLog(String logId) {
		this.logId = logId;
	}

	/*******************************************************
	 * 日志ID
	 *******************************************************/	
	public void setLogId(String value){
		this.logId = value;
	}
	
	/*******************************************************
	 * 日志ID
	 *******************************************************/	
	public String getLogId(){
		return this.logId;
	}

	/*******************************************************
	 * 来源ID
	 *******************************************************/	
	public Integer getSourceId() {
		// sourceId is the only Integer field here, so it can be null, and unboxing a null value
		// throws NullPointerException.
		return sourceId;
	}

	public void setSourceId(Integer sourceId) {
		this.sourceId = sourceId;
	}
	
	/*******************************************************
	 * 账户ID
	 *******************************************************/	
	public void setUserId(String value){
		this.userId = value;
	}
	
	/*******************************************************
	 * 账户ID
	 *******************************************************/	
	public String getUserId(){
		return this.userId;
	}

	/*******************************************************
	 * ip地址
	 *******************************************************/	
	public void setIp(String value){
		this.ip = value;
	}
	
	/*******************************************************
	 * ip地址
	 *******************************************************/	
	public String getIp(){
		return this.ip;
	}

	/*******************************************************
	 * 操作URL
	 *******************************************************/	
	public void setOperateUrl(String value){
		this.operateUrl = value;
	}
	
	/*******************************************************
	 * 操作URL
	 *******************************************************/	
	public String getOperateUrl(){
		return this.operateUrl;
	}

	/*******************************************************
	 * 参数
	 *******************************************************/	
	public void setOperateParams(String value){
		// operateParams is kept as one String. The class applies no length limit or format, so
		// whatever text the caller builds is stored as is.
		this.operateParams = value;
	}
	
	/*******************************************************
	 * 参数
	 *******************************************************/	
	public String getOperateParams(){
		return this.operateParams;
	}

	/*******************************************************
	 * 模块
	 *******************************************************/	
	public void setModule(String value){
		this.module = value;
	}
	
	/*******************************************************
	 * 模块
	 *******************************************************/	
	public String getModule(){
		return this.module;
	}

	/*******************************************************
	 * 文字描述
	 *******************************************************/	
	public void setLogDescribe(String value){
		this.logDescribe = value;
	}
	
	/*******************************************************
	 * 文字描述
	 *******************************************************/	
	public String getLogDescribe(){
		return this.logDescribe;
	}

	/*******************************************************
	 * 操作结果
	 *******************************************************/	
	public void setResult(String value){
		this.result = value;
	}
	
	/*******************************************************
	 * 操作结果
	 *******************************************************/	
	public String getResult(){
		return this.result;
	}

	/*******************************************************
	 * 创建时间
	 *******************************************************/	
	public void setCreateTime(java.util.Date value){
		// Stores the caller's Date reference rather than a copy, so later mutation of that Date
		// changes this log entry.
		this.createTime = value;
	}
	
	/*******************************************************
	 * 创建时间
	 *******************************************************/	
	public java.util.Date getCreateTime(){
		return this.createTime;
	}


	/**
	 * Concatenates a label and a value for each field with no separator, and null fields print as
	 * null. For example, with logId "L1", userId "u1" and everything else null, the text begins
	 * LogId[日志ID]L1SourceId[来源ID]nullUserId[账户ID]u1. Because operateParams is included, whatever
	 * parameter text was stored appears verbatim in the output.
	 */
	public String toString() {
		return new StringBuffer()
 			.append("LogId[日志ID]" + getLogId())
 			.append("SourceId[来源ID]" + getSourceId())
 			.append("UserId[账户ID]" + getUserId())
 			.append("Ip[ip地址]" + getIp())
 			.append("OperateUrl[操作URL]" + getOperateUrl())
 			.append("OperateParams[参数]" + getOperateParams())
 			.append("Module[模块]" + getModule())
 			.append("LogDescribe[文字描述]" + getLogDescribe())
 			.append("Result[操作结果]" + getResult())
 			.append("CreateTime[创建时间]" + getCreateTime())
			.toString();
	} 
}
