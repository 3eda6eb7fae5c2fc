/*
 * Adapter for a grid of text tiles, one per HashMap, each showing that map's "itemText" value. The
 * constructor either uses the caller's list directly or, when given null, builds one map per
 * TITLES entry in array order. getView inflates grid_item only when no recycled view is offered,
 * then fills its title TextView.
 */
package com.project.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.project.phone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The home screen's tiles ("首页功能格子"): each item is a HashMap whose "itemText" is the label
 * MainActivity dispatches on; a null list gives the default tiles.
 */
public class GridAdapter extends BaseAdapter {
	/**
	 * Order here is the display order of the default tiles; fourteen entries give fourteen cells.
	 */
	private static final String[] TITLES = { "日常巡检", "设备类型", "通知", "防火预案", "帮助", "巡查计划",
			"人员管理", "历史记录", "故障跟踪", "企业信息", "离线记录", "专项检查", "培训演练", "巡点管理" };

	private List<HashMap<String, Object>> mList;
	private Context mContext;

	public GridAdapter(List<HashMap<String, Object>> list, Context context) {
		mContext = context;
		if (list == null) {
			list = new ArrayList<HashMap<String, Object>>();
			for (String title : TITLES) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("itemText", title);
				list.add(map);
			}
		}
		// The caller's list is kept by reference, so later changes to it show after
		// notifyDataSetChanged.
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item, null);
		}
		TextView title = (TextView) convertView.findViewById(R.id.title);
		// A value under "itemText" that is not a String throws ClassCastException here.
		title.setText((String) mList.get(position).get("itemText"));
		return convertView;
	}
}
