package com.project.phone.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 自定义The 参数 button.
 *
 *
 */
public class ParamButton extends Button {
    /** The param. */
    public String param= null;//基本参数 
	/**
	 * These fields are public, so a value set directly and one set through the matching setter
	 * land in the same field.
	 */
	public String devicelocation;//地点位置
	public String deviceremark;//备注
    public String deviceid;//设备id
    public String securityid;//行政区域
    public String securityname;//行政区域名称
    public String personnumber;//警号
    /**
     * No constructor sets userid or account; they stay null until assigned.
     */
    public String userid;
    public String account;
    
	/** The obj param. */
    public Object objParam = null;//广播数据实体
    
    /**
     * Instantiates a new param button.
     *
     * @param context the context
     */
    public ParamButton(Context context) {
        // Constructor for code; every carried value starts null.
        super(context);
        
    }

    /**
     * Instantiates a new param button.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public ParamButton(Context context,AttributeSet attrs) {
        // Constructor used when inflating from layout XML; attrs go to Button unchanged.
        super(context,attrs);
    }

    /**
     * Instantiates a new param button.
     *
     * @param context the context
     * @param attrs the attrs
     * @param defStyle the def style
     */
    public ParamButton(Context context, AttributeSet attrs, int defStyle)
    {
        // defStyle is passed to Button as the default style attribute.
        super(context, attrs, defStyle);
        
    }

    /**
     * Gets the param.
     *
     * @return the param
     */
    public String getParam() {
        return param;
    }

    /**
     * Sets the param.
     *
     * @param param the new param
     */
    public void setParam(String param) {
        this.param = param;
    }

	public String getDevicelocation() {
		return devicelocation;
	}

	public void setDevicelocation(String devicelocation) {
		this.devicelocation = devicelocation;
	}

	public String getDeviceremark() {
		return deviceremark;
	}

	public void setDeviceremark(String deviceremark) {
		this.deviceremark = deviceremark;
	}

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public String getSecurityid() {
		return securityid;
	}

	public void setSecurityid(String securityid) {
		this.securityid = securityid;
	}

	public String getSecurityname() {
		return securityname;
	}

	public void setSecurityname(String securityname) {
		this.securityname = securityname;
	}

	public String getPersonnumber() {
		return personnumber;
	}

	public void setPersonnumber(String personnumber) {
		this.personnumber = personnumber;
	}

	public Object getObjParam() {
		return objParam;
	}

	public void setObjParam(Object objParam) {
		this.objParam = objParam;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}
}
