/*
 * Lazily finds and keeps the views of one layout: the security id, security name, person number
 * and user code text views, plus the edit and delete ParamButtons. Each getter calls findViewById
 * on baseView the first time and returns the stored field afterwards.
 */
package com.project.phone.cache;

import android.view.View;
import android.widget.TextView;

import com.project.phone.R;
import com.project.phone.utils.ParamButton;

/**
 * 消防义务人布局缓存
 *
 */
public class FirePersonCache {

	private View baseView;

	private TextView securityid;
	private TextView securityname;
	private TextView personnumber;
	private ParamButton editbtn;
	private ParamButton deletebtn;
	private TextView userCode;

	/**
	 * All lookups are confined to this view.
	 */
	public FirePersonCache(View baseView) {
		this.baseView = baseView;
	}

	public TextView getSecurityid() {
		if (securityid == null) {
			securityid = (TextView) baseView.findViewById(R.id.securityid);
		}
		return securityid;
	}

	public TextView getSecurityname() {
		if (securityname == null) {
			securityname = (TextView) baseView.findViewById(R.id.securityname);
		}
		return securityname;
	}

	public TextView getPersonnumber() {
		if (personnumber == null) {
			personnumber = (TextView) baseView.findViewById(R.id.personnumber);
		}
		return personnumber;
	}

	public ParamButton getEditbtn() {
		if (editbtn == null) {
			editbtn = (ParamButton) baseView.findViewById(R.id.editbtn);
		}
		return editbtn;
	}

	public ParamButton getDeletebtn() {
		if (deletebtn == null) {
			deletebtn = (ParamButton) baseView.findViewById(R.id.deletebtn);
		}
		return deletebtn;
	}

	public TextView getUserCode() {
		if (userCode == null) {
			// The user code view is bound to the id usercode, written in lower case unlike the
			// getter.
			userCode = (TextView) baseView.findViewById(R.id.usercode);
		}
		return userCode;
	}
}
