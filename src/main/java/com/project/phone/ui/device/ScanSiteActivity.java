/*
 * Shows one scanned patrol point and returns the inspection outcome to the calling activity
 * through setResult. bindUI fills the screen from intent extras: the site object, the check tip,
 * an optional fault description, a task id and a comma-separated fault list. The OK button returns
 * state "0" with an empty remark. The fault button opens a multi-select dialog built from the
 * fault list plus a trailing "其他" entry. Its confirm button returns state "1" with the chosen
 * faults joined by commas. Both results carry returntype "scandevice" and the site's qrCode,
 * siteId and uuid.
 */
package com.project.phone.ui.device;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.project.phone.R;
import com.project.phone.adapter.StringAdapter;
import com.project.phone.bean.SiteResult;
import com.project.phone.ui.BaseActivity;
import com.project.phone.utils.AlertUtil;

import java.util.List;

//巡点信息
public class ScanSiteActivity extends BaseActivity {

	private TextView mSiteNameTxt;
	private TextView mAddrTxt;
	private TextView mQrcodeTxt;
	private TextView mContentTxt;
	private TextView mFaultTxt;
	private TextView mFaultLable;
	private Button mOkBtn;
	private Button mFaultBtn;
	/**
	 * Set from the "site" extra in bindUI and read by both result buttons.
	 */
	private SiteResult mSite;
	private String mTaskId;
	private AlertDialog mDialog;
	
