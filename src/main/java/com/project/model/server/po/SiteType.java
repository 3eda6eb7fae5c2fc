/*
 * Serializable bean for a site type: id, display name, owning org, a public flag and last update
 * time.
 */
package com.project.model.server.po;

import java.io.Serializable;
import java.util.Date;

/**
 * 站点类型Po
 *
 */
public class SiteType implements Serializable {
	/**
	 * Fixed on purpose: changing it stops earlier serialized instances from loading.
	 */
	private static final long serialVersionUID = 4001302591166978463L;

	/** 站点类型ID */
	private String siteTypeId;

	/** 站点类型名称 */
	private String siteTypeName;

	/** 责任单位 */
	private String orgId;

	/** 是否公共类型，1为公共 */
	private Integer isPublic;

	/** 最后修改时间 */
	private Date updateDate;

	public String getSiteTypeId() {
		return siteTypeId;
	}

	public void setSiteTypeId(String siteTypeId) {
		this.siteTypeId = siteTypeId;
	}

	public String getSiteTypeName() {
		return siteTypeName;
	}

	public void setSiteTypeName(String siteTypeName) {
		this.siteTypeName = siteTypeName;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	/**
	 * Boxed and null if unset; compare with Integer.valueOf(1).equals(isPublic), or check for null
	 * before unboxing, to avoid a NullPointerException.
	 */
	public Integer getIsPublic() {
		return isPublic;
	}

	public void setIsPublic(Integer isPublic) {
		this.isPublic = isPublic;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
}
