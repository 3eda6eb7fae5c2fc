/*
 * Shows a full-screen, title-less notice with a fixed title, body text from the "noticeContent"
 * intent extra, and one button that closes the screen.
 */
package com.project.phone.ui.other;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.project.phone.R;
import com.project.phone.ui.BaseActivity;

public class NoticeDialog extends BaseActivity {
	
	private TextView mMsgTxt;
	private TextView mTitleTxt;
	private Button mSureBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature and fullscreen flags are set before onCreated receives the layout,
		// because requestWindowFeature must precede setting content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		onCreated(R.layout.dialog_promit);
	}
	
	@Override
	public void populateUI() {
		super.populateUI();
		mMsgTxt=(TextView)findViewById(R.id.dialog_promit_txt);
		mTitleTxt=(TextView)findViewById(R.id.title);
		mSureBtn=(Button)findViewById(R.id.ok_btn);
	}
	
	@Override
	public void bindUI() {
		super.bindUI();
		mTitleTxt.setText("公告");
		// If the extra is missing, setText gets null and the body shows empty.
		mMsgTxt.setText(this.getIntent().getStringExtra("noticeContent"));
		mSureBtn.setText("知道了");
	}
	
	@Override
	public void bindListener() {
		super.bindListener();
		mSureBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
