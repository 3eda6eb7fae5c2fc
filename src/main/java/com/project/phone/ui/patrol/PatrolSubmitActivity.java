/*
 * Collects the handling suggestion for a whole special check. On submit it writes the check and
 * its details into the local Business and BusinessDetail tables, moves the patrol photos into the
 * upload folder and passes INDEX 2 to finishActivity with MainTab. The check and an isCheck flag
 * arrive in the launching intent; with isCheck set the text field is disabled and the submit
 * button skips all writing. Each table is written by first deleting rows whose orgId equals the
 * workerid preference, then inserting fresh rows. DoEndSpecialCheckTask sends a check to the
 * server in the background and moves to MainTab on a successful reply.
 */
package com.project.phone.ui.patrol;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.project.api.service.server.SpecialCheckService;
import com.project.app.util.ServerUtil;
import com.project.model.defaults.ResponseMdl;
import com.project.model.server.bo.SpecialCheckDetailExt;
import com.project.model.server.bo.SpecialCheckExt;
import com.project.phone.R;
import com.project.phone.provider.db.FireTable;
import com.project.phone.ui.BaseActivity;
import com.project.phone.ui.main.MainTab;
import com.project.phone.utils.MyFileUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 处理意见页面
 * 
 */

public class PatrolSubmitActivity extends BaseActivity {

