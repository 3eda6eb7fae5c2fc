/*
 * Extends ReportPatrol with four String values (a search text, a supervise id, an org id and a row
 * number), each held by a bare getter and setter with no validation.
 */
package com.project.model.server.bo;

import com.project.model.server.po.ReportPatrol;

/**
 * 类名称：ReportPatrolExt 类描述：工作报告巡查信息表extVO
 */
public class ReportPatrolExt extends ReportPatrol {

	private static final long serialVersionUID = -1455050197988373958L;

	private String searchContent;
	/**
	 * 显示下属机构
	 */
	private String superviseId;
	private String orgId;
	/**
	 * rowno is a String, not a number; nothing here parses it.
	 */
	private String rowno;

	public String getSearchContent() {
		return this.searchContent;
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
		return this.orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getRowno() {
		return this.rowno;
	}

	public void setRowno(String rowno) {
		this.rowno = rowno;
	}

}
