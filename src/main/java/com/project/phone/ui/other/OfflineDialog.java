/*
 * Shows a full-screen, title-less notice that an offline data package has been downloaded, and
 * when the user confirms it refreshes local tables from the server. The "model" intent extra holds
 * one code or several comma-separated codes, and each code selects one download method that runs
 * on a background AsyncTask. Every download method takes the same path: call a server service, and
 * only on a non-null, successful response clear the matching local table through the
 * ContentResolver, insert one row per returned entity, then replace that code's OffLinePackage row
 * with a fresh success record stamped with the current time. Several requests and stored rows are
 * scoped by an org id read from the "userinfo" preferences under "workerid".
 */
package com.project.phone.ui.other;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.project.api.service.server.FaultService;
import com.project.api.service.server.PlanService;
import com.project.api.service.server.SiteFaultDescriptionService;
import com.project.api.service.server.SiteInspectContentService;
import com.project.api.service.server.SiteService;
import com.project.api.service.server.SiteTypeService;
import com.project.app.util.ServerUtil;
import com.project.model.defaults.ResponseMdl;
import com.project.model.server.bo.FaultExt;
import com.project.model.server.bo.PlanExt;
import com.project.model.server.bo.SiteExt;
import com.project.model.server.bo.SiteTypeExt;
import com.project.model.server.po.Plan;
import com.project.model.server.po.SiteFaultDescription;
import com.project.model.server.po.SiteInspectContent;
import com.project.model.server.po.SiteType;
import com.project.phone.R;
import com.project.phone.bean.SiteResult;
import com.project.phone.provider.db.ContentValuesUtil;
import com.project.phone.provider.db.FireTable;
import com.project.phone.ui.BaseActivity;
import com.project.phone.utils.CheckNetWork;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 对话框中的数据传送的是字符串
 */
