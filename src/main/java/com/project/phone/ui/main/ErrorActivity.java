/*
 * Opens the server's upgrade page, update.jsp with upgrade=1 on the login base host, in a WebView,
 * but only when the starting intent carries extras. The back button finishes the activity.
 */
package com.project.phone.ui.main;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.project.phone.R;
import com.project.phone.http.HttpAPI;
import com.project.phone.ui.BaseActivity;

public class ErrorActivity extends BaseActivity{
	
	private WebView mWebView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onCreated(R.layout.error);
	}
	
	public void populateUI() {
		super.populateUI();
		mWebView = (WebView)findViewById(R.id.error_webview);
	}
	
	public void bindUI() {
		super.bindUI();
		Bundle bundle = getIntent().getExtras();
		// Without extras, the WebView stays empty.
		if(bundle!=null){
			bundle.getString("error");
			mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
			mWebView.loadUrl("http://" + HttpAPI.BASE_LOGIN_URL + "/update.jsp?upgrade=1");
		}
		
	}
	
	public void bindListener() {
		super.bindListener();
		mBackbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
