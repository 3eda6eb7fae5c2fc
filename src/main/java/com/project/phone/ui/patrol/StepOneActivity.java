/*
 * Collects or shows the first step of a special check: the check date, the inspected department
 * and the inspector. The incoming bundle sets the mode. With isCheck true, the fields are filled
 * from the passed SpecialCheckExt and locked, and the header's right button loads the check's
 * detail rows and opens PatrolListActivity. Otherwise that button validates the three fields,
 * copies them into mSpecialCheckExt and sends it with DoSecondSpecialCheckTask. The date moves
 * between the picker, the server and the parser as yyyy-MM-dd text held in mDateTxt.
 */
package com.project.phone.ui.patrol;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.project.api.service.server.SpecialCheckDetailService;
import com.project.api.service.server.SpecialCheckService;
import com.project.app.util.ServerUtil;
import com.project.model.defaults.ResponseMdl;
import com.project.model.server.bo.SpecialCheckDetailExt;
import com.project.model.server.bo.SpecialCheckExt;
import com.project.model.server.po.SpecialCheck;
import com.project.model.server.po.SpecialCheckDetail;
import com.project.phone.R;
import com.project.phone.ui.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class StepOneActivity extends BaseActivity {
	private Button mNextBtn;
	private TextView mDateTxt;
	private Button mDateBtn;
	private EditText mPersonEdt;
	private EditText mDeptEdt;
	
	/**
	 * Starts as an empty object so the editable path has something to fill; bindUI replaces it
	 * with the bundle's specialCheckExt whenever extras are present.
	 */
	private SpecialCheckExt mSpecialCheckExt = new SpecialCheckExt();
	/**
	 * Read from the isCheck extra, which is false when the extra is absent.
	 */
	private boolean mIsCheck = false;//是否已经处于检查状态
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.onCreated(R.layout.patrol_step_one);
	}

	@Override
	public void populateUI() {
		super.populateUI();
		mNextBtn = (Button) findViewById(R.id.nextBtn);
		mDateTxt = (TextView) findViewById(R.id.sel_date_txt);
		mDateBtn = (Button) findViewById(R.id.sel_date_arrow);
		mPersonEdt = (EditText) findViewById(R.id.patrol_person);
		mDeptEdt = (EditText) findViewById(R.id.patrol_depart);
	}

	@Override
	public void bindUI() {
		super.bindUI();
		
		mHeaderTitle.setText("专项检查");
		mRightbtn.setBackground(getResources().getDrawable(R.drawable.btn_select));
		mRightbtn.setText("下一步");
		mRightbtn.setVisibility(View.VISIBLE);
		mRightbtn.setTextColor(getResources().getColor(R.color.white));
		
		// getExtras gives null when the intent carries no extras, which keeps the empty entity and
		// the editable mode.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mSpecialCheckExt = (SpecialCheckExt) bundle.get("specialCheckExt");
			if(mSpecialCheckExt != null){
				// A null check date leaves the date text unset, and the editable path then rejects
				// the submission as having no date.
				if(mSpecialCheckExt.getCheckDate() != null){
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					mDateTxt.setText(sdf.format(mSpecialCheckExt.getCheckDate()));// 专检日期
				}
				mDeptEdt.setText(mSpecialCheckExt.getOrgName());
				mPersonEdt.setText(mSpecialCheckExt.getCheckUser());
			}
			
			mIsCheck = bundle.getBoolean("isCheck");
			// Only the three fields are locked; the right button stays active and switches to the
			// detail lookup.
			if(mIsCheck){//不可编辑
				mDateTxt.setEnabled(false);
				mDeptEdt.setEnabled(false);
				mPersonEdt.setEnabled(false);
			}
		}
		
	}

	@Override
	public void bindListener() {
		super.bindListener();
		mBackbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		//日历
		mDateTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The picker always opens on calendar, which is fixed when the activity is
				// created, not on the date already shown.
				Dialog dialog = new DatePickerDialog(StepOneActivity.this,
						dateListener, calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH));
				dialog.setCancelable(false);
				dialog.show();
			}
		});
		
		mDateBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The arrow button reuses the date text's click handler.
				mDateTxt.performClick();
			}
		});
		
		mRightbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(mIsCheck){
					showDialog(3);
					//如果为已经启动专检状态则查询专检详情，否则提交数据
					new AsyncTask<Object, Void, ResponseMdl<List<SpecialCheckDetailExt>>>() {
						@Override
						protected com.project.model.defaults.ResponseMdl<List<SpecialCheckDetailExt>> doInBackground(
								Object... params) {
							ResponseMdl<List<SpecialCheckDetailExt>> rs = null;
							try {
								SpecialCheckDetailService service = ServerUtil
										.getService(SpecialCheckDetailService.class,
												getServiceUrl());
								SpecialCheckDetail query = new SpecialCheckDetail();
								// Details are fetched by the check ID of the entity passed in the
								// bundle.
								query.setCheckId(mSpecialCheckExt.getCheckId());// 专检ID
								rs = service.find(query);
							} catch (Exception e) {
								e.printStackTrace();
							}
							return rs;
						}

						@Override
						protected void onPostExecute(ResponseMdl<List<SpecialCheckDetailExt>> rs) {
							super.onPostExecute(rs);
							removeDialog(3);
							// Only a successful, non-null list is attached to the entity and
							// passed on; any other result just closes the dialog.
							if (rs != null && rs.isSuccess()) {
								if(rs.getEntity() != null){
									mSpecialCheckExt.setDetailList(rs.getEntity());
									Bundle bundle = new Bundle();
									bundle.putSerializable("specialCheckExt", mSpecialCheckExt);
									bundle.putBoolean("isCheck", true);
									startActivity(PatrolListActivity.class, bundle);
								}
							}
						}
					}.execute();
				}else{
					// Checks run in order: date, then department, then person. Both text fields
					// are trimmed, so text made only of spaces counts as empty. The first missing
					// field is reported and nothing is sent.
					if(TextUtils.isEmpty(mDateTxt.getText().toString())){
						showMessage("请选择检查时间");
					}else{
						String deptName = mDeptEdt.getText().toString();
						String person = mPersonEdt.getText().toString();
						
						if(TextUtils.isEmpty(deptName.trim())){
							showMessage("请填写被检查部门或部位"); 
						}else if(TextUtils.isEmpty(person.trim())){
							showMessage("请填写检查人员");
						}else{
							// The text comes from the picker or from the passed entity in
							// yyyy-MM-dd form, so appending " 00:00" gives midnight of that day.
							// If parsing fails, the previous check date is kept.
							String date = mDateTxt.getText().toString()+" 00:00";
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
							try {
								mSpecialCheckExt.setCheckDate(sdf.parse(date));
							} catch (ParseException e) {
								e.printStackTrace();
							}
							
							// The untrimmed text is stored, so surrounding spaces reach the
							// server.
							mSpecialCheckExt.setCheckUser(person);
							mSpecialCheckExt.setOrgName(deptName);
							
							showDialog(3);
							new DoSecondSpecialCheckTask().execute(mSpecialCheckExt);
						}
					}
				}
			}
		});
	}

	/**
	 * 取得当前日期
	 */
	final Calendar calendar = Calendar.getInstance();
	
	/**
	 * 当年月日改变监听，获取年月日的值
	 */
	final DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker datePicker, int year, int month,
				int dayOfMonth) {
			// month is zero-based, hence the +1, and single digits get a leading zero. Example:
			// month 2 and day 5 give "03" and "05", so the text becomes year-03-05.
			String mm = (month+1)+"";
			String dd = dayOfMonth+"";
			if(month+1 < 10){
				mm = "0"+mm;
			}
			if(dayOfMonth < 10){
				dd = "0"+dd;
			}
			
			String date = year+"-"+mm+"-"+dd;
			mDateTxt.setText(date);
		}
	};
	
	/**
	 * 填写专检第二步
	 */
	class DoSecondSpecialCheckTask extends AsyncTask<Object, Void, ResponseMdl<SpecialCheckExt>> {
		@Override
		protected com.project.model.defaults.ResponseMdl<SpecialCheckExt> doInBackground(
				Object... params) {
			ResponseMdl<SpecialCheckExt> rs = null;
			try {
				SpecialCheckService service = ServerUtil
						.getService(SpecialCheckService.class,
								getServiceUrl());
				// params[0] must be a SpecialCheck; the click handler passes mSpecialCheckExt
				// holding the entered date, department and person.
				rs = service.doSecondSpecialCheck((SpecialCheck) params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return rs;
		}

		@Override
		protected void onPostExecute(ResponseMdl<SpecialCheckExt> rs) {
			super.onPostExecute(rs);
			removeDialog(3);
			// Only a successful response with an entity hands the returned check to
			// PatrolListActivity; otherwise the dialog closes and the screen stays as it is.
			if(rs != null && rs.isSuccess()){
				if(rs.getEntity() != null){
					Bundle bundle = new Bundle();
					bundle.putSerializable("specialCheckExt", rs.getEntity());
					finishActivity(PatrolListActivity.class, bundle);
				}
			}
		}
	}
}
