/*
 * Shows site types as rows with a name and edit and delete buttons, and hands both actions to the
 * hosting SiteTypeActivity. Public types (isPublic 1) always hide the buttons. For other types the
 * buttons show unless the userType saved in the "userinfo" preferences is "2". Delete asks for
 * confirmation first, through a dialog kept in mDialog. Every item is cast to SiteType and the
 * context to SiteTypeActivity, so both must be of those types.
 */
package com.project.phone.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.project.model.server.po.SiteType;
import com.project.phone.R;
import com.project.phone.ui.device.SiteTypeActivity;
import com.project.phone.utils.AlertUtil;

import java.util.List;

public class SiteTypeAdapter extends BaseAdapter {
	/**
	 * Items must be SiteType instances, because getView casts each one.
	 */
	private List<Object> mLists;
	private Context mContext;
	/**
	 * Holds the confirmation dialog opened last, so its confirm handler can cancel it before
	 * deleting.
	 */
	private AlertDialog mDialog;

	public SiteTypeAdapter(List<Object> list, Context context) {
		this.mLists = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mLists.size();
	}

	@Override
	public Object getItem(int position) {
		return mLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	class ViewHolder {
		TextView name;
		Button editBtn;
		Button delBtn;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.sitetype_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.sitetype_name_item);
			viewHolder.editBtn = (Button) convertView.findViewById(R.id.edit_btn_item);
			viewHolder.delBtn = (Button) convertView.findViewById(R.id.delete_btn_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final SiteType site = (SiteType) mLists.get(position);
		// Concatenation turns a null name into the text "null" instead of failing.
		String name = site.getSiteTypeName()+"";
		viewHolder.name.setText(name);
		
		if(site.getIsPublic()==1){
			viewHolder.editBtn.setVisibility(View.INVISIBLE);
			viewHolder.delBtn.setVisibility(View.INVISIBLE);
		}else{
			// userType defaults to "0" when it has not been saved, which keeps the buttons
			// visible.
			SharedPreferences sp  = mContext.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
			String userType =sp.getString("userType", "0");
			if(userType.equals("2")){
				viewHolder.editBtn.setVisibility(View.INVISIBLE);
				viewHolder.delBtn.setVisibility(View.INVISIBLE);
			}else{
				viewHolder.editBtn.setVisibility(View.VISIBLE);
				viewHolder.delBtn.setVisibility(View.VISIBLE);
			}
		}
		
		viewHolder.editBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				((SiteTypeActivity)mContext).updateSiteType(site.getSiteTypeId(),site.getSiteTypeName(),site.getOrgId());
			}
		});
		viewHolder.delBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The site type is deleted only from the listener passed to AlertUtil.msgDialog,
				// after the dialog has been cancelled.
				mDialog = AlertUtil.msgDialog(mContext,"确定删除？",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mDialog.cancel();
							((SiteTypeActivity)mContext).deleteSiteType(site.getSiteTypeId());
						}
			         });
				mDialog.show();
			}
		});
		return convertView;
	}

	public void addData(List<Object> list) {
		this.mLists = list;
	}
}
