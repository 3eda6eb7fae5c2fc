/*
 * Serializable record of an application tied to a company id. It holds an administrator name and
 * phone, a QR code count and cost, start and end dates, an extra account and password, and a
 * payment status. All fields are nullable wrapper types set through plain accessors. toString
 * lists every field with a Chinese label.
 */
package com.project.model.protal.po;

import java.io.Serializable;
import java.util.Date;

public class ApplyTrial implements Serializable
{
	
	private static final long serialVersionUID = 760486942538218549L;

	private String applyId;
	
	private String companyId;
	
	private String admin;
	
	private String adminTel;
	
	/**
	 * This is an Integer, so it can be null; nothing here requires it to be positive.
	 */
	private Integer qrNumber;
	
	/**
	 * The cost is held as a whole-number Long; the class fixes no unit and does not derive it from
	 * qrNumber.
	 */
	private Long applyCost;
	
	private Date applyStartDate;
	
	private String thirdAccount;
	
	private String thirdPassword;
	
	/**
	 * Per the toString label, 1 means unpaid and 2 paid; the setter accepts any Integer, including
	 * null.
	 */
	private Integer applyPayStatus;
	
	/**
	 * This is independent of applyStartDate; nothing in this class orders or compares the two
	 * dates.
	 */
	private Date applyEndDate;

	public ApplyTrial()
	{
		super();
	}

	/**
	 * Sets only applyId; every other field stays null.
	 */
	public ApplyTrial(String applyId)
	{
		super();
		this.applyId = applyId;
	}

	public void setApplyId(String applyId)
	{
		this.applyId = applyId;
	}

	public String getApplyId()
	{
		return this.applyId;
	}

	public void setCompanyId(String companyId)
	{
		this.companyId = companyId;
	}

	public String getCompanyId()
	{
		return this.companyId;
	}

	public void setAdmin(String admin)
	{
		this.admin = admin;
	}

	public String getAdmin()
	{
		return this.admin;
	}

	public void setAdminTel(String adminTel)
	{
		this.adminTel = adminTel;
	}

	public String getAdminTel()
	{
		return this.adminTel;
	}

	public void setQrNumber(Integer qrNumber)
	{
		this.qrNumber = qrNumber;
	}

	public Integer getQrNumber()
	{
		return this.qrNumber;
	}

	public void setApplyCost(Long applyCost)
	{
		this.applyCost = applyCost;
	}

	public Long getApplyCost()
	{
		return this.applyCost;
	}

	/**
	 * This is a plain string pair with thirdPassword; neither setter checks or transforms the
	 * value.
	 */
	public void setThirdAccount(String thirdAccount)
	{
		this.thirdAccount = thirdAccount;
	}

	public String getThirdAccount()
	{
		return this.thirdAccount;
	}

	public void setThirdPassword(String thirdPassword)
	{
		this.thirdPassword = thirdPassword;
	}

	public String getThirdPassword()
	{
		return this.thirdPassword;
	}

	@Override
	public String toString()
	{
		// Appends every field in declaration order with no separators, so adjacent values run
		// together, for example Admin[管理员]nullAdminTel[管理员电话]123; null values print as null.
		StringBuffer str = new StringBuffer();

		str.append("ApplyId[申请ID]" + getApplyId());
		str.append("CompanyId[单位名称]" + getCompanyId());
		str.append("Admin[管理员]" + getAdmin());
		str.append("AdminTel[管理员电话]" + getAdminTel());
		str.append("QrNumber[二维码数量]" + getQrNumber());
		str.append("ApplyCost[二维码费用]" + getApplyCost());
		str.append("ApplyStartDate[套餐开始日]" + getApplyStartDate());
		str.append("ThirdAccount[户籍化账号]" + getThirdAccount());
		str.append("ThirdPassword[户籍化密码]" + getThirdPassword());
		str.append("ApplyPayStatus[费用支付状态：1.未支付 2.已支付]" + getApplyPayStatus());
		str.append("ApplyEndDate[套餐结束日]" + getApplyEndDate());
		return str.toString();
	}

	public Integer getApplyPayStatus()
	{
		return applyPayStatus;
	}

	public void setApplyPayStatus(Integer applyPayStatus)
	{
		this.applyPayStatus = applyPayStatus;
	}

	public Date getApplyEndDate()
	{
		return applyEndDate;
	}

	public void setApplyEndDate(Date applyEndDate)
	{
		this.applyEndDate = applyEndDate;
	}

	public Date getApplyStartDate()
	{
		return applyStartDate;
	}

	/**
	 * The setter stores the caller's Date reference, so later changes to that Date object show up
	 * here too.
	 */
	public void setApplyStartDate(Date applyStartDate)
	{
		this.applyStartDate = applyStartDate;
	}

}
