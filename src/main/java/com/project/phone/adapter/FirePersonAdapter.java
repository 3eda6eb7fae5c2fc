/*
 * Lists AccountExt user accounts in fireperson_list_item rows showing full name, account name,
 * account id and company, with edit and delete buttons. Edit hands the bound account to
 * RoomPersonActivity.editPerson. Delete asks for confirmation in a dialog, then passes the account
 * id carried on the button to RoomPersonActivity.deletePerson. Rows reuse a FirePersonCache kept
 * in the view tag.
 */
package com.project.phone.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.project.model.protal.bo.AccountExt;
import com.project.phone.R;
import com.project.phone.cache.FirePersonCache;
import com.project.phone.ui.person.RoomPersonActivity;
import com.project.phone.utils.AlertUtil;
import com.project.phone.utils.ParamButton;

import java.util.List;

public class FirePersonAdapter extends BaseAdapter {

	/**
	 * getView casts every element to AccountExt, so the list must hold only that type.
	 */
	private List<Object> mLists;

	private Context mContext;

	/**
	 * The most recent confirmation dialog, kept so its OK listener can close it.
	 */
	private AlertDialog mDialog;

	public FirePersonAdapter(List<Object> list, Context context) {
		this.mLists = list;
		this.mContext = context;
	}

	public int getCount() {
		return mLists.size();
	}

	public Object getItem(int position) {
		return mLists.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		FirePersonCache cache;
		if (rowView == null) {
			rowView = LayoutInflater.from(mContext).inflate(
					R.layout.fireperson_list_item, null);
			cache = new FirePersonCache(rowView);
			rowView.setTag(cache);
		} else {
			cache = (FirePersonCache) rowView.getTag();
		}

		TextView securityid = cache.getSecurityid();
		TextView code = cache.getUserCode();
		TextView securityname = cache.getSecurityname();
		TextView personnumber = cache.getPersonnumber();
		
		final AccountExt user = (AccountExt) mLists.get(position);
		securityname.setText(user.getFullName());
		// A null account name leaves only the label prefix, instead of appending the text null.
		if(user.getAccountName() != null) {
			securityid.setText("用户名:" + user.getAccountName());
		} else {
			securityid.setText("用户名:");
		}
		code.setText("编号:" + user.getAccountId());
		personnumber.setText(user.getCompanyName());

		ParamButton editbtn = cache.getEditbtn();
		// The account id is written as text into several button fields; deletion later reads it
		// back through getUserid.
		editbtn.setUserid(user.getAccountId()+"");
		editbtn.setSecurityid(user.getAccountId()+"");
		editbtn.setSecurityname(user.getFullName());
		editbtn.setPersonnumber(user.getAccountId()+"");
		editbtn.setAccount(user.getAccountName());
		editbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				((RoomPersonActivity) mContext).editPerson(user);
			}
		});
		ParamButton deletebtn = cache.getDeletebtn();
		deletebtn.setSecurityid(user.getAccountId()+"");
		deletebtn.setUserid(user.getAccountId()+"");
		deletebtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				final ParamButton pv = (ParamButton) view;
				mDialog = AlertUtil.msgDialog(mContext, "确定删除？",
						new View.OnClickListener() {
							public void onClick(View view) {
								// The dialog is cancelled before the delete call, so it closes
								// whatever deletePerson does afterwards.
								mDialog.cancel();
								((RoomPersonActivity) mContext).deletePerson(pv
										.getUserid());
							}
						});
				mDialog.show();
			}
		});
		return rowView;
	}

	/**
	 * Swaps the backing list without notifying, so the caller must call notifyDataSetChanged for
	 * the list view to redraw.
	 */
	public void addData(List<Object> list) {
		mLists = list;
	}
}
