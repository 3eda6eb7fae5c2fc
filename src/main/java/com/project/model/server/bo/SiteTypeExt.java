/*
 * Extends SiteType with a Date range, two related lists (SiteInspectContent and
 * SiteFaultDescription), a miss count and a search cycle. Every accessor is a direct field read or
 * write with no copying, defaults or validation.
 */
package com.project.model.server.bo;

import com.project.model.server.po.SiteFaultDescription;
import com.project.model.server.po.SiteInspectContent;
import com.project.model.server.po.SiteType;

import java.util.Date;
import java.util.List;

/**
 * 类名称：SiteTypeExt 类描述：站点类型信息表extVO
 */
public class SiteTypeExt extends SiteType {

	private static final long serialVersionUID = 4781145319112353326L;

	/**
	 * 查询的起始时间
	 */
	private Date startDate;
	/**
	 * 查询的结束时间
	 */
	private Date endDate;
	/**
	 * 关联 检查内容表
	 */
	private List<SiteInspectContent> siteInspectContent;
	/**
	 * 关联 故障描述表
	 */
	private List<SiteFaultDescription> siteFaultDescription;
	/**
	 * 非实体字段,遗漏次数
	 */
	private Integer missNumber;
	/**
	 * 非实体字段,查询周期
	 */
	private String searchCycle;

	public Integer getMissNumber() {
		return missNumber;
	}

	/**
	 * Integer, so null stays distinct from 0 misses.
	 */
	public void setMissNumber(Integer missNumber) {
		this.missNumber = missNumber;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public String getSearchCycle() {
		return searchCycle;
	}

	/**
	 * searchCycle is a free String; nothing here restricts its values.
	 */
	public void setSearchCycle(String searchCycle) {
		this.searchCycle = searchCycle;
	}

	public List<SiteInspectContent> getSiteInspectContent() {
		return siteInspectContent;
	}

	/**
	 * Held by reference and null until set, so callers that iterate it must allow for null.
	 */
	public void setSiteInspectContent(List<SiteInspectContent> siteInspectContent) {
		this.siteInspectContent = siteInspectContent;
	}

	public List<SiteFaultDescription> getSiteFaultDescription() {
		return siteFaultDescription;
	}

	public void setSiteFaultDescription(List<SiteFaultDescription> siteFaultDescription) {
		this.siteFaultDescription = siteFaultDescription;
	}
}
