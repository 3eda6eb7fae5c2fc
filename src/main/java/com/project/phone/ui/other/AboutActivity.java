/*
 * Shows the signed-in user's profile screen: name, organisation and account from the "userinfo"
 * preferences, the app version, and whether any offline package is marked overdue. The views
 * looked up in populateUI are used by bindUI and bindListener, so populateUI has to run first. Row
 * clicks open the version log, a per-user ring-tone toggle, notices, help, logout, and an
 * offline-update dialog started with request code 100. When that dialog returns OK,
 * onActivityResult switches the screen back to the up-to-date state. The INDEX extra received at
 * start is handed back to MainTab on both back paths.
 */
package com.project.phone.ui.other;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.phone.R;
import com.project.phone.bean.OffLinePackage;
import com.project.phone.provider.db.ContentValuesUtil;
import com.project.phone.provider.db.FireTable;
import com.project.phone.ui.BaseActivity;
import com.project.phone.ui.main.HelpListActivity;
import com.project.phone.ui.main.MainTab;
import com.project.phone.ui.notify.FirePlanActivity;
import com.project.phone.ui.notify.NotifyActivity;
import com.project.phone.ui.portal.LoginActivity;
import com.project.phone.utils.AlertUtil;
import com.project.phone.utils.CheckNetWork;

import java.util.ArrayList;
import java.util.List;

public class AboutActivity extends BaseActivity {

