/*
 * Multi-select list of strings with a checkbox on every row. Checked positions live in state, and
 * the chosen labels are mirrored in mSelectStrings. Each checkbox carries its position as its view
 * id offset by CHECKBOX_INDEX, and the change listener decodes that id to toggle both structures.
 * setState and setmSelectStrings let the caller replace either one, and they are brought back in
 * step only when a checked row is bound.
 */
package com.project.phone.adapter;

import android.content.Context;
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

public class SiteTypeSelAdapter extends BaseAdapter {
	private List<String> mSelectStrings = new ArrayList<String>();
	private Context context;
	private String[] items;
	/**
	 * Offset that turns a position into a checkbox id: position 3 gets id 10003, and the listener
	 * subtracts the offset to recover 3.
	 */
	public final int CHECKBOX_INDEX = 10000;
	private HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();

	public SiteTypeSelAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;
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
	
	/**
	 * Empties only the label list and leaves state as it is, so checked rows add their labels back
	 * when next bound.
	 */
	public void setmSelectStrings(){
		this.mSelectStrings = new ArrayList<String>();
	}
	public void setState(HashMap<Integer, Boolean> state) {
		this.state = state;
	}

	public HashMap<Integer, Boolean> getState() {
		return state;
	}

	class ViewHolder {
		TextView name;
		CheckBox checkbox;
		RelativeLayout selLayout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		View view = null;
		// a fresh row is inflated every time; convertView is not recycled
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.string_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) view.findViewById(R.id.string_item);
			viewHolder.checkbox = (CheckBox) view.findViewById(R.id.checkbox_item);
			viewHolder.selLayout = (RelativeLayout) view.findViewById(R.id.sel_layout);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.checkbox.setVisibility(View.VISIBLE);

		viewHolder.checkbox.setId(position + CHECKBOX_INDEX);
		// Runs before any listener is attached to this new checkbox, so setting the check here
		// fires no toggle.
		viewHolder.checkbox.setChecked((state.get(position) != null));
		viewHolder.name.setText(items[position]);
		// A checked row's label is added once, however often the row is bound.
		if (state.get(position) != null && state.get(position)) {
			viewHolder.checkbox.setChecked(true);
			if (!mSelectStrings.contains(items[position])) {
				mSelectStrings.add(items[position]);
			}
		} else {
			viewHolder.checkbox.setChecked(false);
		}

		viewHolder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Toggles by whether the key is present rather than by isChecked. An absent key
				// adds the label and marks the position, and a present key removes both.
				int pos = buttonView.getId() - CHECKBOX_INDEX;
				boolean flag;
				if (state.get(pos) == null) {
					flag = true;
				} else {
					flag = false;
				}
				if (flag) {
					mSelectStrings.add(items[pos]);
					state.put(pos, true);
				} else {
					mSelectStrings.remove(items[pos]);
					state.remove(pos);
				}
			}
		});

		return view;
	}
}
