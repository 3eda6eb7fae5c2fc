/*
 * Extends Patrol with extra values, mostly search filters and display fields, carried alongside
 * the inherited record. Each accessor only reads or writes one field with no check or conversion,
 * so any filtering these values imply happens in the code that reads them.
 */
package com.project.model.server.bo;

import com.project.model.server.po.Patrol;

import java.util.List;

/**
 * 类名称：PatrolExt 类描述：巡查签到信息表extVO
 */
public class PatrolExt extends Patrol{

	private static final long serialVersionUID = 8292071820005029825L;
	/**
	 * 非实体字段，站点类型id
	 */
	private String siteTypeId;
	/**
	 * 非实体字段，二维码
	 */
	private String qrCode;
	/**
	 * 非实体字段，站点编号
	 */
	private String siteCode;
	/**
	 * 非实体字段，站点类型名称
	 */
	private String siteTypeName;
	/**
	 * 非实体字段，开始时间
	 */
	private String startDate;
	/**
	 * 非实体字段，结束时间
	 */
	private String endDate;
	/**
	 * 非实体字段，未处置
	 */
	private Integer noDispose;
	/**
	 * 非实体字段，按站号、站址查
	 */
	private String searchContent;
	/**
	 * 非实体字段，查下属机构
	 */
	private String superviseId;
	/**
	 * 非实体字段，查下属机构
	 */
	private List<String> companyIds;

	public String getSiteTypeId() {
		return siteTypeId;
	}

	public void setSiteTypeId(String siteTypeId) {
		this.siteTypeId = siteTypeId;
	}

	public String getQrCode() {
		return qrCode;
	}

	public void setQrCode(String qrCode) {
		this.qrCode = qrCode;
	}

	public String getSiteCode() {
		return siteCode;
	}

	public void setSiteCode(String siteCode) {
		this.siteCode = siteCode;
	}

	public String getSiteTypeName() {
		return siteTypeName;
	}

	public void setSiteTypeName(String siteTypeName) {
		this.siteTypeName = siteTypeName;
	}

	/**
	 * Dates are kept as Strings, not Date, so their format is whatever the caller supplies;
	 * nothing here parses them, and an end before the start is accepted.
	 */
	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	/**
	 * Integer rather than int, so null stays distinct from 0.
	 */
	public Integer getNoDispose() {
		return noDispose;
	}

	public void setNoDispose(Integer noDispose) {
		this.noDispose = noDispose;
	}

	public String getSearchContent() {
		return searchContent;
	}

	public void setSearchContent(String searchContent) {
		this.searchContent = searchContent;
	}

	public String getSuperviseId() {
		return superviseId;
	}

	public void setSuperviseId(String superviseId) {
		this.superviseId = superviseId;
	}

	public List<String> getCompanyIds() {
		return companyIds;
	}

	/**
	 * Stores the list reference itself, so later changes to the caller's list show through
	 * getCompanyIds, and null stays null.
	 */
	public void setCompanyIds(List<String> companyIds) {
		this.companyIds = companyIds;
	}
}
