/*
 * Binds a list of SpecialCheckExt records to rows of the patrol_list_item layout, showing each
 * record's check date and wiring the row's falseBtn to PatrolListActivity.takePhoto with the row
 * position. Rows are recycled through a ViewHolder stored in each view's tag, so inflation and the
 * findViewById lookups run only when a new row is created.
 */
package com.project.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.project.model.server.bo.SpecialCheckExt;
import com.project.phone.R;
import com.project.phone.ui.patrol.PatrolListActivity;

import java.text.SimpleDateFormat;
import java.util.List;

public class CheckListAdapter extends BaseAdapter {

	/**
	 * Assigned by reference in the constructor, so later changes the caller makes to this list
	 * show up at the next getView; getCount reads its size, so it must not be null.
	 */
	private List<SpecialCheckExt> mLists;

	private Context mContext;

	public final int LAYOUT_INDEX = 0;
	public final int CHECKBOX_INDEX = 10000;

	public CheckListAdapter(List<SpecialCheckExt> list, Context context) {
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

	/**
	 * The position is final so the click listener created below can capture it; each bind of a
	 * recycled row sets a new listener, replacing the one bound to the row's old position.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.patrol_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.patrol_name);
			viewHolder.okBtn = (Button) convertView.findViewById(R.id.okBtn);
			viewHolder.falseBtn = (Button) convertView
					.findViewById(R.id.falseBtn);
			viewHolder.stateCb = (CheckBox) convertView
					.findViewById(R.id.state_checkbox);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.falseBtn.setVisibility(Button.INVISIBLE);
		final SpecialCheckExt patrolExt = mLists.get(position);

		// Formats to year, month and day only. When the check date is null the text is not
		// touched, so a recycled row keeps whatever date it showed before.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		if (null != patrolExt.getCheckDate()) {
			viewHolder.name.setText(sdf.format(patrolExt.getCheckDate()));
		}
		viewHolder.falseBtn.setOnClickListener(new View.OnClickListener() {
			// The cast assumes the adapter was built with a PatrolListActivity as its context; any
			// other context throws ClassCastException when the button is clicked.
			public void onClick(View v) {
				((PatrolListActivity) mContext).takePhoto(position);
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views so getView reaches them through the tag instead of searching
	 * the layout again.
	 */
	class ViewHolder {
		TextView name;
		Button okBtn;
		Button falseBtn;
		CheckBox stateCb;
	}
}
