/*
 * Extends Site with a date range, a list of PlanExt records, a check flag, a plan id, a site type
 * name and a search text. The accessors store values as given, and clearEntity resets these
 * additions after the parent's reset.
 */
package com.project.model.server.bo;

import com.project.model.server.po.Site;

import java.util.Date;
import java.util.List;

/**
 * 类名称：SiteExt 类描述：站点信息表extVO
 */
public class SiteExt extends Site {

	private static final long serialVersionUID = -2529693363240166212L;
	/**
	 * 添加人员参数之开始日期
	 */
	private Date startDate;
	/**
	 * 添加人员参数之结束日期
	 */
	private Date endDate;
	/**
	 * 对应时间周期,对应站点 已经添加的计划
	 */
	private List<PlanExt> planList;
	/**
	 * 查询条件是否周期内的已检查
	 */
	private Integer isCheck;
	/**
	 * 非实体字段、查询条件为计划
	 */
	private String planId;
	/**
	 * 非实体字段
	 */
	private String siteTypeName;
	/**
	 * 非实体字段
	 */
	private String searchContent;

	public Date getStartDate() {
		return startDate;
	}

	/**
	 * Stores the Date reference, not a copy; nothing here checks that it falls before endDate.
	 */
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public List<PlanExt> getPlanList() {
		return planList;
	}

	public void setPlanList(List<PlanExt> planList) {
		this.planList = planList;
	}

	public Integer getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(Integer isCheck) {
		this.isCheck = isCheck;
	}

	public String getPlanId() {
		return planId;
	}

	public void setPlanId(String planId) {
		this.planId = planId;
	}

	public String getSiteTypeName() {
		return siteTypeName;
	}

	public void setSiteTypeName(String siteTypeName) {
		this.siteTypeName = siteTypeName;
	}

	public String getSearchContent() {
		return searchContent;
	}

	public void setSearchContent(String searchContent) {
		this.searchContent = searchContent;
	}

	/**
	 * Calls super.clearEntity first and then nulls all seven fields declared here, so a cleared
	 * SiteExt keeps none of its extra values. Any field later added to this class must also be
	 * nulled here, or it survives a clear.
	 */
	@Override
	public void clearEntity() {
		super.clearEntity();
		endDate = null;
		isCheck = null;
		planId = null;
		planList = null;
		searchContent = null;
		siteTypeName = null;
		startDate = null;
	}

}