	/**
	 * Raw comma-separated fault list from the "fault" extra, split into dialog choices by
	 * showSelectErrDiaolog.
	 */
	private String mFault;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onCreated(R.layout.scan_site);
	}

	@Override
	public void populateUI() {
		super.populateUI();
		mSiteNameTxt = (TextView) findViewById(R.id.site_name_txt);
		mAddrTxt = (TextView) findViewById(R.id.site_addr_txt);
		mQrcodeTxt = (TextView) findViewById(R.id.site_qrcode_txt);
		mContentTxt = (TextView) findViewById(R.id.site_content_txt);
		mFaultTxt = (TextView) findViewById(R.id.site_fault_txt);
		mFaultLable = (TextView) findViewById(R.id.fault_lable);
		mOkBtn = (Button) findViewById(R.id.okBtn);
		mFaultBtn = (Button) findViewById(R.id.faultBtn);
	}

	@Override
	public void bindUI() {
		super.bindUI();
		mHeaderTitle.setText("巡点信息");
		mRightbtn.setVisibility(View.VISIBLE);
		// The header's right button is reused as a plain "取消" text button that closes the screen.
		mRightbtn.setBackground(null);
		mRightbtn.setText("取消");
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mSite = (SiteResult) bundle.get("site");
			String tip = bundle.getString("tip");
			String faultDes = bundle.getString("faultDes");
			mTaskId = bundle.getString("taskId");
			mFault = bundle.getString("fault");
			if (mSite != null) {
				mSiteNameTxt.setText(mSite.getSiteTypeName());
				mAddrTxt.setText("位置："+mSite.getAddress());
				mQrcodeTxt.setText("二维码："+mSite.getQrCode());
			}
			mContentTxt.setText("检查内容："+tip);
			// The fault description and its label are shown only when the text is non-blank and
			// not the literal string "null"; otherwise they keep their layout visibility.
			if(faultDes!=null&&!TextUtils.isEmpty(faultDes.trim())&&!faultDes.equals("null")){
				mFaultTxt.setText(faultDes);
				mFaultTxt.setVisibility(View.VISIBLE);
				mFaultLable.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void bindListener() {
		super.bindListener();
		mBackbtn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				ScanSiteActivity.this.finish();
			}
		});
		// Back and cancel both finish without calling setResult, so the caller gets no OK result.
		mRightbtn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				ScanSiteActivity.this.finish();
			}
		});
		mOkBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// The worker id is read from the "userinfo" preferences and defaults to "" when
				// absent.
				SharedPreferences sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
				String workerid = sp.getString("workerid", "");
				Intent intent = new Intent();
				intent.putExtra("qrCode", mSite.getQrCode());
				intent.putExtra("workerid", workerid);
				// State "0" with an empty remark is the no-fault result. The fault dialog sends
				// state "1" with the chosen faults instead.
				intent.putExtra("state", "0");
				intent.putExtra("remark", "");
				intent.putExtra("siteId", mSite.getSiteId());
				intent.putExtra("uuid", mSite.getUuid());
				intent.putExtra("taskId", mTaskId);
				intent.putExtra("returntype", "scandevice");
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		mFaultBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				showSelectErrDiaolog(ScanSiteActivity.this, new Intent(), mSite.getQrCode(), mSite.getSiteId(), mFault, mSite.getUuid(),mTaskId);
			}
		});
	}

	/**
	 * 选种故障
	 */
	public void showSelectErrDiaolog(final Context context, final Intent intent , final String qrcode, final String siteId, String fault, final String uuid, final String taskId) {
		// Choices are the fault list's entries, with "其他" always appended last. For example, "A,B"
		// gives [A, B, 其他], "A" gives [A, 其他], and empty or null gives [其他].
		final String[] choices;
		boolean[] checked;
		
		if(!TextUtils.isEmpty(fault) && fault!=null){
			if(fault.contains(",")){
				String[] parts = fault.split(",");
				choices = new String[parts.length+1];
				checked = new boolean[parts.length+1];
				for(int i=0;i<parts.length;i++){
					choices[i] = parts[i];
					checked[i] = false;
				}
				choices[parts.length] = "其他";
				checked[parts.length] = false;
			}else{
				choices = new String[]{fault, "其他"};
			}
		}else{
			choices = new String[]{"其他"};
		}
		final SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		final String workerid = sp.getString("workerid", "");
		View view = View.inflate(context, R.layout.dialog_list, null);
		TextView txt = (TextView) view.findViewById(R.id.title);
		txt.setText("请选择故障");
		final ListView mLV = (ListView) view.findViewById(R.id.dialog_list_view);
		LinearLayout btnLayout = (LinearLayout) view
				.findViewById(R.id.btn_layout);
		btnLayout.setVisibility(View.VISIBLE);
		Button sureBtn = (Button) view.findViewById(R.id.sure_btn);
		Button cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
		// The list's current selections are read back from this adapter when confirming.
		final StringAdapter adapter = new StringAdapter(context, choices, true);
		mLV.setAdapter(adapter);
		mDialog = new AlertDialog.Builder(context).create();
		mDialog.setView(view, 0, 0, 0, 0);
		// Not cancelable, so the dialog closes only through its buttons.
		mDialog.setCancelable(false);
		mLV.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int pos, long arg3) {
				// Tapping the last entry ("其他") hands the current selections and dialog state to
				// AlertUtil.select2Alert. Other taps only go to the adapter.
				if(pos==choices.length-1){
					List<String> selects = adapter.getmSelectStrings();
					AlertUtil.select2Alert(selects, mLV, choices, context, intent, qrcode, siteId, uuid, taskId);
				}
			}
		});
		sureBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				intent.putExtra("qrCode", qrcode);
				intent.putExtra("workerid", workerid);
				intent.putExtra("state", "1");
				StringBuilder sb = new StringBuilder();
				StringAdapter adapter = (StringAdapter) mLV.getAdapter();
				List<String> selects = adapter.getmSelectStrings();
				if(selects!=null && selects.size()>0){
					for (int i=0;i<selects.size();i++) {
						sb.append(selects.get(i)+",");
					}
				}else{
					// With nothing selected, an alert is shown and the dialog stays open with no
					// result set.
					AlertUtil.nomalAlert("请选择故障", "请选择故障", context);
					return;
				}
				// The trailing comma is cut off; for example, selections [A, 其他] become remark
				// "A,其他".
				String remark = sb.substring(0, sb.lastIndexOf(","));
				intent.putExtra("remark", remark);
				intent.putExtra("siteId", siteId);
				intent.putExtra("returntype", "scandevice");
				intent.putExtra("uuid", uuid);
				intent.putExtra("taskId", taskId);
				// The result is set before finish() so that the caller receives it. The dialog is
				// then cancelled explicitly.
				setResult(RESULT_OK, intent);
				finish();
				mDialog.cancel();
			}
		});

		cancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel closes only the dialog; the screen stays open for another choice.
				mDialog.cancel();
			}
		});
		mDialog.show();
	}
}
