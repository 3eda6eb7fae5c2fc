/*
 * Extends ReportSitecount with the same four String values that ReportPatrolExt adds
 * (searchContent, superviseId, orgId, rowno), stored by plain accessors that neither validate nor
 * convert.
 */
package com.project.model.server.bo;

import com.project.model.server.po.ReportSitecount;

/**
 * 类名称：ReportSitecountExt 类描述：站点汇总表extVO
 */
public class ReportSitecountExt extends ReportSitecount{

	/**
	 * Fixes the serialized version so instances written earlier still deserialize; changing it
	 * breaks that.
	 */
	private static final long serialVersionUID = -327418803867044871L;

	/**
	 * 非实体字段
	 */
	private String searchContent;
	/**
	 * 非实体字段
	 */
	private String superviseId;
	/**
	 * 非实体字段
	 */
	private String orgId;
	/**
	 * 非实体字段
	 */
	private String rowno;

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

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getRowno() {
		return rowno;
	}

	public void setRowno(String rowno) {
		this.rowno = rowno;
	}

}
