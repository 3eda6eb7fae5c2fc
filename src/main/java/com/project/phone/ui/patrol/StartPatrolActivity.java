/*
 * Runs the special-check start screen. On load it asks the server at the same time for the user's
 * open special check and for the list of checks in state 4. It then lets the user start a new
 * check or open a listed one. Each request runs as an AsyncTask, with the network call in
 * doInBackground and the UI changes in onPostExecute. The shared flag gates the start button: an
 * open check sets it to 2, and states 1 to 3 also route to the matching step screen, so starting
 * is allowed only while flag is 1. Every request identifies the user by the workerid preference,
 * or "0" when it is unset.
 */
package com.project.phone.ui.patrol;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.project.api.service.server.SpecialCheckService;
import com.project.app.util.ServerUtil;
import com.project.model.defaults.ResponseMdl;
import com.project.model.server.bo.SpecialCheckExt;
import com.project.model.server.po.SpecialCheck;
import com.project.phone.R;
import com.project.phone.adapter.CheckListAdapter;
import com.project.phone.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 专项检查启动
 */
public class StartPatrolActivity extends BaseActivity {
	/**
	 * Start-button gate: 1 lets a new check be started and 2 means the server reported an open
	 * check. It begins at 1, so the button works before GetNewSpecialCheckTask returns.
	 */
	private int flag = 1;//默认
	private Button mStartBtn;
	private ListView mListView;
	private ImageView mTopImg;
	private RelativeLayout mBgLayout;
	