	private TextView mUsernameTxt;
	private TextView mOrgnameTxt;
	private TextView mAccountTxt;
	private LinearLayout mLogLayout,mToneLayout,mNotifyLayout,mHelpLayout;
	private TextView mAppVersionTxt;
	private Button mLogoutBtn;
	private AlertDialog mDialog;
	private LinearLayout mOfflineLayout;
	private Button mOfflineBtn;
	private ImageView mMesImg;
	private TextView mOfflineOverdueTxt;
	private ImageView mOfflineImg;
	/**
	 * Tab position handed back to MainTab; stays 0 unless the starting intent carries INDEX,
	 * because Bundle.getInt returns 0 for an absent key.
	 */
	private Integer mIndex=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onCreated(R.layout.about);
	}

	@Override
	public void populateUI() {
		super.populateUI();
		mUsernameTxt=(TextView)findViewById(R.id.username_txt);
		mAccountTxt=(TextView)findViewById(R.id.account_txt);
		mOrgnameTxt=(TextView)findViewById(R.id.orgname_txt);
		mLogLayout=(LinearLayout)findViewById(R.id.ll2);
		mToneLayout=(LinearLayout)findViewById(R.id.ll1);
		mNotifyLayout=(LinearLayout)findViewById(R.id.ll3);
		mHelpLayout=(LinearLayout)findViewById(R.id.ll4);
		mAppVersionTxt=(TextView)findViewById(R.id.app_version);
		mLogoutBtn=(Button)findViewById(R.id.logoutBtn);
		mOfflineOverdueTxt=(TextView)findViewById(R.id.offline_overdue);
		mOfflineLayout=(LinearLayout)findViewById(R.id.ll5);
		mOfflineBtn=(Button)findViewById(R.id.offline_arrow);
		mOfflineImg=(ImageView)findViewById(R.id.offline_img);
		mMesImg=(ImageView)findViewById(R.id.mes_img);
		
	}
	
	@Override
	public void bindUI() {
		super.bindUI();
		mHeaderTitle.setText("我的");
		SharedPreferences sp=getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		String username=sp.getString("userName", "");
		// An absent or empty saved name shows a blank label.
		if(username!=null && !TextUtils.isEmpty(username)){
			mUsernameTxt.setText(username);
		}else{
			mUsernameTxt.setText("");
		}
		mOrgnameTxt.setText("企业名称："+sp.getString("orgName", ""));
		mAccountTxt.setText("帐号："+sp.getString("account", ""));
		
		try {
			// versionName of this package; if the lookup fails the error is only logged, and the
			// version label keeps its layout text.
			String ver = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			mAppVersionTxt.setText("V"+ver);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		//接收传过来的数据
		Bundle bundle=this.getIntent().getExtras();
		if(bundle!=null){
			// Kept so both the header back button and the hardware back key return MainTab to this
			// tab.
			mIndex=bundle.getInt("INDEX");
			boolean isNewMes=bundle.getBoolean("isNewMes");
			// The new-message marker appears only when the caller sets isNewMes; tapping the
			// notices row hides it again.
			if(isNewMes){
				mMesImg.setVisibility(View.VISIBLE);
			}
		}
		// Any row with isOverdue=1 makes the package state expired; the rows are converted only to
		// be counted.
		Uri uri = Uri.withAppendedPath(FireTable.OffLinePackage.CONTENT_URI, "");
		Cursor cursor=null;
		List<OffLinePackage> list=new ArrayList<OffLinePackage>();
		try {
			cursor = getContentResolver().query(uri,
					null,
					"isOverdue=?",
					new String[] {"1"
					}, null);
			if (cursor.moveToFirst()) {
				do {
					OffLinePackage c = ContentValuesUtil
							.convertOffLinePackage(cursor);
					list.add(c);
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// The label text set here also serves as state: the offline row's click handler acts only
		// while it reads the expired label.
		if(list!=null && list.size()>0){
			mOfflineOverdueTxt.setText("过期");
			mOfflineBtn.setVisibility(View.VISIBLE);
			mOfflineImg.setVisibility(View.VISIBLE);
		}else{
			mOfflineOverdueTxt.setText("最新");
			mOfflineBtn.setVisibility(View.GONE);
			mOfflineImg.setVisibility(View.GONE);
		}
	}

	@Override
	public void bindListener() {
		super.bindListener();
		mBackbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle=new Bundle();
				bundle.putInt("INDEX", mIndex);
				finishActivity(MainTab.class, bundle);
			}
		});
		
		mLogLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The version log reuses FirePlanActivity, selected by the type extra "verLog".
				Intent i=new Intent(AboutActivity.this, FirePlanActivity.class);
				i.putExtra("type", "verLog");
				startActivity(i);
			}
		});
		
		mToneLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				View view=View.inflate(AboutActivity.this, R.layout.dialog_tone, null);
				final CheckBox cb=(CheckBox)view.findViewById(R.id.tone_checkbox);
				// The tone setting lives in a preferences file named after the userId, falling
				// back to "0" when no id is saved; the setting is off by default.
				final String userId=getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("userId", "0");
				boolean tone=getSharedPreferences(userId, Context.MODE_PRIVATE).getBoolean("toneRing", false);
				if(tone){
					cb.setChecked(true);
				}else{
					cb.setChecked(false);
				}
				final AlertDialog ad=new AlertDialog.Builder(AboutActivity.this).create();
				ad.setView(view, 0, 0, 0, 0);
				cb.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(cb.isChecked()){
							cb.setChecked(true);
						}else{
							cb.setChecked(false);
						}
						// The box's new state is saved as soon as it is tapped and the dialog then
						// closes, so there is no separate confirm step.
						SharedPreferences.Editor edit=getSharedPreferences(userId, Context.MODE_PRIVATE).edit();
						edit.putBoolean("toneRing", cb.isChecked());
						edit.commit();
						ad.dismiss();
					}
				});
				ad.show();
			}
		});
		
		mNotifyLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mMesImg.setVisibility(View.GONE);
				startActivity(NotifyActivity.class);
			}
		});
		
		mHelpLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(HelpListActivity.class);
			}
		});
		
		mLogoutBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				mDialog = AlertUtil.msgDialog(AboutActivity.this, "确定退出？", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The saved identity is overwritten with -1 or empty values rather than
						// removed, and each put is committed on its own.
						SharedPreferences sp=getSharedPreferences("userinfo", Context.MODE_PRIVATE);
						sp.edit().putString("workerid", "-1").commit();
						sp.edit().putString("userId", "-1").commit();
						sp.edit().putString("userName", "").commit();
						sp.edit().putString("userType", "-1").commit();
						NotificationManager nManager=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
						// Cancels the notification with id 1001 and turns off the ringCycle flag
						// in the preferences named after the package.
						nManager.cancel(1001);
						SharedPreferences.Editor edit=getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit();
						edit.putBoolean("ringCycle", false);
						edit.commit();
						mDialog.cancel();
						Intent intent=new Intent(AboutActivity.this, LoginActivity.class);
						// CLEAR_TOP removes activities above an existing LoginActivity in the
						// task; MainTab is finished explicitly if it is registered as an active
						// context, and this screen then finishes itself.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						Context context = getMyApplication().getActiveContext(MainTab.class.getName());
						if (context != null) {
							((Activity) context).finish();
						}
						finish();
					}
				});
				mDialog.show();
			}
		});
		
		mOfflineLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Acts only in the expired state; in the up-to-date state a tap does nothing.
				if(mOfflineOverdueTxt.getText().toString().equals("过期")){
					boolean network=CheckNetWork.detect(AboutActivity.this);
					if(!network){
						showMessage("请在有网络的时候更新");
					}else{
						Uri uri = Uri.withAppendedPath(FireTable.OffLinePackage.CONTENT_URI, "");
						Cursor cursor=null;
						List<OffLinePackage> list=new ArrayList<OffLinePackage>();
						try {
							// Narrows the query to overdue packages flagged for update that have
							// not yet succeeded (isSuccess=0, isOverdue=1, isUpdate=1); if none
							// match, the click does nothing.
							cursor = getContentResolver().query(uri,
									null,
									"isSuccess=? and isOverdue=? and isUpdate=?",
									new String[] {"0","1","1"
									}, null);
							if (cursor.moveToFirst()) {
								do {
									OffLinePackage c = ContentValuesUtil
											.convertOffLinePackage(cursor);
									list.add(c);
								} while (cursor.moveToNext());
							}
						} finally {
							if (cursor != null) {
								cursor.close();
							}
						}
						if(list!=null && list.size()>0){
							String model="";
							for(int i=0;i<list.size();i++){
								model=model+list.get(i).getModel()+",";
							}
							// Models are joined with a trailing comma, which is then cut off:
							// models A and B build "A,B," and become "A,B". The list is non-empty
							// here, so a comma is always present.
							model=model.substring(0, model.lastIndexOf(","));
							Intent intent=new Intent(AboutActivity.this, OfflineDialog.class);
							intent.putExtra("model", model);
							// Request code 100 is matched in onActivityResult.
							startActivityForResult(intent, 100);
						}
					}
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 100:
			// Only RESULT_OK switches to the up-to-date state; any other result leaves the expired
			// state so the user can try again.
			if(resultCode==Activity.RESULT_OK){
				mOfflineOverdueTxt.setText("最新");
				mOfflineBtn.setVisibility(View.GONE);
				mOfflineImg.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Bundle bundle=new Bundle();
			bundle.putInt("INDEX", mIndex);
			// Does the same as the header back button, but the key event is still passed on to
			// super.onKeyDown.
			finishActivity(MainTab.class, bundle);
		}
		return super.onKeyDown(keyCode, event);
	}
}
