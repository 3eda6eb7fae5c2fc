/*
 * Fault subclass adding three display strings for a site's QR code, type name and address; nothing
 * here links them to a Site or SiteType, so they can disagree with those records.
 */
package com.project.model.server.bo;

import com.project.model.server.po.Fault;

/**
 * 类名称：FaultExt 类描述：故障信息表extVO
 */
public class FaultExt extends Fault {

	/**
	 * Adds non-entity display fields to Fault. Keep this value fixed for serialization.
	 */
	private static final long serialVersionUID = -1837204248393372746L;
	/**
	 * 非实体字段，二维码
	 */
	private String qrCode;
	/**
	 * 非实体字段，站点类型名称
	 */
	private String siteTypeName;
	/**
	 * 非实体字段，站点地址
	 */
	private String address;

	public String getQrCode() {
		return qrCode;
	}

	public void setQrCode(String qrCode) {
		this.qrCode = qrCode;
	}

	public String getSiteTypeName() {
		return siteTypeName;
	}

	public void setSiteTypeName(String siteTypeName) {
		this.siteTypeName = siteTypeName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
