/*
 * Holds one fault record raised from a patrol. It links to the patrol, the site and the
 * responsible unit, and records the creator and the last editor, the fault state and description,
 * two dates and two file-id strings. Every field is set and read through an unchecked accessor
 * pair. The id-only constructor is a shortcut for building an instance that carries just the key,
 * with every other field null.
 */
package com.project.model.server.po;

import java.io.Serializable;
import java.util.Date;

/**
 * 故障表Po
 *
 */
public class Fault implements Serializable {
	/**
	 * Keep this value stable so serialized Fault instances stay readable; altering it breaks
	 * deserialization of existing streams.
	 */
	private static final long serialVersionUID = 8430916363207552700L;

	public Fault() {}
	
	public Fault(String faultId) {
		this.faultId = faultId;
	}

	/** 主键ID */
	private String faultId;
	
	/** 巡查ID */
	private String patrolId;
	
	/** 场所ID  */
	private String siteId;
	
	/** 责任单位 */
	private String orgId;
	
	/** 创建人ID */
	private String userId;
	
	/** 创建人 */
	private String userFullName;
	
	/** 巡查日期 */
	private Date patrolDate; 
	
	/** 故障状态 */
	private Integer patrolState;
	
	/** 故障描述 */
	private String patrolDes;
	
	/** 最后修改人 */
	private String updateUserId;
	
	/** 最后修改人姓名 */
	private String updateUserFullName2;
	
	/** 最后修改时间 */
	private Date updateDate; 
	
	/** 巡查照片 */
	private String gFileId;

	/** 巡查视频 */
	private String zFileId;	
	

	public void setFaultId(String value){
		this.faultId = value;
	}

	public String getFaultId(){
		return this.faultId;
	}
	
	public void setPatrolId(String value){
		this.patrolId = value;
	}
	public String getPatrolId(){
		return this.patrolId;
	}
	
	public void setSiteId(String value){
		this.siteId = value;
	}
	
	public String getSiteId(){
		return this.siteId;
	}
	
	public void setUserId(String value){
		this.userId = value;
	}
	
	public String getUserId(){
		return this.userId;
	}
	
	public void setUserFullName(String value){
		this.userFullName = value;
	}
	
	public String getUserFullName(){
		return this.userFullName;
	}

	public void setPatrolState(Integer value){
		this.patrolState = value;
	}

	public Integer getPatrolState(){
		return this.patrolState;
	}
	
	public void setPatrolDes(String value){
		this.patrolDes = value;
	}

	public String getPatrolDes(){
		return this.patrolDes;
	}
	
	public void setUpdateUserId(String value){
		this.updateUserId = value;
	}
	
	public String getUpdateUserId(){
		return this.updateUserId;
	}
	
	public void setUpdateUserFullName2(String value){
		this.updateUserFullName2 = value;
	}
	
	public String getUpdateUserFullName2(){
		return this.updateUserFullName2;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public Date getPatrolDate() {
		// Returns the stored Date itself rather than a copy, so a caller that mutates it also
		// changes this record.
		return patrolDate;
	}

	public void setPatrolDate(Date patrolDate) {
		this.patrolDate = patrolDate;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
	
	/**
	 * Under the JavaBeans naming rule, getgFileId maps to the property gFileId. Renaming it to
	 * getGFileId would expose the property as GFileId instead, because its first two letters would
	 * both be capitals.
	 */
	public String getgFileId() {
		return gFileId;
	}
	
	public void setgFileId(String gFileId) {
		this.gFileId = gFileId;
	}
	
	/**
	 * The same naming rule applies here: keep the lowercase letter after "get" so the property
	 * name stays zFileId.
	 */
	public String getzFileId() {
		return zFileId;
	}
	
	public void setzFileId(String zFileId) {
		this.zFileId = zFileId;
	}
}
