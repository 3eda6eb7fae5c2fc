/*
 * Lists MessageExt notifications in notify_list_item rows showing the title and creation time.
 * Both are greyed out for messages whose state is 1, and the normal font colours are used
 * otherwise. Child views are looked up once per new row and kept in a ViewHolder in the tag.
 */
package com.project.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.project.model.protal.bo.MessageExt;
import com.project.phone.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class NotifyAdapter extends BaseAdapter {

	private List<Object> mLists;

	private Context mContext;

	public NotifyAdapter(List<Object> list, Context context) {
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.notify_list_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.addtime = (TextView) convertView.findViewById(R.id.addtime);
			holder.isRead = (TextView) convertView.findViewById(R.id.mes_unread);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder)convertView.getTag();
		}

		final MessageExt mes = (MessageExt) mLists.get(position);

		holder.title.setText(mes.getMessageTitle());
		// Shows the creation time to the second, year first.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		holder.addtime.setText(sdf.format(mes.getCreateDate()));
		
		// Both branches set both colours, so a recycled row never keeps the previous message's
		// styling.
		if(mes.getMessageState() == 1) {
			holder.title.setTextColor(mContext.getResources().getColor(R.color.colorcdcdcd));
			holder.addtime.setTextColor(mContext.getResources().getColor(R.color.colorcdcdcd));
		} else {
			holder.title.setTextColor(mContext.getResources().getColor(R.color.font2_color));
			holder.addtime.setTextColor(mContext.getResources().getColor(R.color.font5_color));
		}
		return convertView;
	}

	/**
	 * Replaces the backing list reference; notifyDataSetChanged is needed afterwards for the list
	 * view to redraw.
	 */
	public void addData(List<Object> list) {
		mLists = list;
	}
	
	/**
	 * Holds a row's child views so reused rows skip the findViewById lookups.
	 */
	class ViewHolder {
		TextView title;
		TextView addtime;
		TextView isRead;
	}
}
