/*
 * Holds one categorised page-item record: an id, a code, a name, a string value, an integer sort
 * key, an integer state and a description. Each field is read and written through a plain
 * getter/setter pair with no validation, so any of them may hold null.
 */
package com.project.model.server.po;

import java.io.Serializable;

/**
 * 页面项分类Po
 *
 */
public class Basics implements Serializable {
	
	/**
	 * Fixed serialization version. Changing it makes instances serialized under the old value fail
	 * to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 4037843044316440302L;
	
	/** ID */
	private String basicsId;
	
	/** 页面项代码 */
	private String basicsCode;
	
	/** 页面页名称 */
	private String basicsName;
	
	/** 值 */
	private String basicsValue;
	
	/** 排序 */
	private Integer sort;
	
	/** 状态 */
	private Integer state;
	
	/** 描述 */
	private String des;

	/**
	 * ID
	 */
	public void setBasicsId(String value){
		this.basicsId = value;
	}
	/**
	 * ID
	 */
	public String getBasicsId(){
		return this.basicsId;
	}
	/**
	 * 页面项代码
	 */
	public void setBasicsCode(String value){
		this.basicsCode = value;
	}
	/**
	 * 页面项代码
	 */
	public String getBasicsCode(){
		return this.basicsCode;
	}
	/**
	 * 页面页名称
	 */
	public void setBasicsName(String value){
		this.basicsName = value;
	}
	/**
	 * 页面页名称
	 */
	public String getBasicsName(){
		return this.basicsName;
	}
	/**
	 * 值
	 */
	public void setBasicsValue(String value){
		this.basicsValue = value;
	}
	/**
	 * 值
	 */
	public String getBasicsValue(){
		return this.basicsValue;
	}
	/**
	 * 排序
	 */
	public void setSort(Integer value){
		// The sort key is an Integer rather than an int, so an unset sort key stays null instead
		// of defaulting to 0.
		this.sort = value;
	}
	/**
	 * 排序
	 */
	public Integer getSort(){
		return this.sort;
	}
	/**
	 * 状态
	 */
	public void setState(Integer value){
		this.state = value;
	}
	/**
	 * 状态
	 */
	public Integer getState(){
		return this.state;
	}
	/**
	 * 描述
	 */
	public void setDes(String value){
		this.des = value;
	}
	/**
	 * 描述
	 */
	public String getDes(){
		return this.des;
	}
}
