/*
 * Drives the sign-in screen. It restores remembered credentials from the "rememberinfo"
 * preferences, asks the server for the latest app version, and sends the entered account and
 * password to the login service on a background task. On success it writes the account profile
 * into "userinfo" preferences and asks the bound SiteService binder to populate local data. It
 * then opens MainTab and records the account in the local user table, which later feeds the
 * drop-down of past accounts. A stored userId other than "-1" sends the user straight to MainTab.
 * The service binding made in onCreate and the progress receiver registered in onResume are both
 * released in onDestroy.
 */
package com.project.phone.ui.portal;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.project.api.service.protal.AccountService;
import com.project.api.service.protal.VersionLogService;
import com.project.app.util.ServerUtil;
import com.project.model.defaults.ResponseMdl;
import com.project.model.protal.bo.AccountExt;
import com.project.phone.R;
import com.project.phone.adapter.StringAdapter;
import com.project.phone.adapter.UserAdapter;
import com.project.phone.bean.User;
import com.project.phone.http.HttpAPI;
import com.project.phone.provider.db.ContentValuesUtil;
import com.project.phone.provider.db.FireTable;
import com.project.phone.service.IAsyncSite;
import com.project.phone.service.SiteService;
import com.project.phone.ui.BaseActivity;
import com.project.phone.ui.main.MainTab;
import com.project.phone.utils.CheckNetWork;
import com.project.phone.utils.DataCleanManager;
import com.project.phone.utils.DownloadUtil;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity {
	private Button loginBtn;
	private EditText loginUserName, loginUserPwd;
	private CheckBox login_checkbox;
	private TextView mLoginType;
	private Button mClearNameBtn;
	private Button mClearPwdBtn;
	private RelativeLayout mUserNameLayout;
	private LinearLayout mUserImgLayout;
	private PopupWindow mPopupWindow;
	private TextView mUsernameTxt;

	private ProgressDialog progressDialog;

	/**
	 * Set only once the SiteService binding connects. DoLoginTask checks it for null, so a login
	 * that finishes before the connection skips every populate call.
	 */
	private IAsyncSite.Stub mSyncSite;

	/**
	 * The same instance is given to bindService in onCreate and to unbindService in onDestroy. A
	 * disconnect does nothing here, so mSyncSite keeps its old reference.
	 */
	private ServiceConnection sConn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// A direct cast instead of asInterface succeeds only when the returned binder is
			// itself a Stub object; any other binder throws ClassCastException.
			mSyncSite = (IAsyncSite.Stub) service;
		}

	};

	/**
	 * Null means no receiver is registered. onResume registers it once and onDestroy unregisters
	 * and clears it, so repeated resumes never register a second copy.
	 */
	protected BroadcastReceiver mReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onCreated(R.layout.login);
		bindService(new Intent(this, SiteService.class), sConn,
				Context.BIND_AUTO_CREATE);
	}

	@Override
	public void populateUI() {
		super.populateUI();
		loginUserName = (EditText) findViewById(R.id.loginUserName);
		loginUserPwd = (EditText) findViewById(R.id.loginUserPwd);
		loginBtn = (Button) findViewById(R.id.loginBtn);
		login_checkbox = (CheckBox) findViewById(R.id.login_checkbox);
		mLoginType = (TextView) findViewById(R.id.login_type);
		mClearNameBtn = (Button) findViewById(R.id.btn_username_clear);
		mClearPwdBtn = (Button) findViewById(R.id.btn_pwd_clear);
		mUserNameLayout = (RelativeLayout) findViewById(R.id.login_username_layout);
		mUserImgLayout = (LinearLayout) findViewById(R.id.login_user_img_ll);
		mUsernameTxt = (TextView) findViewById(R.id.login_username_txt);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// Progress broadcasts only affect the screen after the upgrade button has
					// created progressDialog; until then they are ignored. A missing "percent"
					// extra reads as 0, and "downloaded" true closes the dialog.
					if (intent.getAction().equals("com.fire.update")) {
						Bundle bundle = intent.getExtras();
						if (bundle != null && progressDialog != null) {
							int percent = bundle.getInt("percent");
							progressDialog.setProgress(percent);
							boolean downloaded = bundle.getBoolean("downloaded", false);
							if (downloaded) {
								progressDialog.cancel();
							}
						}
					}
				}
			};
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.fire.update");// 注册
			this.registerReceiver(mReceiver, filter);
		}
	}

	@Override
	public void bindUI() {
		super.bindUI();

		// Without a network the version check is skipped entirely and only the network error is
		// shown.
		boolean network = CheckNetWork.detect(this);
		if (network) {
			new GetNewVersionTask().execute();
		} else {
			showNetworkErr();
		}

		SharedPreferences rememberinfo = getSharedPreferences("rememberinfo",
				Context.MODE_PRIVATE);
		String rememberusername = rememberinfo.getString("rememberusername", "");
		String rememberpassword = rememberinfo.getString("rememberpassword", "");
		// The first login-type label is the fallback when no type was saved.
		String loginType = rememberinfo.getString("loginType", "用户名登录");
		// A non-empty remembered username restores both fields and the login type and ticks the
		// checkbox. An empty one clears the fields, and the login-type label stays as the layout
		// defines it.
		if (!rememberusername.equals("")) {
			loginUserName.setText(rememberusername);
			loginUserPwd.setText(rememberpassword);
			login_checkbox.setChecked(true);
			mLoginType.setText(loginType);
		} else {
			loginUserName.setText("");
			loginUserPwd.setText("");
			login_checkbox.setChecked(false);
		}

		// Sets the clear buttons for the restored text directly; the text watchers added in
		// bindListener keep them in step after that.
		if (!TextUtils.isEmpty(loginUserName.getText().toString())) {
			mClearNameBtn.setVisibility(Button.VISIBLE);
		} else {
			mClearNameBtn.setVisibility(Button.GONE);
		}

		if (!TextUtils.isEmpty(loginUserPwd.getText().toString())) {
			mClearPwdBtn.setVisibility(Button.VISIBLE);
		} else {
			mClearPwdBtn.setVisibility(Button.GONE);
		}

		SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
		String userId = sp.getString("userId", "-1");
		// Any userId other than the "-1" default means an earlier successful login wrote userinfo,
		// so the screen hands off to MainTab with INDEX 0. The version task started above is
		// already running by then.
		if (!TextUtils.isEmpty(userId) && !userId.equals("-1")) {
			Bundle bundle = new Bundle();
			bundle.putInt("INDEX", 0);
			finishActivity(MainTab.class, bundle);
		}

	}

	@Override
	public void bindListener() {
		super.bindListener();

		loginUserName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(s)) {
					mClearNameBtn.setVisibility(Button.VISIBLE);
				} else {
					mClearNameBtn.setVisibility(Button.GONE);
				}

			}

		});

		loginUserPwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(s)) {
					mClearPwdBtn.setVisibility(Button.VISIBLE);
				} else {
					mClearPwdBtn.setVisibility(Button.GONE);
				}

			}

		});

		mClearNameBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loginUserName.setText("");
			}

		});

		mClearPwdBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loginUserPwd.setText("");
			}

		});

		// Ticking the box saves the current field text at once, and unticking blanks both stored
		// values. The "" + concatenation turns each Editable into a String. The login button saves
		// them again, so edits made after ticking still get stored.
		login_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferences rememberinfo = getSharedPreferences("rememberinfo",
						Context.MODE_PRIVATE);
				if (isChecked) {
					rememberinfo
							.edit()
							.putString("rememberusername", "" + loginUserName.getText())
							.commit();
					rememberinfo
							.edit()
							.putString("rememberpassword", "" + loginUserPwd.getText())
							.commit();
				} else {
					rememberinfo.edit().putString("rememberusername", "").commit();
					rememberinfo.edit().putString("rememberpassword", "").commit();
				}
			}

		});

		mLoginType.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The array order matters: the item-click switch below maps position 0 and 1 onto
				// these two labels.
				String[] loginTypes = {"用户名登录", "用户编号登录"};
				View view = View.inflate(LoginActivity.this, R.layout.dialog_list, null);
				((TextView) view.findViewById(R.id.title)).setText("选择登录方式");
				ListView mLV = (ListView) view.findViewById(R.id.dialog_list_view);
				StringAdapter adapter = new StringAdapter(LoginActivity.this, loginTypes, false);
				mLV.setAdapter(adapter);
				// Highlights the entry whose text equals the current label. If no entry matches,
				// nothing is preselected.
				for (int i = 0; i < loginTypes.length; i++) {
					if (mLoginType.getText().toString().equals(loginTypes[i])) {
						mLV.setSelection(i);
						adapter.setSelect(true, i);
						adapter.notifyDataSetChanged();
					}
				}
				final AlertDialog ad = new AlertDialog.Builder(LoginActivity.this).create();
				// Zero padding lets the inflated list fill the dialog edge to edge.
				ad.setView(view, 0, 0, 0, 0);

				mLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
						ad.dismiss();
						mLoginType.setText(loginTypes[pos]);
						// Only the caption and hint change. The login request below sends the
						// field text through the same doLogin call for either type.
						switch (pos) {
						case 0:
							mUsernameTxt.setText("用户名");
							loginUserName.setHint("请输入用户名");
							break;
						case 1:
							mUsernameTxt.setText("用户编号");
							loginUserName.setHint("请输入用户编号");
							break;
						}
					}

				});
				ad.show();

			}

		});

		loginBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences rememberinfo = getSharedPreferences("rememberinfo",
						Context.MODE_PRIVATE);
				// The login type is saved on every click, even when the validation below then
				// rejects the input.
				rememberinfo
						.edit()
						.putString("loginType", mLoginType.getText().toString())
						.commit();
				if (login_checkbox.isChecked()) {
					rememberinfo
							.edit()
							.putString("rememberusername", "" + loginUserName.getText())
							.commit();
					rememberinfo
							.edit()
							.putString("rememberpassword", "" + loginUserPwd.getText())
							.commit();
				}

				String account = loginUserName.getText().toString();
				String pwd = loginUserPwd.getText().toString();
				// Username is checked before password, so with both empty only the username prompt
				// appears.
				if (TextUtils.isEmpty(account)) {
					showMessage("请输入用户名");
				} else if (TextUtils.isEmpty(pwd)) {
					showMessage("请输入密码");
				} else {
					boolean network = CheckNetWork.detect(LoginActivity.this);
					if (network) {
						new DoLoginTask().execute();
					} else {
						showNetworkErr();
					}
				}
			}

		});

		mUserImgLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new GetUsersTask().execute();
			}

		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		if (sConn != null) {
			unbindService(sConn);
		}
	}

	/**
	 * Sends the login request off the UI thread. Then, on the UI thread, it stores the session,
	 * triggers data population, opens MainTab and upserts the account in the local user table.
	 */
	class DoLoginTask extends AsyncTask<Object, Void, ResponseMdl<AccountExt>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Dialog id 1 is paired with removeDialog(1) in onPostExecute, so it is removed on
			// every outcome.
			showDialog(1);
		}

		@Override
		protected ResponseMdl<AccountExt> doInBackground(Object... params) {
			ResponseMdl<AccountExt> mdl = null;
			try {
				AccountService service = ServerUtil.getService(
						AccountService.class, HttpAPI.BASE_LOGIN_URL);
				mdl = service.doLogin(
						loginUserName.getText().toString().trim(),
						loginUserPwd.getText().toString().trim());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return mdl;
		}

		@Override
		protected void onPostExecute(final ResponseMdl<AccountExt> rs) {
			super.onPostExecute(rs);
			removeDialog(1);
			if (rs != null) {
				if (rs.isSuccess()) {

					// A success flag without an entity is handled like a failed request.
					AccountExt user = rs.getEntity();
					if (user == null) {
						msgPromit();
						return;
					}

					SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
					SharedPreferences.Editor edit = sp.edit();
					// The company id is stored under "workerid" as a string. "account" keeps the
					// untrimmed field text, unlike the value that was sent.
					edit.putString("workerid", user.getCompanyId() + "");
					edit.putString("userId", user.getAccountId());
					edit.putString("userName", user.getFullName());
					edit.putString("account", loginUserName.getText().toString());
					edit.putString("orgName", user.getCompanyName());
					edit.putString("userType", user.getAccountTypeId());
					edit.commit();

					// The company's server URL goes into a separate preferences file named after
					// the package, under "SERVICEURL".
					SharedPreferences sp1 = getSharedPreferences(getPackageName(),
							Context.MODE_PRIVATE);
					sp1.edit().putString("SERVICEURL", user.getCompany().getServerUrl()).commit();

					if (mSyncSite != null) {
						// The calls run in this order inside one try, so a RemoteException from
						// any of them skips the rest.
						try {
							mSyncSite.populateTask(user.getAccountId(), user.getCompanyId());
							mSyncSite.populateSite(user.getCompanyId(), user.getAccountId());

							mSyncSite.populateSiteType(user.getCompanyId(),
									user.getAccountId());
							mSyncSite.populateSiteInspectInfo(user.getAccountId());
							mSyncSite.populateSiteFault(user.getAccountId());// 单位故障
							mSyncSite.populateFault(user.getAccountId(), user.getCompanyId());

							mSyncSite.populateBusiness(user.getAccountId(), user.getCompanyId());
							mSyncSite.populatePlan(user.getAccountId(), user.getCompanyId());

						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}

					if (user != null) {
						// MainTab is started and this activity finished first; the user-table work
						// below still completes because it runs in the same callback.
						Intent intent = new Intent(LoginActivity.this, MainTab.class);
						Bundle bundle = new Bundle();
						bundle.putString("useType", user.getAccountTypeId());
						intent.putExtras(bundle);
						startActivity(intent);
						finish();

						// The table is scanned for a row with the same accountId. If one exists it
						// is deleted and a fresh row inserted, so each account keeps a single
						// up-to-date row.
						Uri uri = Uri.withAppendedPath(FireTable.User.CONTENT_URI, "");
						Cursor cursor = null;
						try {
							cursor = getContentResolver().query(uri, null, null, null, null);
							boolean flag = false;
							// getCount guards the scan; on an empty table flag stays false and the
							// row is simply inserted.
							if (cursor.getCount() > 0) {
								if (cursor.moveToFirst()) {
									do {
										User c = ContentValuesUtil.convertUser(cursor);
										if (c.getAccountId().equals(user.getAccountId())) {
											flag = true;
										}
									} while (cursor.moveToNext());
								}
							}
							ContentValues values = new ContentValues();
							values.put("userId", user.getAccountId());
							values.put("username", loginUserName.getText()
									.toString());
							// 只有勾选记住密码时才保存密码
							values.put("password", login_checkbox.isChecked() ? loginUserPwd.getText()
									.toString() : "");
							if (flag) {
								getContentResolver()
										.delete(uri,
												"userId=?",
												new String[] {user.getAccountId()});
								getContentResolver().insert(uri, values);
							} else {
								getContentResolver().insert(uri, values);
							}
						} finally {
							if (cursor != null) {
								cursor.close();
							}
						}
					}

				} else {
					// A failed response shows the server's error code as the message.
					showMessage(rs.getError().getErrorCode());
				}
			} else {
				msgPromit();
			}
		}

	}

	/**
	 * Compares the server's version string with the installed versionName. Any mismatch clears
	 * local data and shows a non-cancelable dialog whose only button starts the download.
	 */
	class GetNewVersionTask extends AsyncTask<Object, Void, ResponseMdl<String>> {

		@Override
		protected ResponseMdl<String> doInBackground(Object... params) {
			ResponseMdl<String> newVersion = null;
			try {
				VersionLogService service = ServerUtil.getService(
						VersionLogService.class, HttpAPI.BASE_LOGIN_URL);
				// The argument is passed through unchanged; its meaning lies with
				// VersionLogService.
				newVersion = service.getNewVersion(1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return newVersion;
		}

		@Override
		protected void onPostExecute(final ResponseMdl<String> rs) {
			super.onPostExecute(rs);
			if (rs != null) {
				if (rs.isSuccess()) {
					String version = rs.getEntity();
					try {
						String ver = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
						// This is plain string inequality, not an ordering. For example, server
						// "1.0" against installed "1.1" still triggers the upgrade path.
						if (!version.equals(ver)) {
							// 清理本地缓存
							DataCleanManager.cleanDatabases(LoginActivity.this);
							DataCleanManager.cleanSharedPreference(LoginActivity.this);
							// 有新版本，提示更新
							AlertDialog.Builder builder = new AlertDialog.Builder(
									LoginActivity.this);
							builder.setMessage("发现新版本！");
							builder.setTitle("升级提示");
							builder.setPositiveButton("升级",
									new android.content.DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											// 展示更新进度条
											progressDialog = new ProgressDialog(
													LoginActivity.this);
											progressDialog.setMessage("软件更新中...");
											progressDialog
													.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
											progressDialog.setIndeterminate(false);
											progressDialog.setCancelable(false);
											progressDialog.show();

											// 进行更新操作
											doDownload("http://" + HttpAPI.BASE_LOGIN_URL + "/apkFile/FirePhone.apk");

										}
									});
							// With no negative button and cancel disabled, the dialog can only be
							// left through the upgrade button.
							builder.setCancelable(false);
							AlertDialog dialog = builder.create();
							dialog.show();
						}
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
				} else {
					showMessage(rs.getError().getErrorCode());
				}
			} else {
				msgPromit();
			}
		}

	}

	/**
	 * Runs DownloadUtil.downLoadFile on a new plain thread so the download stays off the UI
	 * thread.
	 */
	private void doDownload(final String downloadUrl) {
		new Thread(new Runnable() {
			public void run() {
				DownloadUtil du = new DownloadUtil(LoginActivity.this);
				du.downLoadFile(downloadUrl);
				Message msg = new Message();
				msg.arg1 = 6;
			}
		}).start();
	}

	/**
	 * Loads every stored account from the user table in the background. A non-empty result opens
	 * the account picker under the username row.
	 */
	class GetUsersTask extends AsyncTask<Void, Void, List<User>> {

		@Override
		protected List<User> doInBackground(Void... params) {
			Uri uri = Uri.withAppendedPath(FireTable.User.CONTENT_URI, "");
			Cursor cursor = null;
			List<User> list = new ArrayList<User>();
			try {
				cursor = getContentResolver().query(uri, null, null, null, null);
				// moveToFirst returns false on an empty cursor, so the loop is skipped and an
				// empty list is returned.
				if (cursor.moveToFirst()) {
					do {
						User c = ContentValuesUtil.convertUser(cursor);
						list.add(c);
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<User> result) {
			super.onPostExecute(result);
			// An empty table shows nothing, so tapping the avatar area has no visible effect.
			if (result != null && result.size() > 0) {
				setPopWindows(result);
				mPopupWindow.showAsDropDown(mUserNameLayout);
				mPopupWindow.showAtLocation(mUserNameLayout, Gravity.CENTER, 0, 0);
			}
		}

	}

	/**
	 * Dismisses the current picker; it relies on setPopWindows having created mPopupWindow.
	 */
	public void reflush() {
		mPopupWindow.dismiss();
	}

	/**
	 * A new PopupWindow is built on every call. Focusable plus outside-touchable with a background
	 * drawable lets a tap outside close it. Choosing an entry fills both fields; the password is
	 * empty for rows saved while remember was unticked.
	 */
	private void setPopWindows(final List<User> result) {
		View mPopView = View.inflate(this, R.layout.user_list_dialog, null);
		mPopupWindow = new PopupWindow(mPopView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		ListView lv = (ListView) mPopView.findViewById(R.id.dialog_list);
		UserAdapter adapter = new UserAdapter(this, result);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mPopupWindow.dismiss();
				loginUserName.setText(result.get(position).getAccountName());
				loginUserPwd.setText(result.get(position).getPassword());
			}
		});
	}
}
