/*
 * Presents the patrol-point management menu and routes each row tap to another screen. After
 * populateUI looks up the views, bindUI labels the rows, and bindListener wires the clicks. The
 * "new point" row opens CaptureActivity in "setting" mode. When the device is offline, it first
 * reads offline packages from the content provider and may refuse with a message. The list rows
 * open SiteActivity with a search cycle and the row's own label as the check type.
 */
package com.project.phone.ui.device;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.project.phone.R;
import com.project.phone.bean.OffLinePackage;
import com.project.phone.provider.db.ContentValuesUtil;
import com.project.phone.provider.db.FireTable;
import com.project.phone.ui.BaseActivity;
import com.project.phone.ui.camera.CaptureActivity;
import com.project.phone.utils.CheckNetWork;

import java.util.ArrayList;
import java.util.List;

//巡点管理
public class DeviceManageActivity extends BaseActivity {

	private Button backbtn;
	/**
	 * Four clickable rows. bindUI hides the third, so only rows 1, 2 and 4 can be tapped.
	 */
	private RelativeLayout mItemLayout1;
	private RelativeLayout mItemLayout2;
	private RelativeLayout mItemLayout3;
	private RelativeLayout mItemLayout4;
	private ImageView mItemImg01;
	private ImageView mItemImg02;
	private TextView mItemName01;
	private TextView mItemName02;
	private TextView mItemName03;
	private TextView mItemName04;
	private TextView header_title;
	private View mLine3;
	private View mLine4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onCreated(R.layout.mainfunc3);
	}

	@Override
	public void populateUI() {
		super.populateUI();
		// bindUI and bindListener dereference these fields, so this lookup must have run before
		// either of them.
		backbtn = (Button) findViewById(R.id.header_left);
		mItemLayout1 = (RelativeLayout) findViewById(R.id.rl1);
		mItemLayout2 = (RelativeLayout) findViewById(R.id.rl2);
		mItemImg01 = (ImageView) findViewById(R.id.img_view1);
		mItemImg02 = (ImageView) findViewById(R.id.img_view2);
		mItemName01 = (TextView) findViewById(R.id.txt_name1);
		mItemName02 = (TextView) findViewById(R.id.txt_name2);
		mItemLayout3 = (RelativeLayout) findViewById(R.id.rl3);
		mItemLayout4 = (RelativeLayout) findViewById(R.id.rl4);
		mItemName03 = (TextView) findViewById(R.id.txt_name3);
		mItemName04 = (TextView) findViewById(R.id.txt_name4);
		header_title = (TextView) findViewById(R.id.header_title);
		mLine3 = findViewById(R.id.line3);
		mLine4 = findViewById(R.id.line4);
	}

	@Override
	public void bindUI() {
		super.bindUI();
		header_title.setText("巡点管理");
		mItemName01.setText("新增巡点");
		mItemName02.setText("日巡点列表");
		mItemName03.setText("周巡点列表");
		mItemName04.setText("月巡点列表");
		mItemImg01.setBackgroundResource(R.drawable.icon_xzxd);
		// Row 3 (weekly) and its divider line are hidden, and row 4 (monthly) and its divider are
		// shown, so the menu shows three entries.
		mItemLayout3.setVisibility(View.GONE);
		mItemLayout4.setVisibility(View.VISIBLE);
		mLine3.setVisibility(View.GONE);
		mLine4.setVisibility(View.VISIBLE);
	}

	@Override
	public void bindListener() {
		super.bindListener();
		backbtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			};
		});
		mItemLayout1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The offline-package check runs only when this network check fails; with a
				// network the tap goes straight to the scanner.
				boolean network = CheckNetWork.detect(DeviceManageActivity.this);
				if (!network) {
					//判断所有未上传的设备巡检是否有脱机包
					Uri formUri = Uri.withAppendedPath(FireTable.OffLinePackage.CONTENT_URI, "");
					Cursor cursor = null;
					List<OffLinePackage> packages = new ArrayList<OffLinePackage>();
					try {
						cursor = getContentResolver().query(formUri, null,
								"isSuccess=? and isOverdue=? and isUpdate=?",
								new String[] { "0", "1", "1" }, null);
						if (cursor.moveToFirst()) {
							do {
								OffLinePackage offLinePackage = ContentValuesUtil
										.convertOffLinePackage(cursor);
								packages.add(offLinePackage);
							} while (cursor.moveToNext());
						}
					} finally {
						if (cursor != null) {
							cursor.close();
						}
					}
					if (packages != null && packages.size() > 0) {
						// Each model is appended with a trailing comma, and the last comma is then
						// cut off. Because the list is non-empty, at least one comma always
						// exists.
						String offModels = "";
						for (int i = 0; i < packages.size(); i++) {
							offModels += packages.get(i).getModel() + ",";
						}
						offModels = offModels.substring(0, offModels.lastIndexOf(","));
						// This is a substring test on the joined text. For models "2" and "16",
						// the text "2,16" contains "6", so adding a point is refused.
						if (offModels.contains("6")) {
							showMessage("离线巡检包已过期不能新增巡点");
							return;
						}
					}
				}
				// Reached online, or offline when no matching package triggered the early return.
				Intent intent = new Intent(DeviceManageActivity.this,CaptureActivity.class);
				intent.putExtra("type", "setting");
				startActivity(intent);
			}
		});
		mItemLayout2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(DeviceManageActivity.this, SiteActivity.class);
				// The day and month rows also pass isNotTask=true, while the weekly row omits it.
				// checkType carries the row's visible label text.
				intent.putExtra("searchCycle", "day");
				intent.putExtra("isNotTask", true);
				intent.putExtra("checkType", mItemName02.getText().toString());
				startActivity(intent);
			}
		});
		mItemLayout3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(DeviceManageActivity.this, SiteActivity.class);
				intent.putExtra("searchCycle", "week");
				intent.putExtra("checkType", mItemName03.getText().toString());
				startActivity(intent);
			}
		});
		mItemLayout4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(DeviceManageActivity.this, SiteActivity.class);
				intent.putExtra("searchCycle", "month");
				intent.putExtra("isNotTask", true);
				intent.putExtra("checkType", mItemName04.getText().toString());
				startActivity(intent);
			}
		});
	}

}