	private Button mBackBtn;
	private Button mSubmitBtn;
	private EditText mAdviceEdt;
	private SpecialCheckExt mSpecialCheckExt=new SpecialCheckExt();
	/**
	 * True when the screen is opened only to view; set from the "isCheck" extra.
	 */
	private boolean mIsCheck=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onCreated(R.layout.patrol_submit);
	}

	@Override
	public void populateUI() {
		super.populateUI();
		mBackBtn=(Button) findViewById(R.id.header_left);
		mHeaderTitle=(TextView) findViewById(R.id.header_title);
		mSubmitBtn=(Button) findViewById(R.id.submitBtn);
		mAdviceEdt=(EditText) findViewById(R.id.advice_edt);
		
	}

	@Override
	public void bindUI() {
		super.bindUI();
		mHeaderTitle.setText("处理意见");
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			mSpecialCheckExt=(SpecialCheckExt) bundle.get("specialCheckExt");
			mAdviceEdt.setText(mSpecialCheckExt.getSuggestion());
			mIsCheck=bundle.getBoolean("isCheck");
			if(mIsCheck){
				// 查看
				mAdviceEdt.setEnabled(false);
				mSubmitBtn.setText("关闭");
			}
		}
	}

	@Override
	public void bindListener() {
		super.bindListener();
		mBackBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// In edit mode the check goes to finishActivity for PatrolListActivity. The
				// suggestion is copied only on submit, so text typed but not submitted is not
				// included.
				if(mIsCheck){
					finish();
				}else{
					Bundle bundle = new Bundle();
					bundle.putSerializable("specialCheckExt", mSpecialCheckExt);
					finishActivity(PatrolListActivity.class, bundle);
				}
				
			}
		});
		mSubmitBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mIsCheck){
					Bundle bundle=new Bundle();
					bundle.putInt("INDEX", 2);
					finishActivity(MainTab.class, bundle);
				}else{
					// The suggestion must be set before addBusi, which stores it in the handle
					// column.
					String advice = mAdviceEdt.getText().toString();
					mSpecialCheckExt.setSuggestion(advice);
					addBusi();
					addBusiDetail(mSpecialCheckExt.getDetailList());
					// 把文件移动到上传目录下
					String path=MyFileUtils.getPatrolPicPath(PatrolSubmitActivity.this);
					File sdCardDir = new File(path);
					if (!sdCardDir.exists()) {
						// mkdir creates only the last folder level.
						sdCardDir.mkdir();
					}
					File[] files=sdCardDir.listFiles();
					if(files!=null&&files.length>0){
						String uploadPath=MyFileUtils.getUploadPatrolPath(PatrolSubmitActivity.this);
						for(File file:files){
							// Each file in the local picture folder is moved under the upload path
							// with the user id; a missing or empty folder moves nothing.
							MyFileUtils.removeToUpFile(PatrolSubmitActivity.this, file,getUserId_2(),uploadPath);
						}
					}
					// 页面跳转
					Bundle bundle=new Bundle();
					bundle.putInt("INDEX", 2);
					finishActivity(MainTab.class, bundle);
					// 删除本地存储的照片
					try {
						// The local picture folder is deleted only after its files have been
						// moved; a delete failure is only printed.
						MyFileUtils.deteleDatas(new File(path));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	// 添加巡检
	private void addBusi() {
		// Organisation id comes from the workerid preference, "0" when unset.
		SharedPreferences sp =this.getSharedPreferences("userinfo",MODE_PRIVATE);
		String orgId = sp.getString("workerid", "0");// 获取单位id
		Uri busiUri = Uri.withAppendedPath(FireTable.Business.CONTENT_URI, "");
		Cursor cursor = null;
		try {
			cursor = this.getContentResolver().query(busiUri, null, null, null, null);
			int rowNum = cursor.getCount();
			// The count covers all rows, but only rows with this orgId are deleted, so other
			// organisations' rows stay.
			if (rowNum > 0) {
				// 已有旧值数据删除旧值
				this.getContentResolver().delete(busiUri, "orgId=?",new String[] { orgId });
			}
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		ContentValues values = new ContentValues();
		values.put("dept", mSpecialCheckExt.getOrgName());
		values.put("checkPerson", mSpecialCheckExt.getCheckUser());
		values.put("orgId", orgId);
		values.put("busiMasterId",	mSpecialCheckExt.getCheckId());
		values.put("handle", mSpecialCheckExt.getSuggestion());
		values.put("isSave", "1");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");// 设置日期格式
		// The check date is stored to the minute.
		values.put("checkDate", sdf.format(mSpecialCheckExt.getCheckDate()));
		// One Business row is inserted per submit.
		this.getContentResolver().insert(busiUri, values);
	}

	// 添加巡检明细
	private void addBusiDetail(List<SpecialCheckDetailExt> list) {
		SharedPreferences sp =this.getSharedPreferences("userinfo",MODE_PRIVATE);
		String orgId = sp.getString("workerid", "0");// 获取单位id
		Uri busiDetailUri = Uri.withAppendedPath(FireTable.BusinessDetail.CONTENT_URI, "");
		Cursor cursor = null;
		try {
			cursor = this.getContentResolver().query(busiDetailUri, null, null, null, null);
			int rowNum = cursor.getCount();
			if (rowNum > 0) {
				// 已有旧值数据删除旧值
				this.getContentResolver().delete(busiDetailUri, "orgId=?",	new String[] { orgId });
			}
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		// One row per detail; orgId here comes from each detail, not from the preference used for
		// the delete above.
		for (int i = 0; i < list.size(); i++) {
			SpecialCheckDetailExt busiDetail = list.get(i);
			ContentValues values = new ContentValues();
			values.put("busiDetailId",busiDetail.getDetailId());
			values.put("paraValue",busiDetail.getCheckDescribe());
			values.put("orgId", busiDetail.getOrgId());
			values.put("busiMasterId",	busiDetail.getCheckId());
			values.put("projectTypeName",busiDetail.getFieldName());
			values.put("state",	busiDetail.getSubmitState());
			this.getContentResolver().insert(busiDetailUri, values);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After handing the check to the list screen, the key still goes to super.onKeyDown, so
		// the default back handling also runs.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Bundle bundle = new Bundle();
			bundle.putSerializable("specialCheckExt", mSpecialCheckExt);
			finishActivity(PatrolListActivity.class, bundle);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 异步请求
	 *
	 */
	class DoEndSpecialCheckTask extends AsyncTask<Object, Void, ResponseMdl<SpecialCheckExt>> {

		@Override
		protected ResponseMdl<SpecialCheckExt> doInBackground(Object... params) {
			// Any exception from the service lookup or the call leaves rs null.
			ResponseMdl<SpecialCheckExt> rs = null;
			try {
				// 获取service
				SpecialCheckService service = ServerUtil
						.getService(SpecialCheckService.class,
								getServiceUrl());
				rs = service.doEndSpecialCheck((SpecialCheckExt) params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return rs;
		}

		@Override
		protected void onPostExecute(ResponseMdl<SpecialCheckExt> rs) {
			super.onPostExecute(rs);
			// Dialog 3 is removed whether or not the call worked.
			removeDialog(3);
			// Only a successful reply with an entity moves on; null, failure or no entity leave
			// the screen as it is, with no message.
			if (rs != null) {
				if (rs.isSuccess()) {
					if (rs.getEntity() != null) {
						Bundle bundle = new Bundle();
						bundle.putInt("INDEX", 2);
						finishActivity(MainTab.class, bundle);
					}
				}
			}
		}
	}
}
