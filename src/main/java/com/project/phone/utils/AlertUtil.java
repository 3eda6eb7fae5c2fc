/*
 * Builds the app's custom dialogs by inflating layouts into AlertDialogs and wiring their buttons,
 * mostly for the device-inspection flow of CameraActivity. A scanned site goes through
 * selectAlert, which either records a normal state or opens showSelectErrDiaolog for picking
 * faults. That list's trailing 其他 entry leads to select2Alert for a free-text description. The
 * confirming paths fill the caller's Intent with extras and finish the activity, and the worker id
 * is read from the "userinfo" preferences each time. addDeviceAlert and showDialog route closing
 * through setDialogDismiss, which writes the dialog's internal showing flag before dismissing.
 */
package com.project.phone.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.project.model.server.po.SiteType;
import com.project.phone.R;
import com.project.phone.adapter.StringAdapter;
import com.project.phone.bean.SiteResult;
import com.project.phone.ui.camera.CameraActivity;
import com.project.phone.ui.device.SiteTypeActivity;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Every builder is static except showDialog, which needs an instance of this class.
 */
public class AlertUtil {
	
	/**
	 * Offers two actions for one site type. The context must be a SiteTypeActivity, because the
	 * click handler casts to it and would throw ClassCastException otherwise.
	 */
	public static void listAlert(final Context context, final String siteTypeId, final String siteTypeName, final String orgId){
		String[] items = new String[] { "修改", "删除" };
		View view = View.inflate(context, R.layout.dialog_list, null);
		ListView mLV = (ListView) view.findViewById(R.id.dialog_list_view);
		StringAdapter adapter = new StringAdapter(context, items, false);
		mLV.setAdapter(adapter);
		final AlertDialog ad = new Builder(context).create();
		ad.setView(view, 0, 0, 0, 0);
		mLV.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				ad.dismiss();
				// Position 0 is the first label and calls updateSiteType. Any other position, here
				// only 1, calls deleteSiteType; the list dialog is already dismissed by then.
				if(pos == 0)
					((SiteTypeActivity)context).updateSiteType(siteTypeId,siteTypeName,orgId);
				else
					((SiteTypeActivity)context).deleteSiteType(siteTypeId);
					
			}
		});
		ad.show();
	}
	
	/**
	 * Non-cancelable, so back presses and outside taps don't close it; only the OK button
	 * dismisses it. The fault dialogs use it to prompt for missing input while they themselves
	 * stay open.
	 */
	public static void nomalAlert(String title, String info,
			final Context context) {
		View view = View.inflate(context, R.layout.dialog_promit, null);
		TextView txt = (TextView) view.findViewById(R.id.dialog_promit_txt);
		txt.setText(info);
		Button sureBtn = (Button) view.findViewById(R.id.ok_btn);
		final AlertDialog ad = new Builder(context).create();
		ad.setView(view, 0, 0, 0, 0);
		ad.setCancelable(false);
		sureBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ad.dismiss();

			}
		});
		ad.show();
	}
	/**
	 * Behaves like nomalAlert, but OK also finishes the host, so the context must be an Activity
	 * or the cast throws.
	 */
	public static void checkDevicetypeAlert(String title, String info,
									   final Context context) {
		View view = View.inflate(context, R.layout.dialog_promit, null);
		TextView txt = (TextView) view.findViewById(R.id.dialog_promit_txt);
		txt.setText(info);
		Button sureBtn = (Button) view.findViewById(R.id.ok_btn);
		final AlertDialog ad = new Builder(context).create();
		ad.setView(view, 0, 0, 0, 0);
		ad.setCancelable(false);
		sureBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ad.dismiss();
				((Activity)context).finish();

			}
		});
		ad.show();
	}

	/**
	 * Shows a scanned site's type, address, QR code and check tips, and lets the worker mark it
	 * normal, report a fault or cancel.
	 */
	public static void selectAlert(String title, String info,
			final CameraActivity cameraActivity, final Intent intent, final String taskId,final SiteResult site,String tips,String fault,String faultDes) {
		final CameraActivity ca = cameraActivity;
		final Intent i = intent;
		String finalinfo="设备:"+site.getSiteTypeName()+"\n位置:"+site.getAddress()+"\n" +
				"二维码:"+site.getQrCode()+"\n检查内容:"+tips;
		SharedPreferences sp = cameraActivity.getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		final String workerid = sp.getString("workerid", "");
		View view = View.inflate(cameraActivity, R.layout.dialogview_three,
				null);
		TextView txt = (TextView) view.findViewById(R.id.title);
		txt.setText(title);
		TextView msgTxt = (TextView) view.findViewById(R.id.dialog_msg_txt);
		msgTxt.setText(finalinfo);
		msgTxt.setVisibility(View.VISIBLE);
		// Only a faultDes with non-whitespace text reveals the fault label, text and divider line;
		// null or "  " leaves them as the layout has them.
		if (faultDes != null && !TextUtils.isEmpty(faultDes.trim())) {
			View lineView = view.findViewById(R.id.fault_line);
			TextView faultTxt1 = (TextView) view.findViewById(R.id.fault_txt1);
			faultTxt1.setVisibility(View.VISIBLE);
			TextView faultTxt = (TextView) view.findViewById(R.id.fault_txt);
			faultTxt.setText(faultDes);
			faultTxt.setVisibility(View.VISIBLE);
			lineView.setVisibility(View.VISIBLE);
		}
		final EditText remarkedittxt = (EditText) view
				.findViewById(R.id.searchC);
		remarkedittxt.setVisibility(View.GONE);
		// Layout ids don't match the roles: sure_btn becomes the fault button, cancel_btn the
		// normal button and no_btn the cancel button.
		Button errorBtn = (Button) view.findViewById(R.id.sure_btn);
		Button okBtn = (Button) view.findViewById(R.id.cancel_btn);
		Button cancelBtn = (Button) view.findViewById(R.id.no_btn);
		okBtn.setText("正常");
		errorBtn.setText("故障");
		cancelBtn.setText("取消");
		final AlertDialog ad = new Builder(cameraActivity).create();
		ad.setView(view, 0, 0, 0, 0);
		ad.setCancelable(false);
		okBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Normal result: state "0" with an empty remark. The QR code goes under the
				// "deviceid" key here, while both fault paths use "qrCode".
				ad.dismiss();
				i.putExtra("deviceid", site.getQrCode());
				i.putExtra("workerid", workerid);
				i.putExtra("state", "0");
				i.putExtra("remark",
						"");
				i.putExtra("siteId", site.getSiteId());
				i.putExtra("uuid", site.getUuid());
				i.putExtra("taskId", taskId);
				i.putExtra("returntype", "scandevice");
				ca.finish();
			}
		});
		errorBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// This dialog is not dismissed. The fault checklist opens on top of it with the
				// site's QR code, id, uuid and the comma-separated fault list.
				showSelectErrDiaolog(cameraActivity,intent,site.getQrCode(),site.getSiteId(),fault,site.getUuid(),taskId);

			}
		});
		cancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancelling closes the dialog and finishes the camera activity without adding any
				// extras.
				ad.dismiss();
				ca.finish();
			}
		});
		ad.show();
	}


	/**
	 * Asks for a free-text fault description after 其他 is tapped in the checklist. selects holds
	 * the faults already ticked, while mLV and errorArr belong to the parent checklist so that
	 * cancel can rebuild it.
	 */
	public static void select2Alert(List<String> selects,ListView mLV,String[] errorArr,
			final Context context, final Intent intent, final String qrcode,
			final String siteId,final String uuid,final String taskId) {
		final Intent i = intent;
		SharedPreferences sp = context.getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		final String workerid = sp.getString("workerid", "");
		View view = View.inflate(context, R.layout.dialogview, null);
		TextView txt = (TextView) view.findViewById(R.id.title);
		txt.setText("提示");
		final EditText remarkedittxt = (EditText) view
				.findViewById(R.id.searchC);
		remarkedittxt.setHint("故障描述");
		Button sureBtn = (Button) view.findViewById(R.id.sure_btn);
		Button cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
		final AlertDialog ad = new Builder(context).create();
		ad.setView(view, 0, 0, 0, 0);
		ad.setCancelable(false);

		// sb holds every ticked fault followed by a comma, built once when the dialog opens; for
		// example ["A","B"] gives "A,B,".
		StringBuilder sb=new StringBuilder();

		if (selects != null && selects.size() > 0) {
			for (int j = 0; j < selects.size(); j++) {
				sb.append(selects.get(j)+",");
			}
		}

		sureBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String remark=remarkedittxt.getText().toString();
				// With ticked faults the typed text is appended even if empty, so "A,B," plus
				// "loose" gives "A,B,loose". Without any, a description that is blank after trim
				// triggers a prompt and this dialog stays open.
				if (!TextUtils.isEmpty(sb.toString())) {
					sb.append(remark);
					remark=sb.toString();
				}else
				if (TextUtils.isEmpty(remark.trim())) {
					nomalAlert("请输入故障描述", "请输入故障描述",
							context);
					return;
				}
				// Fault result uses state "1". The result is set and the activity finished before
				// this dialog is dismissed.
				i.putExtra("qrCode", qrcode);
				i.putExtra("workerid", workerid);
				i.putExtra("state", "1");
				i.putExtra("remark", remark);
				i.putExtra("siteId", siteId);
				i.putExtra("uuid", uuid);
				i.putExtra("returntype", "scandevice");
				i.putExtra("taskId", taskId);
				((Activity) context).setResult(Activity.RESULT_OK, i);
				((Activity) context).finish();
				ad.dismiss();
			}
		});
		cancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel replaces the parent list's adapter with a new multi-select adapter built
				// from the same fault array, calls setmSelectStrings on it, refreshes it and then
				// closes this dialog.
				StringAdapter adapter = new StringAdapter(context, errorArr,
						true);
				mLV.setAdapter(adapter);
				adapter.setmSelectStrings();
				adapter.notifyDataSetChanged();
				ad.dismiss();
			}
		});
		ad.show();
	}

	/**
	 * Collects a location, an inspection period and optionally a site type for a newly scanned
	 * device. It returns them in the intent with returntype "adddevice".
	 */
	public static void addDeviceAlert(String title, String info,
									   final CameraActivity cameraActivity, final Intent intent, final String deviceid,final String devicetype,final String category,final String siteTypeId,final SiteType[] siteTypes) {
		final CameraActivity ca=cameraActivity;
		final Intent i = intent;
		SharedPreferences sp = ca.getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		final String workerid = sp.getString("workerid", "");
		View view = View.inflate(cameraActivity, R.layout.dialogview,
				null);
		TextView txt = (TextView) view.findViewById(R.id.title);
		txt.setText(info);
		final RelativeLayout siteTypeLayout=(RelativeLayout)view.findViewById(R.id.site_type_layout);
		final TextView siteType=(TextView)view.findViewById(R.id.site_type);
		// The site type row is shown only for a non-empty array, preset to the first type's name.
		if (siteTypes!=null&&siteTypes.length>0) {
			siteTypeLayout.setVisibility(View.VISIBLE);
			siteType.setText(siteTypes[0].getSiteTypeName());
		}
		siteType.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker lists all type names and scrolls to and marks the one equal to the
				// current text. Tapping an item copies its name back and closes the picker.
				final String[] strings=new String[siteTypes.length];
				for (int i=0;i<strings.length;i++){
					strings[i]=siteTypes[i].getSiteTypeName();
				}
				View view=View.inflate(ca,R.layout.dialog_list,null);
				TextView txt=(TextView)view.findViewById(R.id.title);
				final ListView mLV=(ListView)view.findViewById(R.id.dialog_list_view);
				txt.setText("请选择设备类型");
				final StringAdapter adapter = new StringAdapter(ca, strings, false);
				mLV.setAdapter(adapter);
				for (int i = 0; i < strings.length; i++) {
					if (siteType.getText().toString().equals(strings[i])) {
						mLV.setSelection(i);
						adapter.setSelect(true, i);
						adapter.notifyDataSetChanged();
					}
				}
				final AlertDialog ad=new Builder(ca).create();
				ad.setView(view,0,0,0,0);
				ad.show();
				mLV.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
						siteType.setText(strings[pos]);
						ad.dismiss();
					}
				});
			}
		});
		final EditText location = (EditText) view
				.findViewById(R.id.searchC);
		location.setHint("位置");
		RadioGroup group = (RadioGroup) view.findViewById(R.id.radio_group);
		group.setVisibility(View.VISIBLE);
		final RadioButton dayRb = (RadioButton) view.findViewById(R.id.day_rb);
		final RadioButton weekRb = (RadioButton) view.findViewById(R.id.week_rb);
		final RadioButton monthRb = (RadioButton) view.findViewById(R.id.month_rb);

		Button sureBtn = (Button) view.findViewById(R.id.sure_btn);
		Button cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
		final AlertDialog ad = new Builder(cameraActivity).create();

		ad.setView(view, 0, 0, 0, 0);
		ad.setCancelable(false);

		sureBtn.setOnClickListener(new OnClickListener() {


			@Override
			public void onClick(View v) {
				// The passed siteTypeId and name are used unless a site type's name matches the shown
				// text. If several names match, the last one wins.
				String id=siteTypeId;
				String name=devicetype;
				if (siteTypes!=null&&siteTypes.length>0){
					for (int j=0; j<siteTypes.length;j++){
						if(siteType.getText().toString().equals(siteTypes[j].getSiteTypeName())) {
							id=siteTypes[j].getSiteTypeId();
							name=siteTypes[j].getSiteTypeName();
						}
					}

				}
				// Called with false before the location check and with true only once the location
				// is accepted. An empty location therefore ends with just a toast and no finish.
				setDialogDismiss(ad,false);

				String locationtxt = location.getText().toString();
				// Each checked button overwrites period, so the last of day, week and month that
				// is checked wins. If none is checked, period stays "".
				String period="";
				if (dayRb.isChecked()) {
					period="day";
				}
				if (weekRb.isChecked()) {
					period="week";
				}
				if (monthRb.isChecked()) {
					period="month";
				}
				// Only emptiness is checked, so a location made only of spaces is accepted.
				if (!TextUtils.isEmpty(locationtxt)) {
					setDialogDismiss(ad,true);
					i.putExtra("deviceid", deviceid);
					i.putExtra("siteTypeName", name);
					i.putExtra("location", locationtxt);
					i.putExtra("workerid", workerid);
					i.putExtra("returntype", "adddevice");
					i.putExtra("siteTypeId", id);
					i.putExtra("period", period);
					ca.finish();
				}else if (TextUtils.isEmpty(locationtxt)) {
					Toast.makeText(ca, "位置不能为空", Toast.LENGTH_SHORT).show();
				}

			}
		});
		cancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sets the showing flag to true before dismissing, then finishes without extras.
				setDialogDismiss(ad,true);
				ca.finish();
			}
		});
		ad.show();
	}
	/**
	 * Asks whether to turn on the flashlight and returns the dialog already shown. Both buttons
	 * run only the caller's listeners, so the caller must dismiss it.
	 */
	public static AlertDialog startFlash(Context context,
			OnClickListener sureListerner, OnClickListener cancelListerner) {
		View view = View.inflate(context, R.layout.dialog_msg, null);
		TextView mDialogMsgTxt = (TextView) view
				.findViewById(R.id.dialog_msg_txt);
		mDialogMsgTxt.setText("是否开启手电筒？");
		Button sureBtn = (Button) view.findViewById(R.id.sure_btn);
		Button cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
		AlertDialog ad = new Builder(context).create();
		ad.setView(view, 0, 0, 0, 0);
		sureBtn.setOnClickListener(sureListerner);
		cancelBtn.setOnClickListener(cancelListerner);
		ad.show();
		return ad;
	}


	/**
	 * Shows the fault checklist for one site. fault is a comma-separated list, and the last entry
	 * is always 其他.
	 */
	public static void showSelectErrDiaolog(final Context context,final Intent intent,final String qrcode,final String siteId,String fault,final String uuid,final String taskId) {
		String[] errorArr=null;

		String tips = fault;
		// "A,B" gives ["A","B","其他"], "A" gives ["A","其他"], and null or "" gives ["其他"]. split
		// drops trailing empty pieces, so "A,B," also yields three entries.
		if (!TextUtils.isEmpty(tips)&&tips!=null) {
			if (tips.contains(",")) {
				String[] tip = tips.split(",");
				errorArr = new String[tip.length + 1];
				boolean[] checkArr=new boolean[tip.length+1];
				for (int i = 0; i < tip.length; i++) {
					errorArr[i] = tip[i];
					checkArr[i]=false;
				}
				errorArr[tip.length] = "其他";
				checkArr[tip.length]=false;
			}else {
				errorArr=new String[2];
				errorArr[0]=tips;
				errorArr[1]="其他";
			}
		}else {
			errorArr=new String[1];
			errorArr[0]="其他";
		}

		final Intent i=intent;
		final SharedPreferences sp = context.getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);

		final String workerid = sp.getString("workerid", "");
		View view = View.inflate(context, R.layout.dialog_list, null);
		final TextView txt = (TextView) view.findViewById(R.id.title);
		txt.setText("请选择故障");
		final ListView mLV = (ListView) view.findViewById(R.id.dialog_list_view);
		LinearLayout btnLayout=(LinearLayout)view.findViewById(R.id.btn_layout);
		btnLayout.setVisibility(View.VISIBLE);
		Button sureBtn = (Button) view.findViewById(R.id.sure_btn);
		Button cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
		final StringAdapter adapter = new StringAdapter(context, errorArr, true);
		mLV.setAdapter(adapter);
		final AlertDialog ad = new Builder(context).create();
		ad.setView(view, 0, 0, 0, 0);
		ad.setCancelable(false);
		final String[] ss=errorArr;
		mLV.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
					// Only a tap on the last row, 其他, does anything here. It opens select2Alert
					// with the faults ticked so far.
					if (pos == ss.length - 1) {
						// 其他
						List<String> selects = adapter.getmSelectStrings();
						select2Alert(selects,mLV,ss,context,i,qrcode,siteId,uuid,taskId);
					}


			}
		});
		sureBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				i.putExtra("qrCode", qrcode);
				i.putExtra("workerid", workerid);
				i.putExtra("state", "1");
				StringBuilder sb=new StringBuilder();
				// The adapter is read back from the list instead of using the captured one,
				// because select2Alert's cancel may have replaced it.
				StringAdapter adapter = (StringAdapter) mLV.getAdapter();
				List<String> selects = adapter.getmSelectStrings();
				if (selects != null && selects.size() > 0) {
					for (int j = 0; j < selects.size(); j++) {
						sb.append(selects.get(j)+",");
					}
					// Joins the ticked faults with commas and cuts at the last comma, so ["A","B"]
					// becomes "A,B".
					String remark=sb.substring(0,sb.lastIndexOf(","));
					i.putExtra("remark", remark);
				}else {
					// With nothing ticked a prompt appears and this dialog stays open. The qrCode,
					// workerid and state extras already put on the intent remain.
					AlertUtil.nomalAlert("请选择故障", "请选择故障",
							context);
					return;
				}
					// The result is set and the activity finished before this dialog is cancelled.
					i.putExtra("siteId", siteId);
					i.putExtra("returntype", "scandevice");
					i.putExtra("uuid", uuid);
					i.putExtra("taskId", taskId);
					((Activity) context).setResult(Activity.RESULT_OK, i);
					((Activity)context).finish();
					ad.cancel();
			}
		});
		cancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel closes only this checklist; the device dialog from selectAlert is still
				// open beneath it.
				ad.cancel();
			}
		});
		ad.show();
	}




	/**
	 * Writes flag into the private mShowing field declared by the dialog's superclass (Dialog, for
	 * a plain AlertDialog), then calls dismiss. If the lookup or write throws, the stack trace is
	 * printed and dismiss is skipped.
	 */
	public static void setDialogDismiss(DialogInterface dialog,boolean flag){
		try {
			Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, flag);  	//true :false表示不可 ，true表示可以关闭
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}




	/**
	 * Builds an unshown form for a person's name (at most 30 characters) and login name (at most
	 * 20). Null values leave the fields empty. The caller must show the dialog, and the caller's
	 * listener handles confirm.
	 */
	public AlertDialog showDialog(Context context, String title, String loginName, String fullName,OnClickListener listener) {

		View view = View.inflate(context, R.layout.addpersonview, null);
		TextView txt = (TextView) view.findViewById(R.id.title);
		txt.setText(title);
		EditText securityname=(EditText)view.findViewById(R.id.securityname);
		securityname.setHint("请填写人员名称");
		securityname.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
		if (fullName!=null) {
			securityname.setText(fullName);
		}
		EditText mAccountTxt=(EditText)view.findViewById(R.id.personnumber);
		mAccountTxt.setHint("请填写人员用户名");
		mAccountTxt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
		mAccountTxt.setVisibility(View.VISIBLE);

		if (loginName!=null) {
			mAccountTxt.setText(loginName);
		}
		Button sureBtn = (Button) view.findViewById(R.id.sure_btn);
		Button cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
		final AlertDialog ad = new Builder(context).create();
		ad.setView(view, 0, 0, 0, 0);
		sureBtn.setOnClickListener(listener);
		cancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancels the dialog, then forces the showing flag to true and dismisses it
				// through setDialogDismiss.
				ad.cancel();
				setDialogDismiss(ad, true);
			}
		});
		return ad;
	}
	
	/**
	 * 普遍的消息提醒框
	 */
	public static AlertDialog msgDialog(Context context, String title, OnClickListener listener){
		// The dialog is returned unshown. The caller's listener decides what confirm does, while
		// cancel only closes the dialog.
		View view = View.inflate(context, R.layout.dialog_msg, null);
		TextView txt = (TextView) view.findViewById(R.id.dialog_msg_txt);
		txt.setText(title);
		Button sureBtn = (Button) view.findViewById(R.id.sure_btn);
		Button cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
		final AlertDialog ad = new Builder(context).create();
		ad.setView(view, 0, 0, 0, 0);
		sureBtn.setOnClickListener(listener);
		cancelBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ad.cancel();
			}
		});
		
		return ad;
		
	}
	
}
