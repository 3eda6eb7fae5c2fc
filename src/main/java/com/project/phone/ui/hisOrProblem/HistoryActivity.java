/*
 * Lists the current worker's patrol records for one chosen date, page by page, from PatrolService.
 * A non-cancelable date picker opens at creation and again from the header's right button, and
 * each pick resets to page 1 and starts GetPatrolListTask. Scrolling to the last row while more
 * pages remain fetches the next page, which is appended to mInspectHistorys, while page 1 replaces
 * the list. mPage, mPages and queryDate are the paging state shared by the picker, the scroll
 * listener and the task.
 */
package com.project.phone.ui.hisOrProblem;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.project.api.service.server.PatrolService;
import com.project.app.util.ServerUtil;
import com.project.model.defaults.ResponseMdl;
import com.project.model.server.bo.PatrolExt;
import com.project.phone.R;
import com.project.phone.adapter.HistoryAdapter;
import com.project.phone.ui.BaseActivity;
import com.project.util.PageConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HistoryActivity extends BaseActivity {
	private ListView deviceListView;
	private TextView headertitle;
	private Button addBtn;
	private Button backbtn;
	private List<Object> mInspectHistorys = new ArrayList<Object>();
	private HistoryAdapter mInspectAdapter;
	private TextView mNoDataTxt;
	/**
	 * mPage is the last page requested, 1-based, and mPages is the total page count from the
	 * latest PageConfig. mPages stays 0 until a response supplies it, so no further page is
	 * fetched before the first result.
	 */
	private int mPage = 1;
	private int mPages = 0;
	private String queryDate = "";
	
	/**
	 * Never changed after creation, so every picker opens at the date the activity was created,
	 * not at the last picked date.
	 */
	final Calendar calendar = Calendar.getInstance(); 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onCreated(R.layout.settingpanel);
		 final DatePickerDialog dlg = new DatePickerDialog(this,
				 dateListener,  
	        		 calendar.get(Calendar.YEAR),  
	        		 calendar.get(Calendar.MONTH),  
	        		 calendar.get(Calendar.DAY_OF_MONTH)); 
		 // Not cancelable, so the list stays empty until a date is picked.
		 dlg.setCancelable(false);
		 dlg.show();
	}

	@Override
	public void populateUI() {
		super.populateUI();
		headertitle=(TextView) findViewById(R.id.header_title);
		deviceListView = (ListView) findViewById(R.id.devicelistview);
		addBtn = (Button) findViewById(R.id.header_right);
		backbtn = (Button) findViewById(R.id.header_left);
		mNoDataTxt = (TextView) findViewById(R.id.no_data);
	}

	@Override
	public void bindUI() {
		super.bindUI();
		addBtn.setBackgroundResource(R.drawable.btn_time_selector);
		headertitle.setText("历史记录");
		addBtn.setVisibility(View.VISIBLE);
		mInspectAdapter = new HistoryAdapter(mInspectHistorys, this);
		deviceListView.setAdapter(mInspectAdapter);
	}

	@Override
	public void bindListener() {
		super.bindListener();
		addBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Dialog dlg = new DatePickerDialog(HistoryActivity.this,
						 dateListener,  
			        		 calendar.get(Calendar.YEAR),  
			        		 calendar.get(Calendar.MONTH),  
			        		 calendar.get(Calendar.DAY_OF_MONTH)); 
			 dlg.setCancelable(false);
			 dlg.show();
			}
		});

		backbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// load the next page once the list is scrolled to its end
		deviceListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			boolean isLastRow = false;
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Acts only once the list settles idle after its end was reached; isLastRow is
				// reset so the same stop does not trigger twice.
				if(isLastRow && (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)){
					// Example: with mPage 2 and mPages 3, page 3 is requested; at mPage 3 nothing
					// happens. mPage is incremented before the request, so it already names the
					// page in flight.
					if(mPage < mPages){
						showDialog(3);
						SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
						String workerId = sp.getString("workerid", "0");
						new GetPatrolListTask().execute(queryDate,++mPage);
					}
					isLastRow=false;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The last row is visible when, for example, first 10 plus 5 visible equals 15
				// total; an empty list is excluded, so an empty result cannot set the flag.
				if((firstVisibleItem+visibleItemCount) == totalItemCount){
					if(totalItemCount > 0){
						isLastRow = true;
					}
				}
			}
		});
	}
	
	
	
	final DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {  
		@Override  
		public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {  
			// DatePicker months are zero-based, hence the +1; the string has no zero padding,
			// which the yyyy-MM-dd parse in the task still accepts.
			String date = year + "-" + (month + 1) + "-" + dayOfMonth;
			// Every pick, the same date again too, restarts at page 1, which replaces the list.
			mPage = 1;
			queryDate = date;
			SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
			String workerId = sp.getString("workerid", "0");
			new GetPatrolListTask().execute(queryDate,mPage);
			
		}  
	};  
	
	/**
	 * params[0] is the date string and params[1] the Integer page index. An unparseable date is
	 * logged and the query is sent without a patrol date, while any other exception returns null.
	 */
	class GetPatrolListTask extends AsyncTask<Object, Void, ResponseMdl<List<PatrolExt>>>{
		
		@Override
		protected ResponseMdl<List<PatrolExt>> doInBackground(
				Object... params) {
		
			try {
				PatrolService service=ServerUtil.getService(PatrolService.class, getServiceUrl());
				PatrolExt patrol=new PatrolExt();
				SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
				String workerId = sp.getString("workerid", "0");
				patrol.setOrgId(workerId);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				try {
					Date dates = sdf.parse((String) params[0]);
					patrol.setPatrolDate(dates);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				PageConfig page = new PageConfig();
				page.setPageIndex((Integer) params[1]);
				return service.find(patrol, page);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(
				ResponseMdl<List<PatrolExt>> result) {
			super.onPostExecute(result);
			removeDialog(3);
			mNoDataTxt.setVisibility(View.GONE);
			// Page 1 replaces the earlier rows, and later pages are appended to them.
			if(mPage == 1){
				mInspectHistorys.clear();
			}
			if(result!=null){
				if(result.isSuccess()){
					PageConfig page = result.getPageConfig();
					// mPages keeps its previous value when the response carries no PageConfig.
					if(page!=null){
						mPages = page.getTotalPage();
					}
					List<PatrolExt> patrolExt=result.getEntity();
					if(patrolExt!=null){
						if(patrolExt.size()>0){
							for (int i = 0; i < patrolExt.size(); i++) {
								mInspectHistorys.add(patrolExt.get(i));
							}
							mInspectAdapter.addData(mInspectHistorys);
						}else{
							// An empty page shows the no-data text even when rows from earlier
							// pages are still listed.
							mNoDataTxt.setVisibility(View.VISIBLE);
						}
					}else{
						mNoDataTxt.setVisibility(View.VISIBLE);
					}
				}else{
					showMessage(result.getError().getErrorCode());
				}
			}else{
				msgPromit();
			}
			// Notified after every result, failures too, so the list view follows a cleared list.
			mInspectAdapter.notifyDataSetChanged();
		}
	}
}