public class OfflineDialog extends BaseActivity {
    /**
     * 控件
     */
    private TextView mMsgTxt;
    /**
     * Confirm button. Its click handler checks the network first and starts the downloads only
     * when CheckNetWork.detect returns true.
     */
    private Button mSureBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 对话框没有标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The no-title feature and the fullscreen flag are set before onCreated is handed the
        // layout, because Android accepts requestWindowFeature only before content is added to the
        // window.
        onCreated(R.layout.dialog_promit);

    }

    @Override
    public void populateUI() {
        // Looks up the message text and the confirm button in the dialog_promit layout. bindUI and
        // bindListener dereference both fields, so they rely on this lookup having run before
        // them.
        super.populateUI();

        mMsgTxt = (TextView) findViewById(R.id.dialog_promit_txt);
        mSureBtn = (Button) findViewById(R.id.ok_btn);
    }

    @Override
    public void bindUI() {
        super.bindUI();

        // Fixed text telling the user that the offline data package was updated and has already
        // been downloaded. It replaces whatever text the layout defines.
        mMsgTxt.setText("离线数据包有更新，已帮您下载完毕");
        mSureBtn.setText("好，我知道了");
    }

    @Override
    public void bindListener() {
        super.bindListener();

        // Only this button leaves the dialog, because onKeyDown blocks the back key.
        mSureBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A false result shows a message and returns. Nothing is downloaded, and the
                // dialog stays open so the user can press the button again once a network is
                // available.
                boolean isWifiOpen = CheckNetWork.detect(OfflineDialog.this);
                if (isWifiOpen == false) {
                    // Asks the user to update while a network is available. The activity does not
                    // finish on this branch.
                    showMessage("请在有网络的时候更新");
                } else {
                    // The downloads run in doInBackground, off the UI thread. The task holds a
                    // reference to this activity and reaches getIntent, getContentResolver and the
                    // download methods through it.
                    new AsyncTask<Void, Void, Void>() {

                        @Override
                        protected Void doInBackground(Void... params) {
                            // Example: the extra "2,6" splits into "2" and "6", so downloadSite
                            // runs and then downloadPlan. A single code such as "7" skips the
                            // split and goes straight to downloadModel.
                            String  str = getIntent().getStringExtra("model");
                            if(str.contains(",")){
                            	String models[] = str.split(",");
                            	for (int i = 0; i < models.length; i++) {
									// Codes run one after another on the same background thread.
									// Each download completes its network call and all its
									// database writes before the next one starts.
									downloadModel(models[i]);
								}
                            }
                            else{
                            	downloadModel(str);
                            }
                            
                            return null;
                        }
                        
                        // Maps one code to one download method. Each code must be plain digits
                        // with no spaces around it, because Integer.parseInt throws
                        // NumberFormatException otherwise. For example, "2,3" yields 2 and 3, but
                        // "2, 3" yields " 3", which fails.
                        private void downloadModel(String model) {
                        	// The mapping is 2 sites, 3 site types, 4 site faults, 5 inspection
                        	// content, 6 plans and 7 faults. These are the same code strings each
                        	// method later writes into its OffLinePackage record.
                        	switch (Integer.parseInt(model)) {
    						case 2:
    							downloadSite();
    							break;
    						case 3:
    							downloadSiteType();
    							break;
    						case 4:
    							downloadSiteFault();
    							break;
    						case 5:
    							downloadSiteInspectInfo();
    							break;
    						case 6:
    							downloadPlan();
    							break;
    						case 7:
    							downloadFault();
    							break;

    						// Unknown numbers such as 1 or 8 download nothing and write no package
    						// record.
    						default:
    							break;
    						}
						}
                    }.execute();

                    // setResult and finish run right after execute, without waiting for
                    // doInBackground. The caller therefore receives RESULT_OK before the downloads
                    // have finished.
                    setResult(RESULT_OK);
                    finish();

                }

            }

        });
    }

    /**
     * 2 站点（基本信息）
     */
    private void downloadSite() {

         // The service is built by ServerUtil against getServiceUrl. find is called directly on
         // the background thread, so the call blocks until the server answers.
         SiteService siteService = ServerUtil.getService(
         SiteService.class, getServiceUrl());
        SiteExt siteExt = new SiteExt();
        SharedPreferences userinfo = getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        // The org id comes from the "workerid" preference and falls back to "0" when that key is
        // absent. It filters the request, scopes the local delete and is stored in the package
        // record.
        String orgId = userinfo.getString("workerid", "0");
        siteExt.setOrgId(orgId);

        // A null or unsuccessful response skips every step below. The local Site table and the
        // package record are then left exactly as they were.
        ResponseMdl<List<SiteExt>> responseMdl = siteService.find(siteExt);
        if (responseMdl != null && responseMdl.isSuccess()) {

            Uri uri = Uri.withAppendedPath(FireTable.Site.CONTENT_URI, "");
            Cursor cursor = null;

            try {
                cursor = this.getContentResolver().query(uri, null, null,
                        null, null);
                // Each existing row whose siteId is not "-1" triggers a delete of every row with
                // this orgId and a siteId other than "-1". Example: for org "5" with rows siteId
                // "-1" and "12", row "12" is removed and row "-1" stays. Rows of other orgs also
                // stay. If the table is empty or holds only "-1" rows, nothing is deleted.
                if (cursor.moveToFirst()) {
                    do {
                        SiteResult siteResult = ContentValuesUtil
                                .convertSite(cursor);
                        // 保留 siteId 为 -1 的站点
                        if (!siteResult.getSiteId().equals("-1")) {
                            this.getContentResolver().delete(uri,
                                    "orgId=? and siteId!=?",
                                    new String[] { orgId, "-1" });
                        }

                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // A null or empty entity list inserts nothing. The package record is still rewritten
            // below, because the response itself was successful.
            List<SiteExt> siteList = responseMdl.getEntity();
            if (siteList != null && siteList.size() > 0) {
                for (int i = 0; i < siteList.size(); i++) {
                    SiteExt site = siteList.get(i);

                    ContentValues values = new ContentValues();
                    values.put("siteTypeId", site.getSiteTypeId());
                    values.put("siteTypeName", site.getSiteTypeName());
                    values.put("searchCycle", site.getSearchCycle());
                    // orgId comes from each server item, not from the preference. Inserted rows
                    // can therefore carry an org id that differs from the one used in the delete
                    // above.
                    values.put("orgId", site.getOrgId());
                    values.put("siteId", site.getSiteId());
                    values.put("address", site.getAddress());
                    // A new random UUID is generated for every insert, so the same server site
                    // gets a different uuid after each download.
                    values.put("uuid", UUID.randomUUID().toString());
                    values.put("qrCode", site.getQrCode());
                    // When updateDate is null, the updateTime column is left out of the insert.
                    // Otherwise it is written as text such as "2024-01-31 08:05:09".
                    if (site.getUpdateDate() != null) {
                        values.put("updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(site.getUpdateDate()));
                    }

                    this.getContentResolver().insert(uri, values);
                }

            }

            // The same uri variable is reused for the OffLinePackage table, which holds one status
            // record per model code.
            uri = Uri.withAppendedPath(FireTable.OffLinePackage.CONTENT_URI,
                    "");
            cursor = null;

            try {
                cursor = this.getContentResolver().query(uri, null,
                        "model=?",
                        new String[] { "2" }, null);
                // Any existing rows for model "2" are all removed by a single delete on model=?.
                // convertOffLinePackage is called, but its result is not kept. This step ensures
                // that only the record inserted below remains for this code.
                if (cursor.moveToFirst()) {
                    do {
                        ContentValuesUtil
                                .convertOffLinePackage(cursor);
                        this.getContentResolver().delete(uri,
                                "model=?",
                                new String[] { "2" });

                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // The new package record marks code "2" as successful, not overdue and not pending an
            // update. It is stamped with the current device time and carries the account id from
            // getUserId_2.
            ContentValues values = new ContentValues();
            values.put("model", "2");
            values.put("orgId", orgId);
            values.put("accountId", this.getUserId_2());
            values.put("isSuccess", "1");
            values.put("isOverdue", "0");
            values.put("isUpdate", "0");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            values.put("updateTime",
                    simpleDateFormat.format(new Date()));
            this.getContentResolver().insert(uri, values);

        }

    }

    /**
     * 3 站点大类
     */
    private void downloadSiteType() {

         // Follows the same server-then-local order as downloadSite, with the request filtered by
         // the preference org id.
         SiteTypeService siteTypeService = ServerUtil.getService(
         SiteTypeService.class, getServiceUrl());
        SiteTypeExt siteTypeExt = new SiteTypeExt();
        SharedPreferences userinfo = getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        String orgId = userinfo.getString("workerid", "0");
        siteTypeExt.setOrgId(orgId);

        ResponseMdl<List<SiteType>> responseMdl = siteTypeService.find(siteTypeExt);
        if (responseMdl != null && responseMdl.isSuccess()) {

            Uri uri = Uri.withAppendedPath(FireTable.SiteType.CONTENT_URI, "");

            Cursor cursor = null;
            try {
                cursor = this.getContentResolver().query(uri, null, null,
                        null, null);
                // The whole SiteType table is cleared when it has any rows, because the delete has
                // no selection. Site types stored under other org ids are removed as well.
                int count = cursor.getCount();
                if (count > 0) {
                    this.getContentResolver().delete(uri, null, null);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            List<SiteType> siteType = responseMdl.getEntity();
            if (siteType != null && siteType.size() > 0) {
                for (int i = 0; i < siteType.size(); i++) {
                    SiteType siteItem = siteType.get(i);

                    ContentValues values = new ContentValues();
                    values.put("siteTypeId",
                            siteItem.getSiteTypeId());
                    values.put("siteTypeName",
                            siteItem.getSiteTypeName());
                    // Unlike downloadSite, every row stores the local preference org id instead of
                    // a value from the server item.
                    values.put("orgId", orgId);
                    values.put("isPublic", siteItem.getIsPublic());
                    if (siteItem.getUpdateDate() != null) {
                        values.put("updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(siteItem.getUpdateDate()));
                    }

                    this.getContentResolver().insert(uri, values);
                }
            }

            uri = Uri.withAppendedPath(FireTable.OffLinePackage.CONTENT_URI,
                    "");
            cursor = null;

            try {
                cursor = this.getContentResolver().query(uri, null,
                        "model=?",
                        new String[] { "3" }, null);
                // Replaces the package record for code "3" in the same way as code "2".
                if (cursor.moveToFirst()) {
                    do {
                        ContentValuesUtil
                                .convertOffLinePackage(cursor);
                        this.getContentResolver().delete(uri,
                                "model=?",
                                new String[] { "3" });

                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // The status record for code "3" has the same flags and timestamp format as the other
            // codes.
            ContentValues values = new ContentValues();
            values.put("model", "3");
            values.put("orgId", orgId);
            values.put("accountId", this.getUserId_2());
            values.put("isSuccess", "1");
            values.put("isOverdue", "0");
            values.put("isUpdate", "0");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            values.put("updateTime",
                    simpleDateFormat.format(new Date()));
            this.getContentResolver().insert(uri, values);

        }

    }

    /**
     * 5 巡检详情
     */
    private void downloadSiteInspectInfo() {

        SiteInspectContentService inspectContentService = ServerUtil.getService(
        		SiteInspectContentService.class, getServiceUrl());
        // An empty SiteInspectContent is sent, so this request carries no org filter. The local
        // table then holds whatever the server returns for that empty criteria.
        SiteInspectContent inspectContent = new SiteInspectContent();

        ResponseMdl<List<SiteInspectContent>> responseMdl = inspectContentService
                .find(inspectContent);
        if (responseMdl != null && responseMdl.isSuccess()) {

            Uri uri = Uri.withAppendedPath(FireTable.InspectInfo.CONTENT_URI, "");

            Cursor cursor = null;
            try {
                cursor = this.getContentResolver().query(uri, null, null,
                        null, null);
                // The InspectInfo table is fully cleared whenever it has rows, before the new list
                // is inserted.
                int count = cursor.getCount();
                if (count > 0) {
                    this.getContentResolver().delete(uri, null, null);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            List<SiteInspectContent> inspectContents = responseMdl.getEntity();

            if (inspectContents != null && inspectContents.size() > 0) {
                for (int i = 0; i < inspectContents.size(); i++) {
                    SiteInspectContent inspectItem = inspectContents.get(i);

                    ContentValues values = new ContentValues();
                    values.put("siteTypeId",
                            inspectItem.getSiteTypeId());
                    // The server's inspectContent value is stored in the siteInspectContent
                    // column. Only siteTypeId, this text and the optional updateTime are kept.
                    values.put("siteInspectContent",
                            inspectItem.getInspectContent());
                    if (inspectItem.getUpdateDate() != null) {
                        values.put("updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(inspectItem.getUpdateDate()));
                    }

                    this.getContentResolver().insert(uri, values);
                }
            }

            uri = Uri.withAppendedPath(FireTable.OffLinePackage.CONTENT_URI,
                    "");

            cursor = null;

            try {
                cursor = this.getContentResolver().query(uri, null,
                        "model=?",
                        new String[] { "5" }, null);
                if (cursor.moveToFirst()) {
                    do {
                        ContentValuesUtil
                                .convertOffLinePackage(cursor);
                        this.getContentResolver().delete(uri,
                                "model=?",
                                new String[] { "5" });

                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            ContentValues values = new ContentValues();
            values.put("model", "5");
            SharedPreferences userinfo = getSharedPreferences("userinfo",
                    Context.MODE_PRIVATE);
            // The org id is read here only for the package record, because the request and the
            // table rows do not use it.
            String orgId = userinfo.getString("workerid", "0");
            values.put("orgId", orgId);
            values.put("accountId", this.getUserId_2());
            values.put("isSuccess", "1");
            values.put("isOverdue", "0");
            values.put("isUpdate", "0");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            values.put("updateTime",
                    simpleDateFormat.format(new Date()));
            this.getContentResolver().insert(uri, values);

        }

    }

    /**
     * 4 站点类型故障
     */
    private void downloadSiteFault() {

        SiteFaultDescriptionService siteFaultService = ServerUtil.getService(
        		SiteFaultDescriptionService.class, getServiceUrl());
        // As with inspection content, an empty SiteFaultDescription is sent, so the request
        // carries no org id.
        SiteFaultDescription siteFaultDescription = new SiteFaultDescription();

        ResponseMdl<List<SiteFaultDescription>> responseMdl = siteFaultService
                .find(siteFaultDescription);
        if (responseMdl != null && responseMdl.isSuccess()) {

            Uri uri = Uri.withAppendedPath(FireTable.SiteFault.CONTENT_URI, "");

            Cursor cursor = null;
            try {
                cursor = this.getContentResolver().query(uri, null, null,
                        null, null);
                // The SiteFault table is fully cleared when it has rows. The replacement list is
                // then the server response alone.
                int count = cursor.getCount();
                if (count > 0) {
                    this.getContentResolver().delete(uri, null, null);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            List<SiteFaultDescription> siteFault = responseMdl.getEntity();

            if (siteFault != null && siteFault.size() > 0) {
                for (int i = 0; i < siteFault.size(); i++) {
                    SiteFaultDescription siteFaultItem = siteFault.get(i);

                    ContentValues values = new ContentValues();
                    values.put("siteTypeId",
                            siteFaultItem.getSiteTypeId());
                    // getFaultDescription is stored under the siteFaultDesc column, alongside
                    // siteTypeId and the optional updateTime.
                    values.put("siteFaultDesc",
                            siteFaultItem.getFaultDescription());
                    if (siteFaultItem.getUpdateDate() != null) {
                        values.put("updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(siteFaultItem.getUpdateDate()));
                    }

                    this.getContentResolver().insert(uri, values);
                }
            }

            uri = Uri.withAppendedPath(FireTable.OffLinePackage.CONTENT_URI,
                    "");

            cursor = null;

            try {
                cursor = this.getContentResolver().query(uri, null,
                        "model=?",
                        new String[] { "4" }, null);
                if (cursor.moveToFirst()) {
                    do {
                        ContentValuesUtil
                                .convertOffLinePackage(cursor);
                        this.getContentResolver().delete(uri,
                                "model=?",
                                new String[] { "4" });

                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // The package record uses code "4", which matches case 4 in downloadModel.
            ContentValues values = new ContentValues();
            values.put("model", "4");
            SharedPreferences userinfo = getSharedPreferences("userinfo",
                    Context.MODE_PRIVATE);
            String orgId = userinfo.getString("workerid", "0");
            values.put("orgId", orgId);
            values.put("accountId", this.getUserId_2());
            values.put("isSuccess", "1");
            values.put("isOverdue", "0");
            values.put("isUpdate", "0");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            values.put("updateTime",
                    simpleDateFormat.format(new Date()));
            this.getContentResolver().insert(uri, values);

        }

    }

    /**
     * 6 计划（plan）
     */
    private void downloadPlan() {

        PlanService planService = ServerUtil.getService(PlanService.class,
                getServiceUrl());
        Plan plan = new Plan();
        SharedPreferences userinfo = getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        String orgId = userinfo.getString("workerid", "0");
        // Plans are requested for the preference org id, but the local delete below still clears
        // the whole Plan table.
        plan.setOrgId(orgId);

        ResponseMdl<List<PlanExt>> responseMdl = planService.find(plan);

        if (responseMdl != null && responseMdl.isSuccess()) {

            Uri uri = Uri.withAppendedPath(FireTable.Plan.CONTENT_URI, "");

            Cursor cursor = null;
            try {
                cursor = this.getContentResolver().query(uri, null, null,
                        null, null);
                int count = cursor.getCount();
                // The delete has no selection, so plans stored under every org id are removed
                // before the insert.
                if (count > 0) {
                    this.getContentResolver().delete(uri, null, null);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            List<PlanExt> planExt = responseMdl.getEntity();
            if (planExt != null && planExt.size() > 0) {
                for (int i = 0; i < planExt.size(); i++) {
                    PlanExt planItem = planExt.get(i);

                    ContentValues values = new ContentValues();
                    // Every schedule field is copied as returned: start and end day, hour and
                    // minute, plus searchCycle. orgId is taken from the server item.
                    values.put("planId", planItem.getPlanId());
                    values.put("orgId", planItem.getOrgId());
                    values.put("startHour", planItem.getStartHour());
                    values.put("startMinute", planItem.getStartMinute());
                    values.put("startDay", planItem.getStartDay());
                    values.put("endHour", planItem.getEndHour());
                    values.put("endMinute", planItem.getEndMinute());
                    values.put("endDay", planItem.getEndDay());
                    values.put("searchCycle", planItem.getSearchCycle());
                    if (planItem.getUpdateDate() != null) {
                        values.put("updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(planItem.getUpdateDate()));
                    }

                    this.getContentResolver().insert(uri, values);
                }
            }

            uri = Uri.withAppendedPath(FireTable.OffLinePackage.CONTENT_URI,
                    "");

            cursor = null;

            try {
                cursor = this.getContentResolver().query(uri, null,
                        "model=?",
                        new String[] { "6" }, null);
                if (cursor.moveToFirst()) {
                    do {
                        ContentValuesUtil
                                .convertOffLinePackage(cursor);
                        this.getContentResolver().delete(uri,
                                "model=?",
                                new String[] { "6" });

                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // The package record uses code "6", and its orgId comes from the preference, not from
            // the plan items.
            ContentValues values = new ContentValues();
            values.put("model", "6");
            values.put("orgId", orgId);
            values.put("accountId", this.getUserId_2());
            values.put("isSuccess", "1");
            values.put("isOverdue", "0");
            values.put("isUpdate", "0");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            values.put("updateTime",
                    simpleDateFormat.format(new Date()));
            this.getContentResolver().insert(uri, values);

        }

    }

    /**
     * 7 故障
     */
    private void downloadFault() {

        FaultService faultService = ServerUtil.getService(FaultService.class,
                getServiceUrl());

        FaultExt fault = new FaultExt();

        SharedPreferences userinfo = getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        String orgId = userinfo.getString("workerid", "0");
        // Besides the org id, the request sets patrolState to 1, so only faults matching both
        // values are requested.
        fault.setOrgId(orgId);
        fault.setPatrolState(1);

        ResponseMdl<List<FaultExt>> responseMdl = faultService.find(fault);

        if (responseMdl != null && responseMdl.isSuccess()) {

            Uri uri = Uri.withAppendedPath(FireTable.Fault.CONTENT_URI, "");

            Cursor cursor = null;
            try {
                cursor = this.getContentResolver().query(uri, null, null,
                        null, null);
                int count = cursor.getCount();
                // Only rows with this orgId are deleted. Example: with faults for orgs "5" and "8"
                // stored locally and org "5" signed in, the "8" rows remain, and the "5" rows are
                // replaced by the server list.
                if (count > 0) {
                    this.getContentResolver().delete(uri,
                            "orgId=?",
                            new String[] { orgId });
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            List<FaultExt> faultList = responseMdl.getEntity();

            if (faultList != null && faultList.size() > 0) {
                for (int i = 0; i < faultList.size(); i++) {
                    FaultExt faultItem = faultList.get(i);

                    ContentValues values = new ContentValues();
                    // Each fault row keeps orgId, qrCode, patrolDes and the optional updateTime.
                    // No fault id is stored.
                    values.put("orgId", faultItem.getOrgId());
                    values.put("qrCode", faultItem.getQrCode());
                    values.put("patrolDes",
                            faultItem.getPatrolDes());
                    if (faultItem.getUpdateDate() != null) {
                        values.put("updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(faultItem.getUpdateDate()));
                    }

                    this.getContentResolver().insert(uri, values);
                }
            }

            uri = Uri.withAppendedPath(FireTable.OffLinePackage.CONTENT_URI,
                    "");

            cursor = null;

            try {
                cursor = this.getContentResolver().query(uri, null,"model=?",
                        new String[] { "7" }, null);
                // Replaces the package record for code "7" in the same way as the other codes.
                if (cursor.moveToFirst()) {
                    do {
                        ContentValuesUtil
                                .convertOffLinePackage(cursor);
                        this.getContentResolver().delete(uri, "model=?",
                                new String[] { "7" });

                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // This last package record uses code "7" with the same flags and timestamp as the
            // other codes.
            ContentValues values = new ContentValues();
            values.put("model", "7");
            values.put("orgId", orgId);
            values.put("accountId", this.getUserId_2());
            values.put("isSuccess", "1");
            values.put("isOverdue", "0");
            values.put("isUpdate", "0");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            values.put("updateTime",
                    simpleDateFormat.format(new Date()));
            this.getContentResolver().insert(uri, values);

        }

    }


    /**
     * 屏蔽返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, super.onKeyDown is skipped, so the activity's default back handling
        // never starts and back does not close the dialog. Every other key goes through the normal
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
}
