/*
 * Holds one emergency plan for a unit: a key, a unit id, the plan content as a single string and a
 * creation time. Each is kept by a getter/setter pair. The class offers a no-arg constructor and a
 * key-only constructor.
 */
package com.project.model.server.po;

import java.io.Serializable;
import java.util.Date;

/**
 * 紧急预案Po
 *
 */
public class Preplans implements Serializable {
	/**
	 * Keep this value stable so serialized Preplans instances stay readable.
	 */
	private static final long serialVersionUID = 5900323845866509880L;
	  
    /** 主键ID */
	private String preplansId;
	 
	/** 单位id */
	private String orgId;
	
	/** 预案内容 */
	private String content;
	
	/** 创建时间 */
	private java.util.Date createDate;

	public Preplans() {
	}

	/**
	 * Sets only preplansId; orgId, content and createDate stay null.
	 */
	public Preplans(String preplansId) {
		this.preplansId = preplansId;
	}

	/*******************************************************
	 * 主键ID
	 *******************************************************/	
	public void setPreplansId(String value){
		this.preplansId = value;
	}
	
	/*******************************************************
	 * 主键ID
	 *******************************************************/	
	public String getPreplansId(){
		return this.preplansId;
	}

	/*******************************************************
	 * 单位id
	 *******************************************************/	
	public void setOrgId(String value){
		this.orgId = value;
	}
	
	/*******************************************************
	 * 单位id
	 *******************************************************/	
	public String getOrgId(){
		return this.orgId;
	}

	/*******************************************************
	 * 预案内容
	 *******************************************************/	
	public void setContent(String value){
		// content is stored as given, with no length or format check.
		this.content = value;
	}
	
	/*******************************************************
	 * 预案内容
	 *******************************************************/	
	public String getContent(){
		return this.content;
	}

	public Date getCreateDate() {
		// Returns the stored Date itself, not a copy.
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}  
}
