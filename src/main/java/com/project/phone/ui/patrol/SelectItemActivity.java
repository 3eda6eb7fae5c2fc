/*
 * Lets the user pick check items from a template list fetched from the server and returns the
 * picks joined with "|". bindUI builds the adapter on the empty mLists, shows dialog 3 and starts
 * GetTemplateTask, whose onPostExecute removes that dialog and fills the list. The header's right
 * button, relabelled as a done button, reads the adapter's selections and returns them under
 * "itemValue" with "selItem" true.
 */
package com.project.phone.ui.patrol;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.project.api.service.server.SpecialCheckService;
import com.project.app.util.ServerUtil;
import com.project.model.defaults.ResponseMdl;
import com.project.model.server.po.SpecialTemplateField;
import com.project.phone.R;
import com.project.phone.adapter.PatrolLibAdapter;
import com.project.phone.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择检查项
 * 
 */

public class SelectItemActivity extends BaseActivity {

	private ListView mListView;
	/**
	 * Filled only by GetTemplateTask; the adapter is built on this same list.
	 */
	private List<SpecialTemplateField> mLists=new ArrayList<SpecialTemplateField>();
	private PatrolLibAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onCreated(R.layout.patrol_lib);
	}

	@Override
	public void populateUI() {
		super.populateUI();
		mListView=(ListView) findViewById(R.id.lib_listview);
	}

	@Override
	public void bindUI() {
		super.bindUI();
		mRightbtn.setVisibility(View.VISIBLE);
		mRightbtn.setBackground(null);
		mRightbtn.setText("完成");
		mHeaderTitle.setText("选择检查项");
		mAdapter=new PatrolLibAdapter(mLists, this);
		mListView.setAdapter(mAdapter);
		// Dialog 3 is removed in GetTemplateTask.onPostExecute.
		showDialog(3);
		new GetTemplateTask().execute();
	}

	@Override
	public void bindListener() {
		super.bindListener();
		mBackbtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mRightbtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				List<String> selList = mAdapter.getmSelList();
				// With nothing selected the tap does nothing and the screen stays open.
				if(selList!=null&&selList.size()>0){
					String str="";
					for(int i=0;i<selList.size();i++){
						str=str+selList.get(i)+"|";
					}
					// Drops the trailing separator: selections a and b build "a|b|" and end as
					// "a|b".
					str=str.substring(0, str.lastIndexOf("|"));
					Intent intent=new Intent();
					Bundle bundle=new Bundle();
					bundle.putString("itemValue", str);
					bundle.putBoolean("selItem", true);
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}
	
	/**
	 * 异步请求
	 * 
	 */
	class GetTemplateTask extends
			AsyncTask<Object, Void, ResponseMdl<List<SpecialTemplateField>>> {

		@Override
		protected ResponseMdl<List<SpecialTemplateField>> doInBackground(
				Object... params) {
			ResponseMdl<List<SpecialTemplateField>> rs = null;
			try {
				// 获取service
				SpecialCheckService service = ServerUtil
						.getService(SpecialCheckService.class,
								getServiceUrl());
				// An exception here leaves rs null, which onPostExecute reports through msgPromit.
				rs = service.getTemplateField();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return rs;
		}

		@Override
		protected void onPostExecute(
				ResponseMdl<List<SpecialTemplateField>> rs) {
			super.onPostExecute(rs);
			removeDialog(3);
			// A request that threw (null) is reported; a failed or empty response leaves the list
			// empty without a message.
			if (rs != null) {
				if (rs.isSuccess()) {
					List<SpecialTemplateField> list = rs.getEntity();
					if (list != null && list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							// Entries are appended to whatever mLists already holds.
							mLists.add(list.get(i));
						}
						mAdapter.addData(mLists);
						mAdapter.notifyDataSetChanged();
					}
				}
			} else {
				msgPromit();
			}
		}
	}
}
