/*
 * Shows one piece of HTML in a WebView, chosen by the "type" intent extra: a message passed in by
 * the list screen, the preplan fetched for the stored worker id, the current version's update log,
 * or the newest announcement. bindUI reads the extra and either loads the passed message at once
 * or starts one of three AsyncTasks. Each task calls a remote service off the UI thread, then in
 * onPostExecute removes dialog 3 and either loads the entity's content into the shared webView,
 * shows the response's error code, or calls msgPromit when the call threw. webView is assigned in
 * populateUI and used by bindUI and every task, so it must be set before either runs.
 */
package com.project.phone.ui.notify;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.project.api.service.protal.MessageService;
import com.project.api.service.protal.VersionLogService;
import com.project.api.service.server.PreplansService;
import com.project.app.util.ServerUtil;
import com.project.model.defaults.ResponseMdl;
import com.project.model.protal.bo.MessageExt;
import com.project.model.protal.po.Message;
import com.project.model.protal.po.VersionLog;
import com.project.model.server.po.Preplans;
import com.project.phone.R;
import com.project.phone.http.HttpAPI;
import com.project.phone.ui.BaseActivity;
import com.project.phone.utils.CheckNetWork;

/**
 * 防火预案内容展示
 * 
 */
public class FirePlanActivity extends BaseActivity {

	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested ahead of onCreated with the layout, since Android only accepts window features
		// before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		onCreated(R.layout.planpannel);
	}

	@Override
	public void populateUI() {
		super.populateUI();
		webView = (WebView) this.findViewById(R.id.planwebview);
		// An empty WebViewClient keeps link navigation inside this WebView instead of handing URLs
		// to another app, which gives onKeyDown a history to step back through.
		webView.setWebViewClient(new WebViewClient() {

		});
	}

	@Override
	public void bindUI() {
		super.bindUI();
		// An unmatched type leaves both the header and the page unchanged.
		String type = getIntent().getStringExtra("type");
		SharedPreferences prefer = getSharedPreferences("userinfo",
				MODE_PRIVATE);
		// Falls back to "" when nothing is stored; the value is sent to the preplan lookup as its
		// org id.
		String workerid = prefer.getString("workerid", "");
		// Checked once here; only the plan and notice branches consult it.
		boolean network = CheckNetWork.detect(this);
		if (type.equals("notify")) {
			mHeaderTitle.setText("消息内容");
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				// "mes" must hold the serialized MessageExt that NotifyActivity puts in. Its
				// content is loaded as it is.
				MessageExt mes = (MessageExt) bundle.get("mes");
				webView.loadDataWithBaseURL(null, mes.getMessageContent(),
						"text/html", "UTF-8", null);
			}
		} else if (type.equals("plan")) {
			mHeaderTitle.setText("防火预案");
			if (network) {
				// Dialog 3 stays up until the task's onPostExecute removes it.
				showDialog(3);
				new GetPreplansTask().execute(workerid);
			} else {
				showNetworkErr();
			}
		} else if (type.equals("verLog")) {// 更新日志
			mHeaderTitle.setText("当前版本更新日志");
			showDialog(3);
			new GetVerLogTask().execute();
		} else if (type.equals("notice")) {// 公告
			mHeaderTitle.setText("公告");
			if (network) {
				showDialog(3);
				new GetNoticeTask().execute();
			} else {
				showNetworkErr();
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
	}
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		boolean isConsumed = false;
		if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()){
			webView.goBack();
			isConsumed = true;
		}else{
			isConsumed = super.onKeyDown(keyCode, event);
		}
		return isConsumed;
	}

	/**
	 * Fetches the preplan for the id passed to execute and renders its content; an empty entity or
	 * content leaves the page blank.
	 */
	class GetPreplansTask extends AsyncTask<String, Void, ResponseMdl<Preplans>> {
		@Override
		protected ResponseMdl<Preplans> doInBackground(String... params) {
			ResponseMdl<Preplans> mdl = null;
			try {
				PreplansService service = ServerUtil.getService(
						PreplansService.class, getServiceUrl());
				// Any exception leaves mdl null, which onPostExecute treats as a failed call
				// rather than an error response.
				mdl = service.getByOrgId(params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return mdl;
		}

		@Override
		protected void onPostExecute(ResponseMdl<Preplans> result) {
			super.onPostExecute(result);
			removeDialog(3);
			if (result != null) {
				if (result.isSuccess()) {
					Preplans preplans = result.getEntity();
					if (preplans != null && preplans.getContent() != null) {
						// The content is HTML, and the WebView renders it as it is.
						webView.loadDataWithBaseURL(null,
								preplans.getContent(),
								"text/html", "UTF-8", null);
					}

				} else {
					// A non-success response shows its error code string as the message.
					showMessage(result.getError().getErrorCode());
				}
			} else {
				msgPromit();
			}
		}
	}

	/**
	 * 获取当前版本更新日志
	 */
	class GetVerLogTask extends AsyncTask<Void, Void, ResponseMdl<VersionLog>> {
		@Override
		protected ResponseMdl<VersionLog> doInBackground(Void... arg0) {
			ResponseMdl<VersionLog> mdl = null;
			try {
				// Uses the login base URL with a fixed argument of 2, unlike the preplan task,
				// which asks getServiceUrl for its address.
				VersionLogService service = ServerUtil.getService(
						VersionLogService.class, HttpAPI.BASE_LOGIN_URL);
				mdl = service.find(2);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return mdl;
		}

		@Override
		protected void onPostExecute(ResponseMdl<VersionLog> result) {
			super.onPostExecute(result);
			removeDialog(3);
			if (result != null) {
				if (result.isSuccess()) {
					VersionLog log = result.getEntity();
					if (log != null) {
						String logTxt = log.getLogContent();
						webView.loadDataWithBaseURL(null, logTxt, "text/html",
								"UTF-8", null);
					}
				} else {
					String code = result.getError().getErrorCode();
					showMessage(code);
				}
			} else {
				msgPromit();
			}
		}
	}

	class GetNoticeTask extends
			AsyncTask<String, Void, ResponseMdl<Message>> {
		@Override
		protected ResponseMdl<Message> doInBackground(String... params) {
			ResponseMdl<Message> mdl = null;
			try {
				MessageService service = ServerUtil.getService(
						MessageService.class, HttpAPI.BASE_LOGIN_URL);
				mdl = service.getNewAnnouncement();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return mdl;
		}

		@Override
		protected void onPostExecute(ResponseMdl<Message> result) {
			super.onPostExecute(result);
			removeDialog(3);
			if (result != null) {
				if (result.isSuccess()) {
					Message mes = result.getEntity();
					if (mes != null && mes.getMessageContent() != null) {
						webView.loadDataWithBaseURL(null,
								mes.getMessageContent(),
								"text/html", "UTF-8", null);
					}
				} else {
					// Error code "400000" gets a fixed text in place of the raw code; every other
					// code is shown as is.
					if (result.getError().getErrorCode().equals("400000")) {
						showMessage("暂无公告");
					} else {
						showMessage(result.getError().getErrorCode());
					}
				}
			} else {
				msgPromit();
			}
		}
	}
}
