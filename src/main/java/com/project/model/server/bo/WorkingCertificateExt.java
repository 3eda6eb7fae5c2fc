/*
 * Extends WorkingCertificate with an org name, a supervise id, a list of company ids and a search
 * text, each kept by a plain accessor.
 */
package com.project.model.server.bo;

import com.project.model.server.po.WorkingCertificate;

import java.util.List;

/**
 * 类名称：WorkingCertificateExt 类描述：维修证信息表extVO
 */
public class WorkingCertificateExt extends WorkingCertificate{

	private static final long serialVersionUID = 6631862315114654403L;

	/**
	 * 非实体字段：组织名称
	 */
	private String orgName;

	/**
	 * 非实体字段：查下属机构使用
	 */
	private String superviseId;
	/**
	 * 非实体字段：它的全部下级机构，查下属机构使用
	 */
	private List<String> companyIds;

	/**
	 * 非实体字段：按站点名称 或 编号查询
	 */
	private String searchContent;

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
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
	 * Keeps the passed list itself, not a copy, so changes made to it after the call show through
	 * getCompanyIds; null is stored as null.
	 */
	public void setCompanyIds(List<String> companyIds) {
		this.companyIds = companyIds;
	}

	public String getSearchContent() {
		return searchContent;
	}

	public void setSearchContent(String searchContent) {
		this.searchContent = searchContent;
	}
}
