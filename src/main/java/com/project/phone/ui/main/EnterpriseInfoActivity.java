/*
 * Shows the company record whose id is the stored "workerid". The record is fetched in the
 * background from the company service at the login base URL. bindUI starts GetInfoTask and hides
 * the save button, the remark field and the company-type field. The task copies the name, licence,
 * address, head, head phone and admin into the views when the response succeeds.
 */
package com.project.phone.ui.main;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.project.api.service.protal.CompanyService;
import com.project.app.util.ServerUtil;
import com.project.model.defaults.ResponseMdl;
import com.project.model.protal.bo.CompanyExt;
import com.project.model.protal.po.Company;
import com.project.phone.R;
import com.project.phone.http.HttpAPI;
import com.project.phone.ui.BaseActivity;

public class EnterpriseInfoActivity extends BaseActivity {

	private TextView headertitle;// 标题
	private Button backbtn;// 返回按钮

	private TextView mName;
	private TextView mCode;
	private TextView mCompType;
	private TextView mArea;
	private EditText mAddr;
	private EditText mPhone;
	private EditText mHeader;
	private EditText mAdmin;
	private EditText mRemark;
	private Button mSaveBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onCreated(R.layout.enterprise_info);
	}

	public void populateUI() {
		super.populateUI();
		headertitle = (TextView) findViewById(R.id.header_title);
		headertitle.setText("企业信息");
		backbtn = (Button) findViewById(R.id.header_left);
		mName = (TextView) findViewById(R.id.enterprise_name);
		mCode = (TextView) findViewById(R.id.enterprise_code);
		mCompType = (TextView) findViewById(R.id.enterprise_comtype);
		mArea = (TextView) findViewById(R.id.enterprise_area);
		mAddr = (EditText) findViewById(R.id.enterprise_addr);
		mPhone = (EditText) findViewById(R.id.enterprise_phone);
		mHeader = (EditText) findViewById(R.id.enterprise_head);
		mAdmin = (EditText) findViewById(R.id.enterprise_admin);
		mRemark = (EditText) findViewById(R.id.enterprise_remark);
		mSaveBtn = (Button) findViewById(R.id.saveBtn);
	}

	public void bindUI() {
		super.bindUI();
		SharedPreferences sp = getSharedPreferences("userinfo",MODE_PRIVATE);
		// The stored worker id is passed to the company service as the company id, and it defaults
		// to "0" when absent.
		String workerid = sp.getString("workerid", "0");
		new GetInfoTask(workerid).execute();
		mSaveBtn.setVisibility(View.GONE);
		mRemark.setVisibility(View.GONE);
		mCompType.setVisibility(View.GONE);
	}

	public void bindListener() {
		super.bindListener();
		// The save button is hidden in bindUI and its click handler does nothing.
		mSaveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	class GetInfoTask extends AsyncTask<Void, Void, ResponseMdl<CompanyExt>> {
		
		String workerid;
		
		public GetInfoTask(String workerid){
			this.workerid=workerid;
			// The progress dialog opens when the task is constructed, so the task must be created
			// on the UI thread. onPostExecute closes it for every outcome.
			showDialog(3);
		}

		@Override
		protected ResponseMdl<CompanyExt> doInBackground(Void... params) {
			ResponseMdl<CompanyExt> rs = null;
			try {
				CompanyService service = ServerUtil.getService(CompanyService.class, HttpAPI.BASE_LOGIN_URL);
				rs = service.getById(workerid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return rs;
		}

		@Override
		protected void onPostExecute(ResponseMdl<CompanyExt> rs) {
			super.onPostExecute(rs);
			removeDialog(3);
			if (rs != null) {
				if (rs.isSuccess()) {
					// The response entity is a CompanyExt and is read through its Company type.
					Company result = rs.getEntity();
					// A successful response with no entity leaves the views unchanged.
					if (result != null) {
						mName.setText(result.getCompanyName());
						mCode.setText(result.getBusinessLicence());
						mAddr.setText(result.getAddress());
						mHeader.setText(result.getHead());
						mPhone.setText(result.getHeadTel());
						mAdmin.setText(result.getAdmin());
					}
				} else {
					// A failed response shows the server's error code.
					showMessage(rs.getError().getErrorCode());
				}
			} else {
				// A null response means the request threw or returned nothing.
				msgPromit();
			}
		}
	}
}
