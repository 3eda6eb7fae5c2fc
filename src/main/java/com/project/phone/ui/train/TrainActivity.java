/*
 * Collects one drill record through a form of eight text fields plus a photo grid, and saves it
 * through the Train content provider. Tapping a field or its arrow opens TrainEditActivity with a
 * request code from 1 to 7, and onActivityResult writes the returned "itemValue" into the matching
 * field; the date field uses a date picker instead. Both photo options return under request code
 * 1100, and a successful return makes bindData rebuild the grid from the train photo directory.
 * Saving checks every field, replaces this orgId's provider rows with the form values, then hands
 * each file in the photo directory to MyFileUtils.removeFile and closes the screen.
 */
package com.project.phone.ui.train;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.phone.R;
import com.project.phone.adapter.TrainPhotoAdapter;
import com.project.phone.bean.FileTraversal;
import com.project.phone.provider.db.FireTable;
import com.project.phone.ui.BaseActivity;
import com.project.phone.ui.camera.BaseCameraPhotoActivity;
import com.project.phone.utils.MyFileUtils;
import com.project.phone.utils.Util;
import com.project.phone.view.MyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TrainActivity extends BaseActivity implements OnClickListener {
	private Button mAddBtn;

	private MyGridView mGridView;
	private TrainPhotoAdapter mAdapter;

	private TextView mTrainDateTxt;
	private TextView mAddrTxt;
	private TextView mHeaderTxt;
	private TextView mContentTxt;
	private TextView mPeopleTxt;
	private TextView mPlanTxt;
	private TextView mResultTxt;
	private TextView mAdviceTxt;

	private Button mDateBtn;
	private Button mAddrBtn;
	private Button mHeaderBtn;
	private Button mContentBtn;
	private Button mPeopleBtn;
	private Button mPlanBtn;
	private Button mResultBtn;
	private Button mAdviceBtn;

	/**
	 * Set by the add button just before show(), so the item listeners that dismiss it act on the
	 * dialog they belong to.
	 */
	private AlertDialog mMoreDialog;

	/**
	 * Captured once when the activity is created and never updated, so the picker opens on that
	 * day rather than on the date last chosen.
	 */
	final Calendar calendar = Calendar.getInstance();
	final DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker datePicker, int year, int month, int day) {
			// The month arrives zero-based, hence the +1; single digits are zero-padded, so month
			// index 2 and day 5 produce "-03-05" after the year.
			String mm = month + 1 + "";
			String dd = day + "";
			if (month + 1 < 10) {
				mm = "0" + mm;
			}
			if (day < 10) {
				dd = "0" + dd;
			}
			String date = year + "-" + mm + "-" + dd;
			mTrainDateTxt.setText(date);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onCreated(R.layout.train);
	}

	/**
	 * Only looks up views; bindListener dereferences every one of these fields, so it must run
	 * after this method.
	 */
	@Override
	public void populateUI() {
		super.populateUI();
		mAddBtn = (Button) findViewById(R.id.add_Btn);

		mGridView = (MyGridView) findViewById(R.id.photo_gridView1);

		mTrainDateTxt = (TextView) findViewById(R.id.train_date);
		mAddrTxt = (TextView) findViewById(R.id.train_addr);
		mHeaderTxt = (TextView) findViewById(R.id.train_header);
		mContentTxt = (TextView) findViewById(R.id.train_content);
		mPeopleTxt = (TextView) findViewById(R.id.train_people);
		mPlanTxt = (TextView) findViewById(R.id.train_plan);
		mResultTxt = (TextView) findViewById(R.id.train_result);
		mAdviceTxt = (TextView) findViewById(R.id.train_advice);

		mDateBtn = (Button) findViewById(R.id.train_date_arrow);
		mAddrBtn = (Button) findViewById(R.id.train_addr_arrow);
		mHeaderBtn = (Button) findViewById(R.id.train_header_arrow);
		mContentBtn = (Button) findViewById(R.id.train_content_arrow);
		mPeopleBtn = (Button) findViewById(R.id.train_people_arrow);
		mPlanBtn = (Button) findViewById(R.id.train_plan_arrow);
		mResultBtn = (Button) findViewById(R.id.train_result_arrow);
		mAdviceBtn = (Button) findViewById(R.id.train_advice_arrow);
	}

	/**
	 * The header's right button becomes the save action that bindListener wires up.
	 */
	@Override
	public void bindUI() {
		super.bindUI();
		mHeaderTitle.setText("培训演练");
		mRightbtn.setVisibility(View.VISIBLE);
		mRightbtn.setBackground(null);
		mRightbtn.setText("保存");
	}

	@Override
	public void bindListener() {
		super.bindListener();

		// The date is never typed by hand: tapping the field opens a picker that the back key
		// cannot dismiss, and its result goes through dateListener.
		mTrainDateTxt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog dialog = new DatePickerDialog(TrainActivity.this,
						dateListener, calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH));
				dialog.setCancelable(false);
				dialog.show();
			}
		});

		mDateBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The arrow replays the text view's click, so both open the same picker.
				mTrainDateTxt.performClick();
			}
		});

		// The other seven fields and their arrows share the activity's onClick, which tells them
		// apart by view id.
		mAddrTxt.setOnClickListener(this);
		mHeaderTxt.setOnClickListener(this);
		mContentTxt.setOnClickListener(this);
		mPlanTxt.setOnClickListener(this);
		mPeopleTxt.setOnClickListener(this);
		mAdviceTxt.setOnClickListener(this);
		mResultTxt.setOnClickListener(this);

		mAddrBtn.setOnClickListener(this);
		mHeaderBtn.setOnClickListener(this);
		mContentBtn.setOnClickListener(this);
		mPlanBtn.setOnClickListener(this);
		mPeopleBtn.setOnClickListener(this);
		mAdviceBtn.setOnClickListener(this);
		mResultBtn.setOnClickListener(this);

		mBackbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaves without saving, so nothing is written to the provider.
				finish();
			}
		});
		mAddBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// titles and listeners are parallel lists that newMoreDialog pairs by index, so
				// each add to one needs a matching add to the other.
				List<String> titles = new ArrayList<String>();
				List<OnClickListener> listeners = new ArrayList<OnClickListener>();
				titles.add("从手机相册选择");
				listeners.add(new OnClickListener() {
					@Override
					public void onClick(View view) {
						mMoreDialog.dismiss();
						Intent intent = new Intent(TrainActivity.this,
								ImgFileListActivity.class);
						// Both photo sources use request code 1100, so onActivityResult refreshes
						// the grid the same way for either.
						startActivityForResult(intent, 1100);
					}
				});
				titles.add("拍照");
				listeners.add(new OnClickListener() {
					@Override
					public void onClick(View view) {
						mMoreDialog.dismiss();
						Intent intent = new Intent(TrainActivity.this,
								BaseCameraPhotoActivity.class);
						Bundle bundle = new Bundle();
						bundle.putBoolean("isMutil", true);
						bundle.putInt("takeType", 3);// 培训演练
						intent.putExtras(bundle);
						startActivityForResult(intent, 1100);
					}
				});
				mMoreDialog = newMoreDialog(titles, listeners);
				mMoreDialog.show();
			}
		});

		mRightbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String date = mTrainDateTxt.getText().toString();
				String addr = mAddrTxt.getText().toString();
				String header = mHeaderTxt.getText().toString();
				String content = mContentTxt.getText().toString();
				String people = mPeopleTxt.getText().toString();
				String result = mResultTxt.getText().toString();
				String advice = mAdviceTxt.getText().toString();
				String plan = mPlanTxt.getText().toString();

				// Fields are checked in this order and only the first empty one is reported;
				// saving goes ahead only when all eight hold text.
				if (TextUtils.isEmpty(date)) {
					showMessage("请选择演练时间");
				} else if (TextUtils.isEmpty(addr)) {
					showMessage("请填写演练地点");
				} else if (TextUtils.isEmpty(header)) {
					showMessage("请填写演练负责人");
				} else if (TextUtils.isEmpty(content)) {
					showMessage("请填写演练内容");
				} else if (TextUtils.isEmpty(plan)) {
					showMessage("请填写演练方案");
				} else if (TextUtils.isEmpty(people)) {
					showMessage("请填写参加人员");
				} else if (TextUtils.isEmpty(result)) {
					showMessage("请填写演练总结");
				} else if (TextUtils.isEmpty(advice)) {
					showMessage("请填写演练意见");
				} else {
					// The record is written before any photo is handed off, and the screen closes
					// even when the photo directory is empty or listFiles returns null.
					addTrain();
					String path = MyFileUtils
							.getTrainPath(TrainActivity.this);
					File sdCardDir = new File(path);
					File[] files = sdCardDir.listFiles();
					if (null != files && files.length > 0) {
						for (File file : files) {
							// The same "workerid" value that addTrain stores as orgId is passed
							// with each file and the upload directory.
							SharedPreferences sharedPreferences = getSharedPreferences(
									"userinfo", Context.MODE_PRIVATE);
							String orgId = sharedPreferences.getString(
									"workerid", "0");
							MyFileUtils
									.removeFile(TrainActivity.this,
											file,
											orgId,
											MyFileUtils
													.getUploadTrainPath(TrainActivity.this));
						}
					}
					finish();
				}
			}
		});
	}

	// 写入数据库
	private void addTrain() {
		// orgId comes from the "workerid" preference and falls back to "0" when none is stored.
		SharedPreferences sharedPreferences = getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		String orgId = sharedPreferences.getString("workerid", "0");
		Uri uri = Uri.withAppendedPath(FireTable.Train.CONTENT_URI, "");
		Cursor cursor = null;
		try {
			// The unfiltered query only counts rows in the whole table; the delete runs when any
			// row exists and is limited to this orgId, so saving again replaces the record instead
			// of adding another.
			cursor = this.getContentResolver().query(uri, null, null, null,
					null);
			int nums = cursor.getCount();
			if (nums > 0) {
				this.getContentResolver().delete(uri, "orgId=?",
						new String[] { orgId });
			}
		} finally {
			// Closed in finally so the cursor is released even if the count or the delete throws.
			if (cursor != null) {
				cursor.close();
			}
		}

		// Values are the texts the save handler has already checked as non-empty; the keys are the
		// provider's column names.
		ContentValues values = new ContentValues();
		values.put("orgId", orgId);
		values.put("header", mHeaderTxt.getText().toString());
		values.put("people", mPeopleTxt.getText().toString());
		values.put("content", mContentTxt.getText().toString());
		values.put("plan", mPlanTxt.getText().toString());
		values.put("result", mResultTxt.getText().toString());
		values.put("advice", mAdviceTxt.getText().toString());
		values.put("date", mTrainDateTxt.getText().toString());
		values.put("address", mAddrTxt.getText().toString());
		this.getContentResolver().insert(uri, values);
	}

	/**
	 * Codes 1 to 7 mirror those sent from onClick, and a canceled edit leaves its field unchanged;
	 * 1100 rescans the photos only after a successful pick or shot.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				mAddrTxt.setText(data.getExtras().getString("itemValue"));
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				mHeaderTxt.setText(data.getExtras().getString("itemValue"));
			}
			break;
		case 3:
			if (resultCode == RESULT_OK) {
				mContentTxt.setText(data.getExtras().getString("itemValue"));
			}
			break;
		case 4:
			if (resultCode == RESULT_OK) {
				mPlanTxt.setText(data.getExtras().getString("itemValue"));
			}
			break;
		case 5:
			if (resultCode == RESULT_OK) {
				mPeopleTxt.setText(data.getExtras().getString("itemValue"));
			}
			break;
		case 6:
			if (resultCode == RESULT_OK) {
				mResultTxt.setText(data.getExtras().getString("itemValue"));
			}
			break;
		case 7:
			if (resultCode == RESULT_OK) {
				mAdviceTxt.setText(data.getExtras().getString("itemValue"));
			}
			break;
		case 1100: 
			if(resultCode == RESULT_OK){
				bindData();
			}
			break;
		default:
			break;
		}
	}
	
	

	/**
	 * Builds a bottom-anchored dialog from the dialog_more layout with one button per title, each
	 * wired to the listener at the same index; listeners must hold at least titles.size() entries.
	 */
	public AlertDialog newMoreDialog(List<String> titles,
			List<OnClickListener> listeners) {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_more,
				null);
		LinearLayout body = (LinearLayout) view.findViewById(R.id.body);
		Button cancel = (Button) view.findViewById(R.id.cancel);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		// This local shadows the field; the cancel button closes this instance, and the caller
		// stores it in the field itself.
		final AlertDialog mMoreDialog = builder.create();
		Window window = mMoreDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);

		for (int i = 0; i < titles.size(); i++) {
			String title = titles.get(i);
			OnClickListener listener = listeners.get(i);
			Button item = new Button(this);
			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layout.gravity = Gravity.CENTER;
			item.setLayoutParams(layout);
			item.setPadding(30, 30, 30, 30);
			item.setBackgroundColor(getResources().getColor(R.color.white));
			item.setTextColor(getResources().getColor(R.color.font5_color));
			item.setTextSize(16);
			item.setOnClickListener(listener);
			// Titles go through Html.fromHtml, so a title may carry simple HTML markup.
			item.setText(Html.fromHtml(title));

			View line = new View(this);
			LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 3);
			line.setBackground(getResources().getDrawable(R.drawable.loginbg));
			line.setLayoutParams(lineParams);

			// Each separator and button is inserted just before the body's last child, which
			// therefore stays at the end; with one existing child C and two titles, the order
			// becomes line, item1, line, item2, C.
			body.addView(line, body.getChildCount() - 1);
			body.addView(item, body.getChildCount() - 1);

		}

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				mMoreDialog.cancel();
			}
		});

		// The inflated layout is set with no spacing around it inside the dialog.
		mMoreDialog.setView(view, 0, 0, 0, 0);
		return mMoreDialog;
	}
	
	//绑定数据
		public void bindData(){
			// Collects the absolute path of every file in the train photo directory and lets
			// Util.LocalImgFileList group them; only the first group's filecontent is shown, and
			// an empty or missing directory gives an empty grid.
			ArrayList<String> imglist=new ArrayList<String>();
			File file = new File(MyFileUtils.getTrainPath(TrainActivity.this)); 
			File[] files = file.listFiles();
			if(null != files&&files.length>0){
				for (File imgFile : files) {
					imglist.add(imgFile.getAbsolutePath());
				}
			}
			List<FileTraversal> filelist=new ArrayList<FileTraversal>();
			Util util=new Util(TrainActivity.this);
			filelist=util.LocalImgFileList(imglist);
			List<String> list = new ArrayList<String>();
			// Both branches build the adapter the same way; only the list differs.
			if(null!=filelist&&filelist.size()>0){
				list=filelist.get(0).filecontent;
				mAdapter = new TrainPhotoAdapter(list, TrainActivity.this);
			}else{
				mAdapter = new TrainPhotoAdapter(list, TrainActivity.this);
			}
			mGridView.setAdapter(mAdapter);
			// Each rebuild creates a fresh adapter, so delete mode is switched on again on every
			// refresh.
			mAdapter.setShowDel(true);
		}

	/**
	 * Each case pairs a text view with its arrow and sends the field's label as "itemName" and its
	 * current text as "itemValue". Its request code lets onActivityResult map the answer back to
	 * the same field, and other ids start nothing.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, TrainEditActivity.class);
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.train_addr:
		case R.id.train_addr_arrow:
			bundle.putString("itemName", "演练地点");
			bundle.putString("itemValue", mAddrTxt.getText().toString());
			intent.putExtras(bundle);
			startActivityForResult(intent, 1);
			break;
		case R.id.train_header:
		case R.id.train_header_arrow:
			bundle.putString("itemName", "演练负责人");
			bundle.putString("itemValue", mHeaderTxt.getText().toString());
			intent.putExtras(bundle);
			startActivityForResult(intent, 2);
			break;
		case R.id.train_content:
		case R.id.train_content_arrow:
			bundle.putString("itemName", "演练内容");
			bundle.putString("itemValue", mContentTxt.getText().toString());
			intent.putExtras(bundle);
			startActivityForResult(intent, 3);
			break;
		case R.id.train_plan:
		case R.id.train_plan_arrow:
			bundle.putString("itemName", "演练方案");
			bundle.putString("itemValue", mPlanTxt.getText().toString());
			intent.putExtras(bundle);
			startActivityForResult(intent, 4);
			break;
		case R.id.train_people:
		case R.id.train_people_arrow:
			bundle.putString("itemName", "参加人员");
			bundle.putString("itemValue", mPeopleTxt.getText().toString());
			intent.putExtras(bundle);
			startActivityForResult(intent, 5);
			break;
		case R.id.train_result:
		case R.id.train_result_arrow:
			bundle.putString("itemName", "演练总结");
			bundle.putString("itemValue", mResultTxt.getText().toString());
			intent.putExtras(bundle);
			startActivityForResult(intent, 6);
			break;
		case R.id.train_advice:
		case R.id.train_advice_arrow:
			bundle.putString("itemName", "演练意见");
			bundle.putString("itemValue", mAdviceTxt.getText().toString());
			intent.putExtras(bundle);
			startActivityForResult(intent, 7);
			break;

		default:
			break;
		}
	}
}
