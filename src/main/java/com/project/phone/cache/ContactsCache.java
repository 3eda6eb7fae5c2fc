/*
 * Lazily finds and keeps the title, phone number and contact id text views and the call and update
 * ParamButtons of one view. Each getter runs findViewById on baseView only while its field is
 * still null.
 */
package com.project.phone.cache;

import android.view.View;
import android.widget.TextView;

import com.project.phone.R;
import com.project.phone.utils.ParamButton;

/**
 * 联系布局缓存
 *
 */
public class ContactsCache {

	private View baseView;
	private TextView title;
	private TextView phonenumber;
	private TextView contactid;

	private ParamButton callbutton;
	private ParamButton updatebutton;

	/**
	 * Views are looked up only inside this view, so it must be the layout that holds these ids.
	 */
	public ContactsCache(View baseView) {
		this.baseView = baseView;
	}

	public TextView getTitle() {
		if (title == null) {
			title = (TextView) baseView.findViewById(R.id.title);
		}
		return title;
	}

	public TextView getPhoneNumber() {
		if (phonenumber == null) {
			phonenumber = (TextView) baseView.findViewById(R.id.phonenumber);
		}
		return phonenumber;
	}

	public TextView getContactid() {
		if (contactid == null) {
			contactid = (TextView) baseView.findViewById(R.id.contactid);
		}
		return contactid;
	}

	public ParamButton getCallButton() {
		if (callbutton == null) {
			callbutton = (ParamButton) baseView.findViewById(R.id.callbutton);
		}
		return callbutton;
	}

	public ParamButton getUpdateButton() {
		if (updatebutton == null) {
			updatebutton = (ParamButton) baseView
					.findViewById(R.id.updatebutton);
		}
		return updatebutton;
	}

}
