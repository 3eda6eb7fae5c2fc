/*
 * Shows the photos stored in one check detail's folder and lets the user edit that detail's fault
 * description, then hands the edited detail back to the caller. bindUI reads the detail, its
 * position and the parent check from the launching intent and stamps the screen with the current
 * time. bindData rebuilds the photo grid from the folder each time it runs: on bind, on resume and
 * after request 1110 returns. The save button only updates the in-memory detail. The caller sees
 * changes only through backFinish, which back() reaches from both the header button and the
 * hardware back key.
 */
package com.project.phone.ui.patrol;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.model.server.bo.SpecialCheckDetailExt;
import com.project.model.server.bo.SpecialCheckExt;
import com.project.phone.R;
import com.project.phone.adapter.PhotoAdapter;
import com.project.phone.bean.FileTraversal;
import com.project.phone.ui.BaseActivity;
import com.project.phone.utils.AlertUtil;
import com.project.phone.utils.MyFileUtils;
import com.project.phone.utils.Util;
import com.project.phone.view.MyGridView;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 图片详细页面
 * 
 */

public class PatrolPhotoActivity extends BaseActivity {

	private LinearLayout mHistroyLayout;
	private Button mSaveBtn;
	private MyGridView mGridView;
	private EditText mPatrolDesEdt;
	private SpecialCheckDetailExt mBusiDetail;
	private TextView mTimeTxt;
	/**
	 * Capture time in milliseconds, set once in bindUI; save and backFinish parse the label's
	 * text, not this field, back into the check date.
	 */
	private long mTime = 0;
	/**
	 * The time label and the parses in save and backFinish all use this pattern, so they must keep
	 * the same format; its precision is seconds, so milliseconds are lost on the round trip.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Index of mBusiDetail inside mDatas; backFinish replaces the element at this index.
	 */
	private int mPos = 0;
	private List<SpecialCheckDetailExt> mDatas = new ArrayList<SpecialCheckDetailExt>();
	private SpecialCheckExt mExt = new SpecialCheckExt();
	private PhotoAdapter mAdapter;
	private AlertDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onCreated(R.layout.patrol_photo);
	}

	@Override
	public void populateUI() {
		super.populateUI();
		mSaveBtn = (Button) findViewById(R.id.save_btn_item);
		mPatrolDesEdt = (EditText) findViewById(R.id.patrol_edt_item);
		mGridView = (MyGridView) findViewById(R.id.photo_gridView);
		mHistroyLayout = (LinearLayout) findViewById(R.id.history_photos_ll);
		mTimeTxt = (TextView) findViewById(R.id.take_time_item);
	}

	@Override
	public void bindUI() {
		super.bindUI();
		mTime = System.currentTimeMillis();
		mHistroyLayout.removeAllViews();
		mHistroyLayout.setVisibility(View.VISIBLE);
		mHeaderTitle.setText("照片列表");
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mBusiDetail = (SpecialCheckDetailExt) bundle.get("busiDetail");
			mPos = bundle.getInt("position");
			mExt = (SpecialCheckExt) bundle.get("busiExt");
			// backFinish replaces element mPos of this list and sets the list back on mExt.
			mDatas = mExt.getDetailList();
			MyFileUtils.getPatrolIDPath(this,mBusiDetail.getDetailId());
			// 故障描述
			mPatrolDesEdt.setText(mBusiDetail.getCheckDescribe());
		}
		// 绑定数据
		bindData();
		mTimeTxt.setText(sdf.format(new Date(mTime)));

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 刷新
		bindData();
	}

	/**
	 * 绑定数据
	 */
	public void bindData() {
		// Absolute paths of every entry in the detail's folder; a missing or empty folder gives an
		// empty list.
		ArrayList<String> imglist = new ArrayList<String>();
		File file = new File(MyFileUtils.getPatrolIDPath(this,mBusiDetail.getDetailId()) );
		File[] files = file.listFiles();
		if(files!=null&&files.length>0){
			for(File imageFile:files){
				imglist.add(imageFile.getAbsolutePath());
			}
		}
		List<FileTraversal> filelist = new ArrayList<FileTraversal>();
		Util util = new Util(this);
		// Only the first group returned is used for the grid.
		filelist = util.LocalImgFileList(imglist);
		if(filelist!=null&&filelist.size()>0){
			// 获取到本地
			List<String> list = filelist.get(0).filecontent;
			// 刷新图片
			if (list.size() < 6) {
				// Below six photos an empty-string entry is appended and the adapter gets true;
				// for example, four files give five entries. At six or more the list is shown as
				// it is, with false.
				list.add(list.size(), "");
				mAdapter = new PhotoAdapter(list, this, true);
			} else {
				mAdapter = new PhotoAdapter(list, this,false);
			}
		}else{
			// With no images the grid holds just the single empty-string entry, again with true.
			List<String> list = new ArrayList<String>();
			list.add(list.size(), "");
			mAdapter = new PhotoAdapter(list, this, true);
		}
		mGridView.setAdapter(mAdapter);
		// The adapter is recreated on every bindData, so its detail id and time must be set again
		// each time.
		mAdapter.setDataValue(mBusiDetail.getDetailId(), mTime, true);
	}

	@Override
	public void bindListener() {
		super.bindListener();
		mBackbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
			}
		});
		mSaveBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is trimmed here, so spaces alone count as empty; back() checks the
				// untrimmed text.
				String des = mPatrolDesEdt.getText().toString().trim();
				if (TextUtils.isEmpty(des)) {
					showMessage("请输入故障描述");
				} else {
					try {
						// Copies the label's time into the check date; a parse failure is only
						// printed and the old date stays.
						mBusiDetail.setCheckDate(sdf.parse(mTimeTxt.getText()
								.toString()));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// Changes stay on mBusiDetail; they reach the caller only through backFinish,
					// and back() compares against this saved text.
					mBusiDetail.setCheckDescribe(des);
					showMessage("保存成功");
				}
			}
		});
	}
	
	/**
	 * Picks how to leave from the description and the photo folder. With no text, or after
	 * confirming a changed text: an existing empty folder is deleted and the screen finishes with
	 * no result, a folder holding files returns via backFinish(true), and no folder just finishes.
	 * Text equal to the saved description returns via backFinish(false).
	 */
	private void back() {
		String des = mPatrolDesEdt.getText().toString();
		if (TextUtils.isEmpty(des)) {
			// 故障描述为空
			File file=new File(MyFileUtils.getPatrolIDPath(this,mBusiDetail.getDetailId()));
			if(file.exists()){
				// 已经存入照片
				if(file.list().length==0){
					// 文件夹下没有文件，直接删除文件夹
					try {
						MyFileUtils.deteleDatas(new File(MyFileUtils.getPatrolIDPath(this,mBusiDetail.getDetailId())));
					} catch (IOException e) {
						e.printStackTrace();
					}
					finish();
				}else{
					backFinish(true);
				}
			}else{
				// 还未存入照片
				finish();
			}
		} else {
			// 故障描述不为空
			String value = mBusiDetail.getCheckDescribe();
			// An empty stored description never matches, so typed text with nothing saved always
			// goes through the confirmation dialog.
			if (!TextUtils.isEmpty(value) && value.equals(des)) {
				// 未改变
				backFinish(false);
			} else {
				// 改变
				mDialog = AlertUtil.msgDialog(this, "故障描述有变更，您确定返回？",
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								mDialog.dismiss();
								// 删除
								File file=new File(MyFileUtils.getPatrolIDPath(PatrolPhotoActivity.this,mBusiDetail.getDetailId()));
								if(file.exists()){
									// 已经存入照片
									if(file.list().length==0){
										// 文件夹下没有文件，直接删除文件夹
										try {
											MyFileUtils.deteleDatas(new File(MyFileUtils.getPatrolIDPath(PatrolPhotoActivity.this,mBusiDetail.getDetailId())));
										} catch (IOException e) {
											e.printStackTrace();
										}
										finish();
									}else{
										backFinish(true);
									}
								}else{
									// 还未存入照片
									finish();
								}
							}
						});
				mDialog.show();
			}
		}
	}
	
	/**
	 * isNull true clears the description before returning; back() passes true when the text is
	 * empty or a changed text is abandoned. The detail is marked "update" and written at mPos into
	 * the list. The parent check then goes back with RESULT_OK under "busiExt", plus the position.
	 */
	private void backFinish(boolean isNull){
		if(mDatas==null){
			mDatas=new ArrayList<SpecialCheckDetailExt>();
		}
		// 返回取值
		if(isNull){
			mBusiDetail.setCheckDescribe("");
		}
		try {
			mBusiDetail.setCheckDate(sdf.parse(mTimeTxt.getText().toString()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		mBusiDetail.setSubmitState("update");
		mDatas.set(mPos, mBusiDetail);
		mExt.setDetailList(mDatas);
		Bundle bundle=new Bundle();
		bundle.putInt("position", mPos);
		bundle.putSerializable("busiExt", mExt);
		Intent intent=new Intent(this,PatrolListActivity.class);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 1110 refreshes the grid from the folder; other codes are ignored.
		case 1110:
			bindData();
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b;
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			back();
			// back() has finished the screen or opened the confirmation dialog, so the key is used
			// here and not passed on to the default back handling.
			b=true;
		}else{
			b=super.onKeyDown(keyCode, event);
		}
		return b;
	}

}
