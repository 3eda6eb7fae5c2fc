/*
 * Creates a new inspection site or edits an existing one, then saves it to the server when online
 * and always to the local content provider. bindUI reads the intent extras and fills the form:
 * edit mode takes a SiteExt under "siteResult", new mode takes only a scanned "qrCode". It then
 * loads plans and site types for the org id stored under "workerid" in the "userinfo" preferences,
 * from the server when a network is detected and from the provider otherwise. The cycle radio
 * buttons set mSearchCycle, and each plan load keeps only plans of that cycle. Saving goes through
 * SiteEditTask when online, whose success path ends in addSite, or straight to addSite when
 * offline; addSite writes the row and finishes the screen.
 */
package com.project.phone.ui.device;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.project.api.service.server.PlanService;
import com.project.api.service.server.SiteService;
import com.project.api.service.server.SiteTypeService;
import com.project.app.util.ServerUtil;
import com.project.model.defaults.ResponseMdl;
import com.project.model.server.bo.PlanExt;
import com.project.model.server.bo.SiteExt;
import com.project.model.server.bo.SiteTypeExt;
import com.project.model.server.po.Plan;
import com.project.model.server.po.SiteType;
import com.project.phone.R;
import com.project.phone.adapter.PlanAdapter;
import com.project.phone.adapter.SiteTypeSelAdapter;
import com.project.phone.adapter.StringAdapter;
import com.project.phone.provider.db.ContentValuesUtil;
import com.project.phone.provider.db.FireTable;
import com.project.phone.ui.BaseActivity;
import com.project.phone.ui.camera.CaptureActivity;
import com.project.phone.utils.CheckNetWork;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class EditSiteActivity extends BaseActivity {

	private TextView mQrcodeTxt;
	private TextView mSiteTypeTxt;
	/**
	 * Id of the chosen site type. It is set from the edited site in bindUI or from a pick in
	 * selectSiteTypeDialog, and it is the id sent to the server and stored in the local row,
	 * independent of the comma-matched siteTypeIds.
	 */
	private String mSiteTypeId;
	private EditText mAddrEdt ;
	private RadioButton mDayRb;
	private RadioButton mMonthRb;
	private RadioButton mWeekRb;
	private Button mSaveBtn;
	private GridView mGridView;
	private PlanAdapter planAdapter;
	/**
	 * Plans of the current cycle, rebuilt by GetPlanTask or QueryPlanList and handed to
	 * PlanAdapter. On save, the selected plan ids are matched against this list.
	 */
	private List<PlanExt> mPlans = new ArrayList<PlanExt>();
	/**
	 * Holds "day", "week" or "month"; it filters which plans are kept and picks the sort key for
	 * them.
	 */
	private String mSearchCycle = "day";
	private SiteTypeSelAdapter adapter;
	private List<SiteTypeExt>  mSiteTypes = new ArrayList<SiteTypeExt>();
	private RelativeLayout mSiteTypeRl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onCreated(R.layout.edit_site);
	}
	/**
	 * Stays null until a site type task posts a non-empty list, and while it is null a tap on the
	 * type text opens no dialog. Dialog positions index straight into this array.
	 */
	private SiteType[] siteTypes = null;
	private HashMap<Integer,Boolean> state = new HashMap<Integer,Boolean>();
	private SiteExt mSite;
	/**
	 * Chooses between server update and insert, the title, the local delete in addSite, and
	 * whether plan selection comes from the edited site or defaults to every loaded plan.
	 */
	private boolean mIsEdit = false;
	/**
	 * Looks up the views; bindUI and bindListener dereference these fields, so they must be
	 * assigned before those methods run.
	 */
	@Override
	public void populateUI() {
		super.populateUI();
		mQrcodeTxt = (TextView)this.findViewById(R.id.site_qrcode);
		mSiteTypeTxt = (TextView)this.findViewById(R.id.site_type);
		mAddrEdt = (EditText)this.findViewById(R.id.site_addr);
		mDayRb = (RadioButton)this.findViewById(R.id.day_rb);
		mMonthRb = (RadioButton)this.findViewById(R.id.month_rb);
		mWeekRb = (RadioButton)this.findViewById(R.id.week_rb);
		mSaveBtn = (Button)this.findViewById(R.id.saveBtn);
		mGridView = (GridView)this.findViewById(R.id.plan_gridview);
		mSiteTypeRl = (RelativeLayout)this.findViewById(R.id.site_type_layout);
	}
	/**
	 * Sets up the header and form from the intent extras, then starts the loads of plans and site
	 * types.
	 */
	@Override
	public void bindUI() {
		super.bindUI();
		planAdapter = new PlanAdapter(mPlans,EditSiteActivity.this);
		mGridView.setAdapter(planAdapter);
		mHeaderTitle.setText("新增");
		mRightbtn.setVisibility(View.VISIBLE);
		mRightbtn.setBackground(null);
		mRightbtn.setText("完成");
		Bundle bundle = this.getIntent().getExtras();
		if(bundle!=null){
			// getBoolean yields false for a missing key, so extras without "isEdit" are treated as
			// a new site.
			mIsEdit = bundle.getBoolean("isEdit");
			if(mIsEdit){
				mHeaderTitle.setText("编辑");
				mSite = (SiteExt) bundle.get("siteResult");
				if(mSite!=null){
					mSiteTypeId = mSite.getSiteTypeId();
					mQrcodeTxt.setText(mSite.getQrCode());
					mSiteTypeTxt.setText(mSite.getSiteTypeName());
					mAddrEdt.setText(mSite.getAddress());
					mSearchCycle = mSite.getSearchCycle();
					// Only the three known cycle values check a button; any other stored value
					// leaves the radio buttons as they are, while mSearchCycle still holds that
					// value.
					if(!TextUtils.isEmpty(mSearchCycle)){
						if (mSearchCycle.equals("day")){
							mDayRb.setChecked(true);
						}
						if (mSearchCycle.equals("week")){
							mWeekRb.setChecked(true);
						}
						if (mSearchCycle.equals("month")){
							mMonthRb.setChecked(true);
						}
					}

					// The edited site's plan ids become the adapter's initial selection, so those
					// plans show as chosen once the plan list arrives; a null or empty plan list
					// gives an empty selection.
					List<PlanExt> plans = mSite.getPlanList();
					List<String> sel = new ArrayList<String>();
					if(plans!=null && plans.size()>0){
						for(int i =0; i< plans.size();i++){
							sel.add(plans.get(i).getPlanId());
						}
					}
					planAdapter.setmSelLists(sel,mSearchCycle);
				}
			}else{
				String qrCode = bundle.getString("qrCode");
				mQrcodeTxt.setText(qrCode);
			}
		}

		// Online, both lists come from the server; offline, both come from the provider filtered
		// by orgId, which is "0" when no worker id has been saved.
		boolean network = CheckNetWork.detect(this);
		SharedPreferences mSharedPreferences = getSharedPreferences(
				"userinfo", MODE_PRIVATE);
		String orgId =mSharedPreferences.getString("workerid","0");
		if(network){
			new GetPlanTask().execute();
			new GetSiteTypeTask().execute();
		}else{
			new QueryPlanList().execute(orgId);
			new QuerySiteTypeList().execute(orgId);
		}
	}

	/**
	 * Reloads only the plan list, using the same network choice as bindUI. The cycle listeners
	 * call it after updating mSearchCycle, so the result is filtered by the new cycle.
	 */
	private void getPlan(){
		boolean network = CheckNetWork.detect(this);
		SharedPreferences mSharedPreferences = getSharedPreferences(
				"userinfo", MODE_PRIVATE);
		String orgId =mSharedPreferences.getString("workerid","0");
		if(network){
			new GetPlanTask().execute();
		}else{
			new QueryPlanList().execute(orgId);
		}

	}

	@Override
	public void bindListener() {
		super.bindListener();
		// The listener also runs when the button is unchecked; mSearchCycle then stays unchanged,
		// but the plan list is still reloaded.
		mDayRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mGridView.setVisibility(View.GONE);
				if (isChecked) {
					mSearchCycle = "day";
				}
				getPlan();
			}

		});
		mWeekRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mSearchCycle = "week";
				}
				getPlan();
			}

		});
		mMonthRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mGridView.setVisibility(View.GONE);
				if (isChecked) {
					mSearchCycle = "month";
				}
				getPlan();
			}

		});
		mBackbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mQrcodeTxt.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				// Request code 100 is the one onActivityResult handles to put the scanned code
				// into mQrcodeTxt.
				Intent intent = new Intent(EditSiteActivity.this, CaptureActivity.class);
				intent.putExtra("type", "addSiteQrcode");
				startActivityForResult(intent, 100);
			}

		});

		mSiteTypeTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (siteTypes !=null){
					// The names array is built parallel to siteTypes, so position i in the dialog
					// maps back to siteTypes[i].
					String [] strings = new String[siteTypes.length];
					for (int i=0;i<strings.length;i++){
						strings [i] = siteTypes[i].getSiteTypeName();
					}
					selectSiteTypeDialog(siteTypes,strings,"请选择设备类型",mSiteTypeTxt);
				}
			}

		});

		mSiteTypeRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mSiteTypeTxt.performClick();
			}
		});

		mRightbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				String siteType = mSiteTypeTxt.getText().toString();
				// The type is checked by its displayed text: text equal to "请选择" means no type has
				// been picked and stops the save.
				if (siteType.equals("请选择")){
					showMessage("请选择设备类型");
				}else {
					String loc = mAddrEdt.getText().toString().toString();
					if (TextUtils.isEmpty(loc.trim())){
						showMessage("巡点位置不能为空");
					}else {
						new GsonBuilder()
						.setDateFormat("yyyy-MM-dd HH:mm:ss").create();
						SiteExt site=new SiteExt();
						
						// A new site gets "-1" as its id; an edited site keeps its existing id.
						if(mIsEdit){
							site.setSiteId(mSite.getSiteId()+"");
						}else{
							site.setSiteId("-1");
						}

						site.setQrCode(mQrcodeTxt.getText().toString());
						site.setAddress(loc.trim());
						// The last checked button wins; if none is checked, the search cycle is
						// left unset.
						if (mDayRb.isChecked()){
							site.setSearchCycle("day");
						}
						if (mWeekRb.isChecked()){
							site.setSearchCycle("week");
						}
						if (mMonthRb.isChecked()){
							site.setSearchCycle("month");
						}
						String siteTypeIds="";
						List<SiteType> siteTypeList = new ArrayList<>();
						// Maps the displayed type names back to ids. For the text "A,B" with A→1
						// and B→2, siteTypeIds becomes "1,2," with a trailing comma, while a
						// single name such as "A" gives "1" with no comma. addSite trims the last
						// comma before storing.
						if (siteTypes !=null && siteTypes.length>0){
							if (siteType.contains(",")){
								String[] str = siteType.split(",");
								for(int i =0;i<str.length;i++){
									for (int j=0;j<siteTypes.length;j++){
										if (str[i].equals(siteTypes[j].getSiteTypeName())){
											siteTypeList.add(siteTypes[j]);
											siteTypeIds = siteTypeIds + siteTypes[j].getSiteTypeId() +",";
										}
									}
								}
							}else {
								for (int j=0;j<siteTypes.length;j++){
									if (siteType.equals(siteTypes[j].getSiteTypeName())){
										siteTypeList.add(siteTypes[j]);
										siteTypeIds = siteTypes[j].getSiteTypeId();
									}
								}
							}
						}
						// The server always receives mSiteTypeId, not the ids matched above.
						site.setSiteTypeId(mSiteTypeId);

						List<PlanExt> mPlanExts = new ArrayList<>();
						// Only selected ids present in mPlans are kept, so a selection from
						// another cycle is dropped. planIds builds up with a trailing comma, for
						// example "p1,p2,".
						List<String> mSel = planAdapter.getmSelLists();
						String planIds="";
						if (mSel !=null && mSel.size()>0){
							for (int i=0;i<mSel.size();i++){
								for (int j=0;j<mPlans.size();j++){
									if (mSel.get(i).equals(mPlans.get(j).getPlanId())){
										mPlanExts.add(mPlans.get(j));
										planIds = planIds + mPlans.get(j).getPlanId()+",";
									}
								}
							}
						}
						
						site.setPlanList(mPlanExts);
						
						SharedPreferences mSharedPreferences = getSharedPreferences(
								"userinfo", MODE_PRIVATE);
						String orgId =mSharedPreferences.getString("workerid","0");
						site.setOrgId(orgId+"");
						
						boolean network = CheckNetWork.detect(EditSiteActivity.this);
						if(network){
							// Dialog 3 is removed in SiteEditTask.onPostExecute, whether the
							// request succeeds or fails.
							showDialog(3);
							// The request copy carries a siteId only when editing, so an insert
							// request has none, while the local copy keeps "-1" until the server
							// assigns an id.
							SiteExt ext = new SiteExt();
							if(mIsEdit){
								ext.setSiteId(site.getSiteId());
							}
							
							ext.setQrCode(site.getQrCode());
							ext.setAddress(site.getAddress());
							ext.setSearchCycle(site.getSearchCycle());
							ext.setOrgId(site.getOrgId());
							ext.setSiteTypeId(site.getSiteTypeId());
							ext.setPlanList(site.getPlanList());
							new SiteEditTask(site,siteTypeIds,planIds).execute(ext);
						}else{
							// Offline, the row is written at once with the form's id, "-1" for a
							// new site, and no server call is made.
							addSite(orgId,siteTypeIds,site.getSearchCycle(),site.getQrCode(),loc,planIds,site.getSiteId());
						}
					}
				}
			}
		});

		mRightLayot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mRightbtn.performClick();
			}
		});
	}

	/**
	 * Shows the type names in a list, marks the entry equal to the current text, and on a tap
	 * stores that type's id in mSiteTypeId and its name in txtView. types and strings must be the
	 * same length and in the same order.
	 */
	private  void selectSiteTypeDialog (final SiteType [] types,final String[] strings,final String title, final TextView txtView) {
		View view = View.inflate(this, R.layout.dialog_list, null);
		TextView titleTxt =(TextView)view.findViewById(R.id.title);
		titleTxt.setText("请选择设备类型");
		final ListView mLV = (ListView) view.findViewById(R.id.dialog_list_view);
		final StringAdapter adapter = new StringAdapter(this,strings, false);
		mLV.setAdapter(adapter);
		for (int i=0; i<strings.length;i++){
			if (txtView.getText().toString().equals(strings[i])) {
				mLV.setSelection(i);
				adapter.setSelect(true, i);
				adapter.notifyDataSetChanged();
			}
		}
		final AlertDialog ad = new AlertDialog.Builder(this).create();
		// Zero padding lets the inflated layout fill the dialog edge to edge.
		ad.setView(view, 0, 0, 0, 0);

		mLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int pos, long id) {
				mSiteTypeId = types[pos].getSiteTypeId();
				ad.dismiss();
				txtView.setText(strings[pos]);
			}

		});
		ad.show();

	}

	/**
	 * Writes one local site row from the given values and the current type selection, reports
	 * success and closes the screen. It is called directly when offline or after a successful
	 * server save.
	 */
	private void addSite(String workerid,String siteTypeIds,String period,String deviceid,String address,String planIds,String siteId){
		Uri uri = Uri.withAppendedPath(FireTable.Site.CONTENT_URI, "");
		ContentValues values = new ContentValues();
		values.put("searchCycle", period);
		values.put("orgId", workerid);
		// When editing, the old local row with the same orgId, siteId and the edited site's qrCode
		// is deleted before the insert below, so the edit replaces the row instead of adding a
		// second one; the qrCode keeps apart the points added offline, which all have siteId "-1".
		if(mIsEdit){
			//使用编号删除旧记录
			EditSiteActivity.this.getContentResolver().delete(uri, "orgId=? and siteId=? and qrCode=?", new String[]{workerid,siteId,mSite.getQrCode()});	
			values.put("siteId", siteId);
		}else{
			// Outside edit mode, siteId is either "-1" for an offline add or the id the server
			// returned to SiteEditTask.
			if(siteId.equals("-1")){
				values.put("siteId", "-1");
			}else{
				values.put("siteId", siteId);
			}
			
		}

		// The row stores the displayed type text next to mSiteTypeId.
		values.put("siteTypeName", mSiteTypeTxt.getText().toString());
		values.put("siteTypeId", mSiteTypeId);
		values.put("address", address);
		// Each insert gets a fresh random uuid, so an edited site's replacement row has a
		// different uuid from the deleted one.
		values.put("uuid", UUID.randomUUID().toString());
		values.put("qrCode", deviceid);
		// Cuts at the last comma: "1,2," becomes "1,2" and "1" stays as is. The same rule applies
		// to planIds, so "p1,p2," is stored as "p1,p2".
		values.put("siteTypeIds", siteTypeIds.contains(",")?siteTypeIds.substring(0,siteTypeIds.lastIndexOf(",")):siteTypeIds);
		values.put("planIds", planIds.contains(",")?planIds.substring(0,planIds.lastIndexOf(",")):planIds);
		EditSiteActivity.this.getContentResolver().insert(uri,values);
		if(mIsEdit){
			showMessage("修改成功");
		}else{
			showMessage("新增成功");
		}
		
		// RESULT_OK lets the launching screen know a site was saved.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode){
			case 100:
				if (resultCode == RESULT_OK){
					if (data != null){
						boolean isExit = data.getBooleanExtra("isExit", false);
						if (!isExit){
							String code = data.getStringExtra("Code");
							mQrcodeTxt.setText(code);
						}
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Fetches the org's plans from the server behind progress dialog 3. Any exception is printed
	 * and yields a null result.
	 */
	class GetPlanTask extends AsyncTask<Void, Void, ResponseMdl<List<PlanExt>>>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(3);
		}

		@Override
		protected ResponseMdl<List<PlanExt>> doInBackground(Void... params) {
			ResponseMdl<List<PlanExt>> mdl=null;
			try{
				PlanService service = ServerUtil.getService(PlanService.class, getServiceUrl());
				Plan plan = new Plan();
				SharedPreferences mSharedPreferences =
						getSharedPreferences("userinfo",MODE_PRIVATE);
				String orgId =mSharedPreferences.getString("workerid","0");
				plan.setOrgId(orgId);
				mdl = service.find(plan);
			}catch(Exception e){
				e.printStackTrace();
			}
			return mdl;
		}

		@Override
		protected void onPostExecute(ResponseMdl<List<PlanExt>> result) {
			super.onPostExecute(result);
			removeDialog(3);
			// The list is emptied and the grid hidden first, so the grid becomes visible again
			// only when the result has plans.
			mPlans.clear();
			mGridView.setVisibility(View.GONE);
			if(result!=null && result.isSuccess()){
				List<PlanExt> planExt = result.getEntity();
				if(planExt!=null && planExt.size()>0){
					mGridView.setVisibility(View.VISIBLE);
					// Keeps plans whose cycle equals mSearchCycle. With cycle "week" and plans of
					// day, week and month, only the week plan stays.
					for(int i = 0; i < planExt.size(); i++){
						PlanExt plan = planExt.get(i);
						if(mSearchCycle.equals("day") && plan.getSearchCycle().equals("day")){
							mPlans.add(plan);
						}
						if(mSearchCycle.equals("week") && plan.getSearchCycle().equals("week")){
							mPlans.add(plan);
						}
						if(mSearchCycle.equals("month") && plan.getSearchCycle().equals("month")){
							mPlans.add(plan);
						}
					}
					// Day plans are ordered by start hour; week and month plans are ordered by
					// start day.
					Collections.sort(mPlans, new Comparator<PlanExt>() {
						@Override
						public int compare(PlanExt laField, PlanExt rhField) {
							if(mSearchCycle.equals("day")){
								return laField.getStartHour().compareTo(rhField.getStartHour());
							}else{
								return laField.getStartDay().compareTo(rhField.getStartDay());
							}
						}
					});
					planAdapter.addData(mPlans);
				}
				planAdapter.notifyDataSetChanged();
				// For a new site every loaded plan starts selected; in edit mode the selection set
				// in bindUI is kept.
				if(!mIsEdit){
					List<String> sel = new ArrayList<String>();
					if(mPlans!=null && mPlans.size()>0){
						for(int i =0; i< mPlans.size();i++){
							sel.add(mPlans.get(i).getPlanId());
						}
					}
					planAdapter.setmSelLists(sel,mSearchCycle);
				}
			}
		}
	}

	/**
	 * Fetches the org's site types from the server into siteTypes. A null result, from a failed
	 * request, falls back to the local query, while an unsuccessful or empty reply leaves
	 * siteTypes as it was.
	 */
	class GetSiteTypeTask extends AsyncTask<String, Void, ResponseMdl<List<SiteType>>>{

		@Override
		protected ResponseMdl<List<SiteType>> doInBackground(String... params) {
			ResponseMdl<List<SiteType>> mdl=null;
			try{
				SiteTypeService service = ServerUtil.getService(SiteTypeService.class, getServiceUrl());
				SiteTypeExt siteType = new SiteTypeExt();
				SharedPreferences mSharedPreferences =
						getSharedPreferences("userinfo",MODE_PRIVATE);
				String orgId =mSharedPreferences.getString("workerid","0");
				siteType.setOrgId(orgId);
				mdl = service.find(siteType);
			}catch(Exception e){
				e.printStackTrace();
			}
			return mdl;
		}

		@Override
		protected void onPostExecute(ResponseMdl<List<SiteType>> result) {
			super.onPostExecute(result);
			if (result != null){
				if (result.isSuccess()){
					List<SiteType> siteType = result.getEntity();
					if (siteType != null && siteType.size()>0){
						siteTypes = new SiteType[siteType.size()];
						for (int i=0;i<siteType.size();i++){
							siteTypes[i] = siteType.get(i);
						}
					}
				}
			}else {
				SharedPreferences mSharedPreferences = getSharedPreferences(
						"userinfo", MODE_PRIVATE);
				String orgId =mSharedPreferences.getString("workerid","0");
				new QuerySiteTypeList().execute(orgId);
			}
		}
	}

	/**
	 * Reads every local plan row whose orgId equals params[0] and then filters and sorts them as
	 * GetPlanTask does. The cursor is closed in the finally block even if reading fails.
	 */
	class QueryPlanList extends AsyncTask<String, Void, List<PlanExt>>{
		@Override
		protected List<PlanExt> doInBackground(String... params) {
			Uri uri = Uri.withAppendedPath(FireTable.Plan.CONTENT_URI, "");
			Cursor cursor =null;
			List<PlanExt> list = new ArrayList<PlanExt>();
			try{
				cursor = EditSiteActivity.this.getContentResolver().query(uri, null, "orgId=?", new String[]{params[0]}, null);
				if(cursor.moveToFirst()){
					do{
						PlanExt plan = ContentValuesUtil.convertPlan(cursor);
						list.add(plan);
					}while(cursor.moveToNext());
				}
			}finally{
				if(cursor!=null){
					cursor.close();
				}
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<PlanExt> rs) {
			// Clears dialog 3 in case a plan load from a cycle change had shown it.
			removeDialog(3);
			mPlans.clear();
			mGridView.setVisibility(View.GONE);
			if(rs!=null && rs.size()>0){
				mGridView.setVisibility(View.VISIBLE);
				for(int i = 0; i < rs.size(); i++){
					PlanExt plan = rs.get(i);
					if(mSearchCycle.equals("day") && plan.getSearchCycle().equals("day")){
						mPlans.add(plan);
					}
					if(mSearchCycle.equals("week") && plan.getSearchCycle().equals("week")){
						mPlans.add(plan);
					}
					if(mSearchCycle.equals("month") && plan.getSearchCycle().equals("month")){
						mPlans.add(plan);
					}
				}
				Collections.sort(mPlans, new Comparator<PlanExt>() {
					@Override
					public int compare(PlanExt laField, PlanExt rhField) {
						if(mSearchCycle.equals("day")){
							return laField.getStartHour().compareTo(rhField.getStartHour());
						}else{
							return laField.getStartDay().compareTo(rhField.getStartDay());
						}
					}
				});
				planAdapter.addData(mPlans);
			}
			planAdapter.notifyDataSetChanged();
			if(!mIsEdit){
				List<String> sel = new ArrayList<String>();
				if(mPlans!=null && mPlans.size()>0){
					for(int i =0; i< mPlans.size();i++){
						sel.add(mPlans.get(i).getPlanId());
					}
				}
				planAdapter.setmSelLists(sel,mSearchCycle);
			}
		}
	}


	/**
	 * Reads local site types for the orgId in params[0]. An empty result keeps the current
	 * siteTypes.
	 */
	class QuerySiteTypeList extends AsyncTask<String, Void, List<SiteTypeExt>>{
		@Override
		protected List<SiteTypeExt> doInBackground(String... params) {
			Uri uri = Uri.withAppendedPath(FireTable.SiteType.CONTENT_URI, "");
			Cursor cursor =null;
			List<SiteTypeExt> list = new ArrayList<>();
			try{
				cursor = EditSiteActivity.this.getContentResolver().query(uri, null, "orgId=?", new String[]{params[0]}, null);
				if(cursor.moveToFirst()){
					do{
						SiteTypeExt siteType = ContentValuesUtil.convertSiteType(cursor);
						list.add(siteType);
					}while(cursor.moveToNext());
				}
			}finally{
				if(cursor!=null){
					cursor.close();
				}
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<SiteTypeExt> rs) {
			if(rs!=null && rs.size()>0){
				siteTypes = new SiteType[rs.size()];
				for(int i = 0; i < rs.size(); i++){
					siteTypes[i] = rs.get(i);
				}
			}
		}
	}

	/**
	 * Sends the site to the server and keeps the local copy and the id strings for the addSite
	 * call that follows success.
	 */
	class SiteEditTask extends AsyncTask<Object, Void, ResponseMdl<SiteExt>>{

		String siteTypeIds="", planIds="";
		SiteExt site;

		public SiteEditTask(SiteExt site,String siteTypeIds,String planIds) {
			this.site=site;
			this.siteTypeIds=siteTypeIds;
			this.planIds=planIds;
		}

		@Override
		protected ResponseMdl<SiteExt> doInBackground(Object... params) {
			ResponseMdl<SiteExt> mdl=null;
			try{
				SiteService service = ServerUtil.getService(SiteService.class, getServiceUrl());
				if(mIsEdit){
					mdl = service.update((SiteExt)params[0]);
				}else{
					mdl = service.insert((SiteExt)params[0]);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			return mdl;
		}

		@Override
		protected void onPostExecute(ResponseMdl<SiteExt> result) {
			super.onPostExecute(result);
			removeDialog(3);
			// A null result means the request threw an exception, which msgPromit reports. A
			// failed reply shows its error code, or "修改失败" when it carries no error.
			if(result!=null){
				if(result.isSuccess()){
					//上传成功
					SharedPreferences mSharedPreferences =
							getSharedPreferences("userinfo",MODE_PRIVATE);
					String orgId =mSharedPreferences.getString("workerid","0");
					// The local row takes the siteId from the server's returned entity, so a new
					// site is stored with its server id instead of "-1".
					addSite(orgId,siteTypeIds,site.getSearchCycle(),site.getQrCode(),site.getAddress(),planIds,result.getEntity().getSiteId());
				}else if(result.getError()!=null){
					//显示错误信息
					showMessage(result.getError().getErrorCode());
				}else{
					showMessage("修改失败");
				}
			}else{
				//联网失败
				msgPromit();
			}
		}
	}
}
