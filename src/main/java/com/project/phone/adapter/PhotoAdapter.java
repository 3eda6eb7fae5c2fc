/*
 * Shows photos in a grid built from a list of file paths, caching each decoded bitmap in bitmaps
 * by position. In taken mode, an entry with an empty path is the add-photo slot: tapping it opens
 * the camera, and tapping a photo opens CheckImgActivity with the real paths. In the other mode,
 * tapping any photo opens that viewer. When deletion is enabled through setDataValue, the delete
 * button removes the file after confirmation and asks PatrolPhotoActivity to rebind. The context
 * must be an Activity, and it must be a PatrolPhotoActivity when deletion is used.
 */
package com.project.phone.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.phone.R;
import com.project.phone.ui.camera.BaseCameraPhotoActivity;
import com.project.phone.ui.patrol.CheckImgActivity;
import com.project.phone.ui.patrol.PatrolPhotoActivity;
import com.project.phone.ui.train.ImgCallBack;
import com.project.phone.utils.AlertUtil;
import com.project.phone.utils.MyFileUtils;
import com.project.phone.utils.Util;

import java.io.File;
import java.util.List;

public class PhotoAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> dataList;
	private LayoutInflater inflater;
	/**
	 * Holds one slot per path. ImgClallBackLisner fills a slot when its load finishes, and the
	 * constructor and addData size the array to the list they receive.
	 */
	public  Bitmap[] bitmaps;
	public Util util;
	private String mDeatilId;
	private AlertDialog mDialog;
	private long mTime;
	private boolean mIsTaken = false;
	private boolean isShowDel = false;
	
	public PhotoAdapter(List<String> data, Context context,boolean isTaken) {
		dataList = data;
		inflater = LayoutInflater.from(context);
		mContext = context;
		mIsTaken = isTaken;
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.show_pic, null);
			viewHolder = new ViewHolder();
			viewHolder.image = (ImageView)convertView.findViewById(R.id.show_pic);
			viewHolder.delBtn = (TextView)convertView.findViewById(R.id.del_pic_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// In taken mode, for example with the paths ["a.jpg", ""], row 0 shows a.jpg with its
		// delete button and row 1 is the add slot without one.
		if(mIsTaken) {
			if(TextUtils.isEmpty(dataList.get(position))) {
				util.imgExcute(viewHolder.image,new ImgClallBackLisner(position));
			} else {
				viewHolder.delBtn.setVisibility(View.VISIBLE);
				// A bitmap already in the cache is set directly, and only uncached positions start
				// a load through util.
				if(bitmaps[position]== null){
					util.imgExcute(viewHolder.image, new ImgClallBackLisner(position), dataList.get(position));
				}else{
					viewHolder.image.setImageBitmap(bitmaps[position]);
				}
			}
			// The empty add-photo slot has no delete button, also when its row is recycled.
			if(TextUtils.isEmpty(dataList.get(position))) {
				viewHolder.delBtn.setVisibility(View.GONE);
			}
		} else {
			if(bitmaps[position]== null){
				util.imgExcute(viewHolder.image, new ImgClallBackLisner(position), dataList.get(position));
			}else{
				viewHolder.image.setImageBitmap(bitmaps[position]);
			}
			// In this mode the button is only ever made visible, so its visibility otherwise
			// depends on the layout default.
			if(isShowDel) {
				viewHolder.delBtn.setVisibility(View.VISIBLE);
			}
		}
		
		if(mIsTaken) {
			viewHolder.image.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					// An empty path marks the slot for taking a new photo
					if(TextUtils.isEmpty(dataList.get(position))) {
						// The camera activity receives a storage path derived from the detail id,
						// together with the patrol time last passed to setDataValue. Its result
						// returns to the activity under request code 1110.
						String path =  MyFileUtils.getPatrolIDPath(mContext, mDeatilId);
						Intent intent = new Intent(mContext, BaseCameraPhotoActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("path", path);
						bundle.putBoolean("isMutil", true);
						bundle.putInt("takeType", 1);
						bundle.putString("busiDetailId", mDeatilId);
						bundle.putLong("patrolTime",mTime);
				    	intent.putExtras(bundle);
						((Activity)mContext).startActivityForResult(intent, 1110);
					}else {
						String[] datas = new String[dataList.size()];
						int len = datas.length;
						
						// A trailing add slot is left out: for ["a.jpg", "b.jpg", ""] the viewer
						// gets ["a.jpg", "b.jpg"]. This only handles an add slot that sits in last
						// place.
						if(TextUtils.isEmpty(dataList.get(dataList.size() -1))) {
							datas = new String[dataList.size() -1];
							len = dataList.size() -1;
						}
						for(int i=0;i<len;i++) {
							datas[i] = dataList.get(i);
						}
						Bundle bundle = new Bundle();
				    	bundle.putStringArray("datas", datas);  
				    	Intent intent = new Intent(mContext,CheckImgActivity.class);
				    	intent.putExtras(bundle);
				    	((Activity)mContext).startActivityForResult(intent, 1110);
					}
				}
			});
		} else {
			viewHolder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					String[] datas = new String[dataList.size()];
					int len = datas.length;
					for(int i=0;i<len;i++) {
						datas[i] = dataList.get(i);
					}
					Bundle bundle = new Bundle();
			    	bundle.putStringArray("datas", datas);  
			    	Intent intent = new Intent(mContext,CheckImgActivity.class);
			    	intent.putExtras(bundle);
			    	((Activity)mContext).startActivityForResult(intent, 1110);
				}
			});
		}
		
		if(isShowDel) {
			viewHolder.delBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					mDialog = AlertUtil.msgDialog(mContext, "是否确定删除？", new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							mDialog.dismiss();
							// Deletes the path at the position captured when this row was bound.
							File file = new File(dataList.get(position));
					    	if(file.exists()) {
					    		file.delete();
					    		// The activity's bindData runs whether or not the file existed, so
					    		// the activity's list is reloaded either way.
					    		notifyDataSetChanged();
					    	}
					    	((PatrolPhotoActivity)mContext).bindData();
						}
					});
					mDialog.show();
				}
			});
		}

		return convertView;
	}
	
	/**
	 * Drops every cached bitmap, because the same positions may now refer to different paths.
	 */
	public void addData(List<String> list) {
		dataList = list;
		bitmaps = new Bitmap[list.size()];
	}
	
	/**
	 * Must be called before rows are bound. getView attaches the delete listener only while
	 * isShowDel is true, and the camera launch uses the id and time stored here.
	 */
	public void setDataValue(String id, long time,boolean isShowDel) {
		this.mDeatilId = id;
		this.mTime = time;
		this.isShowDel = isShowDel;
	}
	
	static class ViewHolder {
		public ImageView image;
		public TextView delBtn;
	}
	
	/**
	 * Stores the loaded bitmap under the position it was created for, then shows it on the view
	 * passed in.
	 */
	public class ImgClallBackLisner implements ImgCallBack {

		int num = 0;
		public ImgClallBackLisner(int num) {
			this.num = num;
		}
		@Override
		public void resultImgCall(ImageView imageView, Bitmap bitmap) {
			bitmaps[num] = bitmap;
			imageView.setImageBitmap(bitmap);
		}
	
	}
}
