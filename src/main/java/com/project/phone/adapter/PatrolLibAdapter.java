/*
 * Shows template fields as checkable rows and records which ones are selected, for callers to read
 * through getmMaps and getmSelList. Checking a row stores its field id mapped to its name in mMaps
 * and adds its name to mSelList, and unchecking removes both entries. Both collections outlive
 * addData, so a selection survives a change of rows.
 */
package com.project.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.project.model.server.po.SpecialTemplateField;
import com.project.phone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatrolLibAdapter extends BaseAdapter {
	
	private List<SpecialTemplateField> mLists;
	private Context mContext; 
	public final int LAYOUT_INDEX = 0;
	public final int CHECKBOX_INDEX = 10000;
	private Map<String, String> mMaps = new HashMap<String, String>();
	private List<String> mSelList = new ArrayList<String>();
	
	class ViewHolder{
		TextView name;
		CheckBox selCb;
	}
	
	public PatrolLibAdapter(List<SpecialTemplateField> list, 
			Context context) {
		mLists = list;
		mContext = context;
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.patrol_lib_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView)convertView.findViewById(R.id.lib_name_item);
			viewHolder.selCb = (CheckBox)convertView.findViewById(R.id.lib_checkbox_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		final SpecialTemplateField field = mLists.get(position);
		viewHolder.name.setText(field.getFieldName());
		
		// Set before setChecked below, so a state change fired by setChecked reaches this row's
		// field. A listener left over from the row's previous field would otherwise edit that
		// field's entries.
		viewHolder.selCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// Each name is kept only once: the contains check skips duplicates. Two fields
					// that share a name therefore share one entry, and unchecking either of them
					// removes it.
					if(mSelList != null && mSelList.size() > 0) {
						if (!mSelList.contains(field.getFieldName())) {
							mSelList.add(field.getFieldName());
						}
					} else {
						mSelList.add(field.getFieldName());
					}
					// Keyed by field id, so checking a field that is already recorded overwrites
					// the same entry instead of adding another.
					mMaps.put(field.getFieldId(), field.getFieldName());
				} else {
					mMaps.remove(field.getFieldId());
					mSelList.remove(field.getFieldName());
				}
			}
		});
		// The box shows whether this row's field is recorded, also when the row is recycled.
		viewHolder.selCb.setChecked(mMaps.containsKey(field.getFieldId()));
		return convertView;
	}
	
	/**
	 * Replaces only the rows, and mMaps and mSelList keep their entries. Rows in the new list
	 * whose ids are already recorded show as checked.
	 */
	public void addData(List<SpecialTemplateField> list) {
		mLists = list;
	}

	public Map<String, String> getmMaps() {
		return mMaps;
	}

	public List<String> getmSelList() {
		return mSelList;
	}
	
}
