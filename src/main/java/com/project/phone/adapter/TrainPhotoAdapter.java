/*
 * Lists image files given as path strings, loading each picture through Util.imgExcute and caching
 * the Bitmap by position. getView reuses views through a ViewHolder tag, reads the cache first and
 * starts a load only on a miss, and that load's callback fills the slot. Tapping a picture opens
 * CheckImgActivity with all paths. In delete mode, a confirmed delete removes the file and asks
 * the host Activity to rebind.
 */
package com.project.phone.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.phone.R;
import com.project.phone.ui.patrol.CheckImgActivity;
import com.project.phone.ui.train.ImgCallBack;
import com.project.phone.ui.train.TrainActivity;
import com.project.phone.ui.train.TrainPhotoActivity;
import com.project.phone.utils.AlertUtil;
import com.project.phone.utils.Util;

import java.io.File;
import java.util.List;

public class TrainPhotoAdapter extends BaseAdapter {

	/**
	 * Each path is used both as the image source and as the file to delete.
	 */
	private List<String> dataList;
	/**
	 * Holds one decoded picture per path at the same index, null until loaded. The constructor and
	 * addData both size it from the list, so the list and this array are always replaced together.
	 */
	public Bitmap[] bitmaps;

	private LayoutInflater inflater;
	public Util util;

	private Context mContext;
	private boolean isShowDel = false;
	private AlertDialog mDialog;

	public TrainPhotoAdapter(List<String> data, Context context) {
		this.dataList = data;
		inflater = LayoutInflater.from(context);
		this.mContext = context;
		bitmaps = new Bitmap[data.size()];
		util = new Util(context);
	}

	@Override
	public int getCount() {
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setShowDel(boolean isShowDel) {
		this.isShowDel = isShowDel;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.show_pic, null);
			viewHolder = new ViewHolder();
			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.show_pic);
			viewHolder.delBtn = (TextView) convertView
					.findViewById(R.id.del_pic_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 判断是否有缓存
		if (bitmaps[position] == null) {
			// On a miss, the callback is bound to this position; it stores the result in bitmaps
			// and shows it on the view.
			util.imgExcute(viewHolder.image, new ImgClallBackLisner(position),
					dataList.get(position));
		} else {
			viewHolder.image.setImageBitmap(bitmaps[position]);
		}

		if (this.isShowDel) {
			viewHolder.delBtn.setVisibility(TextView.VISIBLE);
		}

		// 查看大图
		viewHolder.image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 把数据url传到查看大图那里去
				String[] datas = new String[dataList.size()];
				int len = datas.length;
				for (int i = 0; i < len; i++) {
					datas[i] = dataList.get(i);
				}
				Bundle bundle = new Bundle();
				bundle.putStringArray("datas", datas);
				// Request code 1110 identifies this result to the host, and the cast below needs a
				// Context that is an Activity.
				Intent intent = new Intent(mContext, CheckImgActivity.class);
				intent.putExtras(bundle);
				((Activity) mContext).startActivityForResult(intent, 1110);
			}
		});

		if (isShowDel) {
			viewHolder.delBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					mDialog = AlertUtil.msgDialog(mContext, "是否确定删除？",
							new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									// position was captured when this row was bound, so the path
									// at that index is the one deleted.
									mDialog.dismiss();

									File file = new File(dataList
											.get(position));
									// The list is only notified when a file was actually found and
									// deleted. bindData of the hosting screen still runs either way.
									if (file.exists()) {
										file.delete();
										notifyDataSetChanged();
									}

									// Any host other than TrainPhotoActivity is cast to
									// TrainActivity.
									if (mContext instanceof TrainPhotoActivity) {
										((TrainPhotoActivity) mContext).bindData();
									} else {
										((TrainActivity) mContext).bindData();
									}
								}
							});
					mDialog.show();
				}
			});
		}

		return convertView;
	}

	/**
	 * The list is swapped and the bitmap cache started anew for it. No refresh is triggered here.
	 */
	public void addData(List<String> datas) {
		this.dataList = datas;
		bitmaps = new Bitmap[datas.size()];
	}

	static class ViewHolder {
		public ImageView image;
		public TextView delBtn;
	}

	public class ImgClallBackLisner implements ImgCallBack {
		int num;

		public ImgClallBackLisner(int num) {
			this.num = num;
		}

		@Override
		public void resultImgCall(ImageView imageView, Bitmap bitmap) {
			// 缓存图片
			bitmaps[num] = bitmap;
			imageView.setImageBitmap(bitmap);
		}
	}
}
