/*
 * List of strings that can highlight a single row or, in multi-choice mode, show a checkbox per
 * row. Checked positions are keys in state and their labels are kept in mSelectStrings. Each
 * checkbox id is the position plus CHECKBOX_INDEX, which the listener decodes back to a position.
 * The item "其他" gets no checkbox and is never added to the selection. setSelect chooses the
 * highlighted row, and the caller must refresh the list to show it.
 */
package com.project.phone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.project.phone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StringAdapter extends BaseAdapter {
	private List<String> mSelectStrings = new ArrayList<String>();
	private Context context;
	private String[] items;
	public final int CHECKBOX_INDEX = 10000;
	/**
	 * A position counts as checked whenever its key exists, whatever its value. The map is
	 * package-visible and can be replaced through setState.
	 */
	HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();
	/**
	 * When false, no row shows a checkbox, so the only visible choice is the setSelect highlight.
	 */
	private boolean mMutilChoise = false;

	public StringAdapter(Context context, String[] items, boolean multiChoise) {
		this.context = context;
		this.items = items;
		this.mMutilChoise = multiChoise;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<String> getmSelectStrings() {
		return mSelectStrings;
	}
	
	public void setmSelectStrings(){
		this.mSelectStrings = new ArrayList<String>();
	}
	public void setState(HashMap<Integer, Boolean> state) {
		this.state = state;
	}

	class ViewHolder {
		TextView name;
		CheckBox checkbox;
		RelativeLayout selLayout;
	}
	private boolean isSelect = false;
	private int selPos = -1;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.string_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.string_item);
			viewHolder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox_item);
			viewHolder.selLayout = (RelativeLayout) convertView.findViewById(R.id.sel_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (mMutilChoise) {
			// 显示复选框
			viewHolder.checkbox.setVisibility(View.VISIBLE);
				// The "其他" row hides its checkbox even in multi-choice mode.
				if (items[position].equals("其他")) {
					viewHolder.checkbox.setVisibility(View.GONE);
				}
		} else {
			viewHolder.checkbox.setVisibility(View.GONE);
		}
		// A recycled row still carries the listener of its previous position, so it is taken off
		// before the check state is set.
		viewHolder.checkbox.setOnCheckedChangeListener(null);
		viewHolder.checkbox.setChecked(state.get(position) != null);
		viewHolder.checkbox.setId(position + CHECKBOX_INDEX);
		viewHolder.name.setText(items[position]);
		viewHolder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Toggles by whether the key is present: if absent, it adds the label and marks
				// the position, and if present, it removes both. A change on "其他" with no key does
				// nothing.
				int pos = buttonView.getId() - CHECKBOX_INDEX;
				boolean flag;
				if (state.get(pos) == null) {
					flag = true;
				} else {
					flag = false;
				}
				if (flag) {
					if (!items[pos].equals("其他")) {
						mSelectStrings.add(items[pos]);
						state.put(pos, true);
					}
				} else {
					mSelectStrings.remove(items[pos]);
					state.remove(pos);
				}
			}
		});

		// Sets the same value as above, so the newly attached listener sees no change and does not
		// fire.
		if (state.get(position) == null) {
			viewHolder.checkbox.setChecked(false);
		} else {
			viewHolder.checkbox.setChecked(true);
		}
		// Only the row at selPos is highlighted. selPos -1 matches no row. Other rows get the plain
		// colours back, as a recycled row may have been the highlighted one.
		if(isSelect&&position==selPos){
			viewHolder.selLayout.setBackgroundColor(context.getResources().getColor(R.color.color16a847));
			viewHolder.name.setTextColor(Color.WHITE);
		} else {
			viewHolder.selLayout.setBackgroundColor(Color.TRANSPARENT);
			viewHolder.name.setTextColor(context.getResources().getColor(R.color.font2_color));
		}
		return convertView;
	}
	/**
	 * Stores the highlight choice only. Passing false or -1 clears it once the list is redrawn.
	 */
	public void setSelect(boolean issel,int pos){
		isSelect = issel;
		selPos = pos;
	}
}