	/**
	 * Backing list for the history adapter; GetCheckListTask only appends server results to it.
	 */
	private List<SpecialCheckExt> mList = new ArrayList<SpecialCheckExt>();
	private CheckListAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.onCreated(R.layout.start_patrol);
	}

	@Override
	public void populateUI() {
		super.populateUI();
		// These lookups must come before bindListener, which attaches listeners to mStartBtn and
		// mListView.
		mStartBtn = (Button) findViewById(R.id.zxjc_btn);
		mListView = (ListView) findViewById(R.id.patrol_his_listview);
		mTopImg = (ImageView) findViewById(R.id.bg_top_img);
		mBgLayout = (RelativeLayout) findViewById(R.id.bg_rl);
	}

	@Override
	public void bindUI() {
		super.bindUI();
		// Both queries start at once and each calls removeDialog(3) in onPostExecute, so the
		// dialog shown here closes when the first of them returns.
		this.showDialog(3);
		new GetNewSpecialCheckTask().execute();
		
		new GetCheckListTask().execute();
	}

	@Override
	public void bindListener() {
		super.bindListener();
		mStartBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clicks are ignored while flag is 2, that is, while the server reports an open
				// check.
				if(flag == 1){
					showDialog(3);
					new DoStartSpecialCheckTask().execute();
				}
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Bundle bundle = new Bundle();
				// Rows open StepOneActivity with isCheck true, so that screen shows the chosen
				// check read-only and its next button loads the check's details.
				SpecialCheckExt obj = (SpecialCheckExt) mAdapter.getItem(position);
				bundle.putSerializable("specialCheckExt", obj);
				bundle.putBoolean("isCheck", true);
				startActivity(StepOneActivity.class, bundle);
			}
		});
	}

	/**
	 * 启动专项检查任务
	 */
	class DoStartSpecialCheckTask extends AsyncTask<Object, Void, ResponseMdl<SpecialCheckExt>> {
		@Override
		protected com.project.model.defaults.ResponseMdl<SpecialCheckExt> doInBackground(
				Object... params) {
			// Stays null if the service lookup or the call throws.
			ResponseMdl<SpecialCheckExt> rs = null;
			try {
				SpecialCheckService service = ServerUtil
						.getService(SpecialCheckService.class,
								getServiceUrl());
				SpecialCheck patrol = new SpecialCheck();
				
				// The workerid preference is sent as the org ID; with no saved value the string
				// "0" is sent.
				SharedPreferences settings=getSharedPreferences("userinfo", MODE_PRIVATE);
				String orgId=settings.getString("workerid", "0");
				patrol.setOrgId(orgId);//用户ID
				rs = service.doStartSpecialCheck(patrol);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return rs;
		}

		@Override
		protected void onPostExecute(ResponseMdl<SpecialCheckExt> rs) {
			super.onPostExecute(rs);
			removeDialog(3);
			// Any exception leaves rs null: the dialog closes, the failure is reported and this
			// screen stays.
			if (rs != null && rs.isSuccess()) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("specialCheckExt", rs.getEntity());
				// A new check goes to StepOneActivity without isCheck, so that screen opens
				// editable; a non-null response with isSuccess false only closes the dialog.
				finishActivity(StepOneActivity.class, bundle);
			} else if (rs == null) {
				msgPromit();
			}
		}
	}
	
	/**
	 * 获取专项检查列表
	 */
	class GetCheckListTask extends AsyncTask<Object, Void, ResponseMdl<List<SpecialCheckExt>>> {
		@Override
		protected com.project.model.defaults.ResponseMdl<List<SpecialCheckExt>> doInBackground(
				Object... params) {
			ResponseMdl<List<SpecialCheckExt>> rs = null;
			try {
				SpecialCheckService service = ServerUtil
						.getService(SpecialCheckService.class,
								getServiceUrl());
				// The query asks for this user's checks with the current time as check date and
				// subState 4.
				SpecialCheckExt patrol = new SpecialCheckExt();
				
				SharedPreferences settings=getSharedPreferences("userinfo", MODE_PRIVATE);
				String orgId=settings.getString("workerid", "0");
				patrol.setOrgId(orgId);
				patrol.setCheckDate(new Date());
				patrol.setSubState(4);
				rs = service.find(patrol);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return rs;
		}

		@Override
		protected void onPostExecute(ResponseMdl<List<SpecialCheckExt>> rs) {
			super.onPostExecute(rs);
			removeDialog(3);
			// Both views are hidden first and shown again only for a successful, non-null result,
			// so a null or failed response leaves no list and the original background.
			mListView.setVisibility(View.GONE);
			mTopImg.setVisibility(View.GONE);
			if (rs != null && rs.isSuccess()) {
				if(rs.getEntity() != null){
					mListView.setVisibility(View.VISIBLE);
					mTopImg.setVisibility(View.VISIBLE);
					// A non-null but empty list still takes this branch, so the list becomes
					// visible with no rows and the background turns white.
					mBgLayout.setBackground(null);
					mBgLayout.setBackgroundColor(getResources().getColor(R.color.white));
					
					for(int i = 0; i < rs.getEntity().size(); i++){
						mList.add(rs.getEntity().get(i));
					}
					
					// A new adapter is built on each result, over the shared mList.
					mAdapter = new CheckListAdapter(mList, StartPatrolActivity.this);
					mListView.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	/**
	 * 查看是否有新的专项检查
	 */
	class GetNewSpecialCheckTask extends AsyncTask<Object, Void, ResponseMdl<SpecialCheckExt>> {
		@Override
		protected com.project.model.defaults.ResponseMdl<SpecialCheckExt> doInBackground(
				Object... params) {
			ResponseMdl<SpecialCheckExt> rs = null;
			try {
				SpecialCheckService service = ServerUtil
						.getService(SpecialCheckService.class,
								getServiceUrl());
				SpecialCheck patrol = new SpecialCheck();
				
				SharedPreferences settings=getSharedPreferences("userinfo", MODE_PRIVATE);
				String orgId=settings.getString("workerid", "0");
				patrol.setOrgId(orgId);//用户ID
				rs = service.getNewSpecialCheckByOrgId(patrol);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return rs;
		}

		@Override
		protected void onPostExecute(ResponseMdl<SpecialCheckExt> rs) {
			super.onPostExecute(rs);
			removeDialog(3);
			// A null or unsuccessful response leaves flag unchanged, so the start button keeps its
			// current state.
			if (rs != null && rs.isSuccess()) {
				if(rs.getEntity() != null){
					// 判断状态跳转页面 
					flag = 2;//有专检项
					Bundle bundle = new Bundle();
					// flag was just set to 2 and only subState 4 resets it, so a state outside 1
					// to 4 leaves the start button ignored without navigating. Example: subState 2
					// puts step 2 and the entity in the bundle and hands off to
					// PatrolListActivity. States 1 and 3 go to StepOneActivity and
					// PatrolSubmitActivity the same way.
					switch (rs.getEntity().getSubState()) {
					case 1:
						bundle.putInt("step", 1);
						bundle.putSerializable("specialCheckExt", rs.getEntity());
						finishActivity(StepOneActivity.class, bundle);
						break; 
					case 2:
						bundle.putInt("step", 2); 
						bundle.putSerializable("specialCheckExt", rs.getEntity());
						finishActivity(PatrolListActivity.class, bundle);
						break;
					case 3:
						bundle.putInt("step", 3);
						bundle.putSerializable("specialCheckExt", rs.getEntity());
						finishActivity(PatrolSubmitActivity.class, bundle);
						break;
					case 4:
						flag = 1;
						break;
					default: 
						break;
					}
				}else{
					flag = 1;//没有专检
				}
			}
		}
	}
}
