/*
 * Shows the photos in the train photo directory as a grid with delete buttons enabled. The grid is
 * rebuilt in onResume, so files added or removed while another screen was in front appear when
 * this one returns.
 */
package com.project.phone.ui.train;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.project.phone.R;
import com.project.phone.adapter.TrainPhotoAdapter;
import com.project.phone.bean.FileTraversal;
import com.project.phone.ui.BaseActivity;
import com.project.phone.utils.MyFileUtils;
import com.project.phone.utils.Util;
import com.project.phone.view.MyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TrainPhotoActivity extends BaseActivity {
	private MyGridView mGridView;
	private TrainPhotoAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onCreated(R.layout.train_photo);
	}

	@Override
	public void populateUI() {
		super.populateUI();
		mGridView = (MyGridView) findViewById(R.id.photo_gridView);
	}

	@Override
	public void bindUI() {
		super.bindUI();
		mHeaderTitle.setText("照片列表");
	}
	@Override
	protected void onResume() {
		super.onResume();
		bindData();
	}
	
	//绑定数据
		public void bindData(){
			// Lists the directory's files as absolute paths and lets Util.LocalImgFileList group
			// them, showing only the first group's filecontent; an empty or missing directory
			// gives an empty grid.
			ArrayList<String> imglist=new ArrayList<String>();
			File file = new File(MyFileUtils.getTrainPath(TrainPhotoActivity.this)); 
			File[] files = file.listFiles();
			if(null != files&&files.length>0){
				for (File imgFile : files) {
					imglist.add(imgFile.getAbsolutePath());
				}
			}
			List<FileTraversal> filelist=new ArrayList<FileTraversal>();
			Util util=new Util(TrainPhotoActivity.this);
			filelist=util.LocalImgFileList(imglist);
			List<String> list = new ArrayList<String>();
			if(null!=filelist&&filelist.size()>0){
				list=filelist.get(0).filecontent;
				mAdapter = new TrainPhotoAdapter(list, TrainPhotoActivity.this);
			}else{
				mAdapter = new TrainPhotoAdapter(list, TrainPhotoActivity.this);
			}
			mGridView.setAdapter(mAdapter);
			mAdapter.setShowDel(true);
		}

	@Override
	public void bindListener() {
		super.bindListener();
		mBackbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
