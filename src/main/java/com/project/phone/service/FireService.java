/*
 * Runs two repeating jobs on the service's main-thread Handlers and keeps a local offline-package
 * table in step with a server. Every 30 seconds the first job fetches plans for one stored user
 * type and raises a reminder when a plan's start matches the current time. It then compares the
 * date on the model "1" package row with today and, when they differ and a network is up, asks the
 * server which tables changed and refetches the month and day task lists. Every 10 minutes the
 * second job opens a dialog for packages flagged as pending and polls for a newer announcement.
 * The jobs share the "userinfo" ids and talk through OffLinePackage rows: rows with isSuccess "0",
 * isOverdue "1" and isUpdate "1" are what the dialog lists.
 */
package com.project.phone.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.project.api.service.protal.MessageService;
import com.project.api.service.server.DataSyncService;
import com.project.api.service.server.PlanService;
import com.project.api.service.server.TaskSectionService;
import com.project.app.util.ServerUtil;
import com.project.model.defaults.ResponseMdl;
import com.project.model.protal.po.Message;
import com.project.model.server.bo.DataSyncExt;
import com.project.model.server.bo.FaultExt;
import com.project.model.server.bo.PlanExt;
import com.project.model.server.bo.SiteTypeExt;
import com.project.model.server.bo.TaskSectionExt;
import com.project.model.server.po.Plan;
import com.project.model.server.po.Site;
import com.project.model.server.po.SiteFaultDescription;
import com.project.model.server.po.SiteInspectContent;
import com.project.phone.R;
import com.project.phone.bean.OffLinePackage;
import com.project.phone.bean.SiteResult;
import com.project.phone.http.HttpAPI;
import com.project.phone.provider.db.ContentValuesUtil;
import com.project.phone.provider.db.FireTable;
import com.project.phone.ui.main.MainTab;
import com.project.phone.ui.other.NoticeDialog;
import com.project.phone.ui.other.OfflineDialog;
import com.project.phone.utils.CheckNetWork;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A started service only: nothing binds to it, and its work runs from two self-rescheduling
 * runnables begun in onCreate and removed in onDestroy.
 */
public class FireService extends Service {

    /**
     * Created with the service on the main thread, so runnable and the content-provider queries it
     * makes run there too.
     */
    private Handler handler = new Handler();
    /**
     * Passed to sendNotifaction as a sound default, though that method replaces it with the
     * per-user toneRing preference whenever that preferences object is non-null.
     */
    private boolean tone;

    /**
     * Reschedules itself 30000 ms after each run ends, so runs are spaced by 30 seconds plus
     * however long update() takes on this thread.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            update();
            handler.postDelayed(this, 30000);
        }

        void update() {
            // Plan reminders are fetched only when userType is "2"; a missing key defaults to "0"
            // and skips them.
            SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
            if (sp != null) {
                String logintype = sp.getString("userType", "0");
                if (logintype.equals("2")) {
                    new GetPlanTask().execute();
                }
            }
            // Looks up the model "1" package row; whether it exists decides between the date check
            // below and the first-time fetch in the else branch.
            Uri uri = Uri.withAppendedPath(FireTable.OffLinePackage.CONTENT_URI, "");
            Cursor cursor = null;
            try {
                cursor = getContentResolver().query(uri, null, "model=?",
                        new String[] {"1"}, null);
                if (cursor.moveToFirst()) {
                    OffLinePackage c = ContentValuesUtil.convertOffLinePackage(cursor);
                    Calendar cl = Calendar.getInstance();
                    Calendar cl1 = Calendar.getInstance();
                    // Dates are compared to the day: today is formatted and re-parsed so its time
                    // is midnight, and the stored updateTime is parsed with the same pattern.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    // 验证当前时间和离线包时间
                    try {
                        cl.setTime(sdf.parse(sdf.format(new Date())));
                        // setTaskData stamps updateTime as "yyyy-MM-dd HH:mm:ss"; parse(String)
                        // reads only the leading date and ignores the time, so the result is
                        // midnight of that day.
                        cl1.setTime(sdf.parse(c.getUpdateTime()));
                    } catch (ParseException e) {
                        // If parsing fails the calendar keeps the current time, which is not
                        // midnight, so the comparison below comes out unequal and a refetch
                        // follows.
                        e.printStackTrace();
                    }
                    // 判断是否需要更新月任务离线包
                    if (sp != null) {
                        String orgId = sp.getString("workerid", "0");
                        String userId = sp.getString("userId", "0");
                        // Ids "0" (the default) and "-1" are both treated as absent, so nothing is
                        // fetched or recorded until both are set.
                        if (!orgId.equals("-1") && !orgId.equals("0") && !userId.equals("-1") && !userId.equals("0")) {
                            // compareTo compares exact milliseconds; as both sides are midnight, a
                            // nonzero result means the package was stamped on another day.
                            if (cl.compareTo(cl1) != 0) {
                                if (CheckNetWork.detect(FireService.this)) {
                                    new CheckSyncDataTask().execute();
                                    // The month list is fetched before the day list, off the main
                                    // thread. Each fetch replaces only this org's local Task rows
                                    // for its own cycle.
                                    new SetTaskDataTask(userId, orgId).execute("month", "day"); // 更新月计划，同时更新日计划
                                } else {
                                    // 更新离线包表
                                    uri = Uri.withAppendedPath(FireTable.OffLinePackage.CONTENT_URI, "");
                                    // Offline: the model "1" row is replaced by one with the three
                                    // pending flags updateDataDialog queries for, stamped today,
                                    // so later runs today take the day-task branch instead.
                                    getContentResolver().delete(uri, "model=?", new String[] {"1"});
                                    ContentValues values = new ContentValues();
                                    values.put("model", "1");
                                    values.put("orgId", orgId);
                                    values.put("accountId", userId);
                                    values.put("isSuccess", "0");
                                    values.put("isOverdue", "1");
                                    values.put("isUpdate", "1");
                                    values.put("updateTime", sdf.format(new Date()));
                                    getContentResolver().insert(uri, values);
                                }
                            } else { // 离线包今天已更新，判断是否需要更新日任务离线包
                                // Only the first day-cycle row the provider returns for this org
                                // is checked; with no such row nothing is fetched.
                                Uri uri1 = Uri.withAppendedPath(FireTable.Task.CONTENT_URI, "");
                                Cursor cursor1 = null;
                                try {
                                    cursor1 = getContentResolver().query(uri1, null, "orgId=? and searchCycle=?",
                                            new String[]{orgId, "day"}, null);
                                    if (cursor1.moveToFirst()) {
                                        TaskSectionExt task = ContentValuesUtil.convertTask(cursor1);
                                        if (task.getStartDate() != null && !TextUtils.isEmpty(task.getStartDate())) {
                                            Calendar cl2 = Calendar.getInstance();
                                            try {
                                                // startDate holds a time of day as well; the
                                                // date-only pattern drops it, so cl2 is midnight and
                                                // comparable with cl.
                                                cl2.setTime(sdf.parse(task.getStartDate()));
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            // A day list starting on another day is refetched
                                            // alone, because the package row already carries
                                            // today's date.
                                            if (cl.compareTo(cl2) != 0) {
                                                if (CheckNetWork.detect(FireService.this)) {
                                                    new CheckSyncDataTask().execute();
                                                    new SetTaskDataTask(userId, orgId).execute("day");
                                                } else {
                                                    // Same offline marking as in the month branch: one
                                                    // pending model "1" row stamped today.
                                                    uri = Uri.withAppendedPath(FireTable.OffLinePackage.CONTENT_URI, "");
                                                    getContentResolver().delete(uri, "model=?", new String[] {"1"});
                                                    ContentValues values = new ContentValues();
                                                    values.put("model", "1");
                                                    values.put("orgId", orgId);
                                                    values.put("accountId", userId);
                                                    values.put("isSuccess", "0");
                                                    values.put("isOverdue", "1");
                                                    values.put("isUpdate", "1");
                                                    values.put("updateTime", sdf.format(new Date()));
                                                    getContentResolver().insert(uri, values);
                                                }
                                            }
                                        }
                                    }
                                } finally {
                                    if (cursor1 != null) {
                                        cursor1.close();
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // No model "1" row yet: with valid ids and a network both lists are fetched;
                    // offline nothing is written, so this branch repeats every 30 seconds until a
                    // connection appears.
                    if (sp != null) {
                        String orgId = sp.getString("workerid", "0");
                        String userId = sp.getString("userId", "0");
                        if (!orgId.equals("-1") && !orgId.equals("0") && !userId.equals("-1") && !userId.equals("0")) {
                            // 判断是否有网络
                            if (CheckNetWork.detect(FireService.this)) {
                                new CheckSyncDataTask().execute();
                                new SetTaskDataTask(userId, orgId).execute("month", "day");
                            }
                        }
                    }
                }
            } finally {
                // Reached after every branch, including when a nested step throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    };

    /**
     * Drives the 10-minute loop on the same thread as handler.
     */
    private Handler handler1 = new Handler();
    private Runnable runnable1 = new Runnable() {
        public void run() {
            update();
            // 600000 ms is 10 minutes, counted from the end of each run.
            handler1.postDelayed(this, 600000);
        }

        void update() {
            // 判断是否需要更新或者提示 如果需要弹出对话框
            boolean networkInfo = CheckNetWork.detect(FireService.this);
            if (networkInfo) {
                // Runs on every tick that has a network, so a pending package reopens the dialog
                // every 10 minutes until its row stops matching the pending flags.
                updateDataDialog();

                SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
                String orgId = sp.getString("workerid", "0");
                // noticeId holds the id of the last announcement shown (written in onPostExecute
                // below) and is what isExistNewAnnouncement receives; before the first one it is
                // empty.
                final String messageId = sp.getString("noticeId", "");
                // Only orgId is checked here, whereas the 30-second loop also requires a valid
                // userId.
                if (!orgId.equals("-1") && !orgId.equals("0")) {
                    AsyncTask<Void, Void, ResponseMdl<Message>> async = new AsyncTask<Void, Void, ResponseMdl<Message>>() {
                        @Override
                        protected ResponseMdl<Message> doInBackground(Void... params) {
                            ResponseMdl<Message> resp = null;
                            try {
                                MessageService service
                                        = ServerUtil.getService(MessageService.class, HttpAPI.BASE_LOGIN_URL);
                                resp = service.isExistNewAnnouncement(messageId);
                            } catch (Exception e) {
                                // A failed call leaves resp null, which onPostExecute treats as no
                                // announcement.
                                e.printStackTrace();
                            }
                            return resp;
                        }

                        @Override
                        protected void onPostExecute(ResponseMdl<Message> result) {
                            super.onPostExecute(result);
                            if (result != null) {
                                if (result.isSuccess()) {
                                    Message mes = result.getEntity();
                                    if (mes != null) {
                                        SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
                                        SharedPreferences.Editor edit = sp.edit();
                                        // Saved before the dialog opens, so the next poll sends
                                        // this id and the same message is not shown again for it.
                                        edit.putString("noticeId", mes.getMessageId());
                                        edit.commit();

                                        Intent intent = new Intent(FireService.this, NoticeDialog.class);
                                        intent.putExtra("noticeContent", mes.getMessageContent());
                                        // Needed because the activity is started from a Service
                                        // context, which has no task of its own.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                }
                            }
                        }
                    };
                    async.execute();
                }
            }
        }
    };

    /**
     * 收集本地各表最新的更新时间，用于检查离线包是否需要更新
     */
    private DataSyncExt checkSqlData() {
        DataSyncExt sync = new DataSyncExt();
        SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
        String orgId = sp.getString("workerid", "0");
        sync.setOrgId(orgId);
        Uri uri = Uri.withAppendedPath(FireTable.Site.CONTENT_URI, "");
        Cursor cursor = null;
        try {
            // Each block takes the newest row by updateTime descending; a table with no matching
            // rows leaves that date unset on sync.
            cursor = getContentResolver().query(uri, null, "orgId=?", new String[] { orgId },
                    "updateTime" + " desc");

            if (cursor.moveToFirst()) {
                SiteResult site = ContentValuesUtil.convertSite(cursor);
                if (site.getUpdateDate() != null) {
                    sync.setSiteUpdateDate(site.getUpdateDate());
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        uri = Uri.withAppendedPath(FireTable.SiteType.CONTENT_URI, "");
        cursor = null;
        try {
            cursor = getContentResolver().query(uri, null, "orgId=?", new String[] { orgId },
                    "updateTime" + " desc");

            if (cursor.moveToFirst()) {
                SiteTypeExt siteType = ContentValuesUtil.convertSiteType(cursor);
                if (siteType.getUpdateDate() != null) {
                    sync.setSiteTypeUpdateDate(siteType.getUpdateDate());
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        uri = Uri.withAppendedPath(FireTable.InspectInfo.CONTENT_URI, "");
        cursor = null;
        try {
            // InspectInfo and SiteFault are queried without the orgId filter, so their newest row
            // across all orgs is used.
            cursor = getContentResolver().query(uri, null, null, null, "updateTime" + " desc");

            if (cursor.moveToFirst()) {
                SiteInspectContent content = ContentValuesUtil.convertInspectInfo(cursor);
                if (content.getUpdateDate() != null) {
                    sync.setSiteInspectContentUpdateDate(content.getUpdateDate());
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        uri = Uri.withAppendedPath(FireTable.SiteFault.CONTENT_URI, "");
        cursor = null;
        try {
            cursor = getContentResolver().query(uri, null, null, null, "updateTime" + " desc");

            if (cursor.moveToFirst()) {
                SiteFaultDescription description = ContentValuesUtil.convertSiteFault(cursor);
                if (description.getUpdateDate() != null) {
                    sync.setSiteFaultDescriptionUpdateDate(description.getUpdateDate());
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        uri = Uri.withAppendedPath(FireTable.Fault.CONTENT_URI, "");
        cursor = null;
        try {
            cursor = getContentResolver().query(uri, null, "orgId=?", new String[] { orgId },
                    "updateTime" + " desc");

            if (cursor.moveToFirst()) {
                FaultExt fault = ContentValuesUtil.convertFault(cursor);
                if (fault.getUpdateDate() != null) {
                    sync.setFaultUpdateDate(fault.getUpdateDate());
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        uri = Uri.withAppendedPath(FireTable.Plan.CONTENT_URI, "");
        cursor = null;
        try {
            cursor = getContentResolver().query(uri, null, "orgId=?", new String[] { orgId },
                    "updateTime" + " desc");

            if (cursor.moveToFirst()) {
                PlanExt plan = ContentValuesUtil.convertPlan(cursor);
                if (plan.getUpdateDate() != null) {
                    sync.setPlanUpdateDate(plan.getUpdateDate());
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Called from CheckSyncDataTask.doInBackground, so these six queries run on the worker
        // thread.
        return sync;
    }

    /**
     * Gathers every row carrying the three pending flags and, if any, opens OfflineDialog with
     * their model codes joined by commas; called on the 10-minute tick and after each sync check.
     */
    private void updateDataDialog() {
        Uri uri = Uri.withAppendedPath(FireTable.OffLinePackage.CONTENT_URI, "");
        Cursor cursor = null;
        List<OffLinePackage> list = new ArrayList<OffLinePackage>();
        try {
            cursor = getContentResolver().query(uri, null, "isSuccess=? and isOverdue=? and isUpdate=?",
                    new String[] { "0", "1", "1" }, null);
            if (cursor.moveToFirst()) {
                do {
                    OffLinePackage c = ContentValuesUtil.convertOffLinePackage(cursor);
                    list.add(c);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (list != null && list.size() > 0) {
            String model = "";
            for(int i=0;i<list.size();i++){
                model = model + list.get(i).getModel() + ",";
            }
            // Strips the trailing comma; rows with models "2" and "6" build "2,6," and pass "2,6".
            // The non-empty check above guarantees a comma exists.
            model = model.substring(0, model.lastIndexOf(","));
            Intent intent = new Intent(this, OfflineDialog.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("model", model);
            // Started with FLAG_ACTIVITY_NEW_TASK, so each call opens another dialog activity,
            // even if one is already showing.
            startActivity(intent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binder: the service only runs when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both loops first run one second after creation, then on their own intervals.
        handler.postDelayed(runnable, 1000);
        handler1.postDelayed(runnable1, 1000);
    }

    /**
     * Sends the newest local update dates to the server and, for each table the reply flags with
     * status 1, marks the matching model as pending, then shows the dialog on the main thread.
     */
    class CheckSyncDataTask extends AsyncTask<Void, Void, ResponseMdl<DataSyncExt>> {

        @Override
        protected ResponseMdl<DataSyncExt> doInBackground(Void... arg0) {
            try {
                // The server base URL is read from the package-named preferences, not "userinfo";
                // its default is empty.
                String serviceUrl = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("SERVICEURL", "");
                DataSyncService service = ServerUtil.getService(DataSyncService.class, serviceUrl);
                DataSyncExt ext = checkSqlData();
                // Any failure, in the local queries or the call, is printed and returns null,
                // which onPostExecute ignores.
                return service.checkDataSync(ext);
            } catch (Exception e) {
                System.out.println("检查离线包是否有更新出错" + e.getMessage());
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(ResponseMdl<DataSyncExt> result) {
            super.onPostExecute(result);
            if (result != null) {
                if (result.isSuccess()) {
                    DataSyncExt data = result.getEntity();
                    if (data != null) {
                        // Each status of 1 maps to one model code: site "2", site type "3", fault
                        // description "4", inspect content "5", plan "6", fault "7". Model "1" is
                        // written by setTaskData and the 30-second runnable instead.
                        if (data.getSiteDataStatus() == 1) {
                            System.out.println("点位有更新");
                            update("2");
                        }
                        if (data.getSiteTypeDataStatus() == 1) {
                            System.out.println("设备类型有更新");
                            update("3");
                        }
                        if (data.getSiteFaultDescriptionDataStatus() == 1) {
                            System.out.println("故障描述有更新");
                            update("4");
                        }
                        if (data.getSiteInspectContentDataStatus() == 1) {
                            System.out.println("注意事项有更新");
                            update("5");
                        }
                        if (data.getPlanDataStatus() == 1) {
                            System.out.println("计划有更新");
                            update("6");
                        }
                        if (data.getFaultDataStatus() == 1) {
                            System.out.println("上次故障有更新");
                            update("7");
                        }
                        // Runs even when no status was 1; it then lists only rows that were
                        // already pending.
                        updateDataDialog();
                    }
                }
            }
        }

        /**
         * Delete-then-insert replaces any existing row for the model with a pending one, so
         * repeated flags for the same model do not pile up rows.
         */
        private void update(String model) {
            SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
            String orgId = sp.getString("workerid", "0");
            String userId = sp.getString("userId", "0");
            Uri uri = Uri.withAppendedPath(FireTable.OffLinePackage.CONTENT_URI, "");
            getContentResolver().delete(uri, "model=?", new String[] { model});

            ContentValues values = new ContentValues();
            values.put("model", model);
            values.put("orgId", orgId);
            values.put("accountId", userId);
            values.put("isSuccess", "0");
            values.put("isOverdue", "1");
            values.put("isUpdate", "1");
            // This stamp carries a time of day, unlike the date-only stamp the runnable's offline
            // branch writes.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            values.put("updateTime", sdf.format(new Date()));
            getContentResolver().insert(uri, values);
        }
    }

    /**
     * Fetches the task list for one cycle ("month" or "day"). On success it replaces the org's local
     * rows for that cycle and records model "1" as done today. Any exception is only printed, and
     * the local data stays as it was.
     */
    private void setTaskData(String userId, String orgId, String searchCycle) {
        try {
            ResponseMdl<List<TaskSectionExt>> data = null;
            // Same base-URL source as the other server calls; the call below blocks, so this
            // method must run off the main thread, as SetTaskDataTask arranges.
            String serviceUrl = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("SERVICEURL", "");
            TaskSectionService service = ServerUtil.getService(TaskSectionService.class, serviceUrl);
            TaskSectionExt patrol = new TaskSectionExt();
            patrol.setOrgId(orgId);
            patrol.setSearchCycle(searchCycle);
            data = service.find(patrol);

            if (data != null && data.isSuccess()) {
                Uri uri = Uri.withAppendedPath(FireTable.Task.CONTENT_URI, "");
                Cursor cursor = null;
                try {
                    cursor = getContentResolver().query(uri, null,
                            "orgId=? and searchCycle=?", new String[]{orgId, searchCycle}, null);
                    // Rows are deleted only after a successful reply, so a failed fetch keeps the
                    // old ones; a successful but empty list still clears them.
                    int count = cursor.getCount();
                    if (count > 0) {
                        getContentResolver().delete(uri, "orgId=? and searchCycle=?", new String[]{orgId, searchCycle});
                    }
                }finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                List<TaskSectionExt> result = data.getEntity();
                if (result != null && result.size()>0) {
                    for(int i=0;i<result.size();i++){
                        TaskSectionExt info = result.get(i);
                        // The screens read all three dates of a task, so one without them is left
                        // out; the rest and the model "1" update are still written.
                        if (info.getSetStartDate() == null || info.getSetEndDate() == null || info.getExecuteEndDate() == null) {
                            continue;
                        }
                        ContentValues values = new ContentValues();
                        values.put("taskId",info.getTaskId());
                        values.put("orgId",info.getOrgId());
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        values.put("startDate",sdf.format(info.getSetStartDate()));
                        values.put("endDate",sdf.format(info.getSetEndDate()));
                        values.put("exendDate",sdf.format(info.getExecuteEndDate()));
                        values.put("totalNum",info.getStatisticsExpectNumber());
                        values.put("expectNum",info.getStatisticsRealNumber());
                        values.put("faultNum",info.getStatisticsFault());
                        values.put("searchCycle",searchCycle);
                        List<Site> faultSites = info.getFaultSite();
                        // Site ids are joined by commas and the trailing comma removed; sites 12
                        // and 15 give "12,15", and a task with no sites stores an empty string.
                        String faultSiteIds = "";
                        if(faultSites!= null && faultSites.size() > 0){
                            for(int j =0;j<faultSites.size();j++){
                                faultSiteIds = faultSiteIds + faultSites.get(j).getSiteId() + ",";
                            }
                            faultSiteIds = faultSiteIds.substring(0, faultSiteIds.lastIndexOf(","));
                        }
                        values.put("faultSiteIds",faultSiteIds);
                        // expectSiteIds is built the same way, from getRealSite.
                        List<Site> expectSites = info.getRealSite();
                        String expectSiteIds = "";
                        if(expectSites!= null && expectSites.size() > 0){
                            for(int j =0;j<expectSites.size();j++){
                                expectSiteIds = expectSiteIds + expectSites.get(j).getSiteId() + ",";
                            }
                            expectSiteIds = expectSiteIds.substring(0, expectSiteIds.lastIndexOf(","));
                        }
                        values.put("expectSiteIds",expectSiteIds);
                        getContentResolver().insert(uri, values);
                    }
                }
                // 更新离线包表
                uri = Uri.withAppendedPath(FireTable.OffLinePackage.CONTENT_URI, "");
                cursor = null;
                try {
                    cursor = getContentResolver().query(uri, null, "model=?",
                            new String[] {"1"}, null);
                    // Clears every model "1" row before the success row is inserted, leaving one.
                    if (cursor.moveToFirst()) {
                        do {
                            ContentValuesUtil.convertOffLinePackage(cursor);
                            getContentResolver().delete(uri, "model=?", new String[] { "1"});
                        } while (cursor.moveToNext());
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // Written after each successful cycle, so a "month","day" run replaces it twice;
                // isSuccess "1" and isOverdue "0" keep it out of updateDataDialog's query, and its
                // date part is what the runnable compares with today.
                ContentValues values = new ContentValues();
                values.put("model","1");
                values.put("orgId",orgId);
                values.put("accountId",userId);
                values.put("isSuccess","1");
                values.put("isOverdue","0");
                values.put("isUpdate","1");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                values.put("updateTime",sdf.format(new Date()));
                getContentResolver().insert(uri, values);
            }
        } catch (Exception e) {
            // Catches failures from both the network call and the provider; rows already deleted
            // before a failing insert are not restored.
            e.printStackTrace();
        }
    }

    /**
     * Runs setTaskData for each given cycle, in order, off the main thread.
     */
    class SetTaskDataTask extends AsyncTask<String, Void, Void> {
        /**
         * Both ids are taken when the task is built, so a later login change does not alter a run
         * already queued.
         */
        private String userId;
        private String orgId;

        SetTaskDataTask(String userId, String orgId) {
            this.userId = userId;
            this.orgId = orgId;
        }

        @Override
        protected Void doInBackground(String... cycles) {
            // setTaskData catches its own exceptions, so a failed month cycle does not stop the
            // day cycle from running.
            for (String searchCycle : cycles) {
                setTaskData(userId, orgId, searchCycle);
            }
            return null;
        }
    }

    /**
     * Fetches the org's plans in the background and, on the main thread, posts the reminder for
     * any plan whose start matches the current time.
     */
    class GetPlanTask extends AsyncTask<Void, Void, ResponseMdl<List<PlanExt>>> {

        @Override
        protected ResponseMdl<List<PlanExt>> doInBackground(Void... arg0) {
            try {
                String serviceUrl = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("SERVICEURL", "");
                PlanService service = ServerUtil.getService(PlanService.class, serviceUrl);
                Plan plan = new Plan();
                SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
                // The default "0" is sent as the org id when none is stored; the runnable checks
                // only userType before starting this task.
                String orgId = sp.getString("workerid", "0");
                plan.setOrgId(orgId);
                return service.find(plan);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(ResponseMdl<List<PlanExt>> result) {
            super.onPostExecute(result);
            if (result != null) {
                if (result.isSuccess()) {
                    List<PlanExt> planExt = result.getEntity();
                    if (planExt != null) {
                        for (int i = 0; i < planExt.size(); i++) {
                            PlanExt plan = planExt.get(i);
                            String startTime = "";
                            // Day plans match on hour and minute compared as decimal text;
                            // startHour 8 and startMinute 5 match at 08:05, as both sides render
                            // "8" and "5". With 30-second ticks a match can fire more than once in
                            // that minute.
                            if(plan.getSearchCycle().equals("day")){
                                String startHour=plan.getStartHour()+"";
                                String startMinute=plan.getStartMinute()+"";
                                Calendar cl = Calendar.getInstance();
                                int hour = cl.get(Calendar.HOUR_OF_DAY);
                                int min = cl.get(Calendar.MINUTE);
                                if(startHour!=null && startHour.equals(hour+"") && startMinute.equals(min+"")){
                                    Intent intent=new Intent();
                                    intent.setClass(FireService.this, MainTab.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("scheduleTime", true);
                                    intent.putExtras(bundle);
                                    if (startMinute.length() == 1) {
                                        startMinute = "0" + startMinute;
                                    }
                                    SharedPreferences.Editor edit = getSharedPreferences(
                                            getPackageName(), MODE_PRIVATE).edit();
                                    // Both flags go to the package-named preferences; onDestroy
                                    // resets ringCycle but leaves scheduleTime set.
                                    edit.putBoolean("ringCycle", true);
                                    edit.putBoolean("scheduleTime",true);
                                    edit.commit();
                                    // Every reminder uses id 1001, so a later one replaces the
                                    // earlier notification.
                                    sendNotifaction("智安通巡检",
                                            "巡检时间已到，请及时安排巡检。", tone, intent, 1001);
                                }
                            } else if (plan.getSearchCycle().equals("week")) {
                                startTime = plan.getStartDay()+"";
                                Calendar cl = Calendar.getInstance();
                                // DAY_OF_WEEK runs 1 (Sunday) to 7, so subtracting 1 gives 0 for
                                // Sunday through 6 for Saturday, compared with startDay as text;
                                // week plans fire only during minute 00:00.
                                int day = cl.get(Calendar.DAY_OF_WEEK) - 1;
                                int hour = cl.get(Calendar.HOUR_OF_DAY);
                                int min = cl.get(Calendar.MINUTE);
                                if (startTime != null && startTime.equals(day + "")
                                        && "0".equals(hour + "") && "0".equals(min+"")) {
                                    Intent intent=new Intent();
                                    intent.setClass(FireService.this, MainTab.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("scheduleTime", true);
                                    intent.putExtras(bundle);
                                    SharedPreferences.Editor edit = getSharedPreferences(
                                            getPackageName(), MODE_PRIVATE).edit();
                                    edit.putBoolean("ringCycle", true);
                                    edit.putBoolean("scheduleTime",true);
                                    edit.commit();
                                    sendNotifaction("智安通巡检",
                                            "巡检时间已到，请及时安排巡检。", tone, intent, 1001);
                                }
                            }else{
                                // Any cycle other than "day" and "week" is matched on day of
                                // month, 1 to 31, again only during minute 00:00.
                                startTime = plan.getStartDay() + "";
                                Calendar cl = Calendar.getInstance();
                                int day = cl.get(Calendar.DAY_OF_MONTH);
                                int hour = cl.get(Calendar.HOUR_OF_DAY);
                                int min = cl.get(Calendar.MINUTE);
                                if (startTime != null && startTime.equals(day + "")
                                        && "0".equals(hour + "") && "0".equals(min+"")) {
                                    Intent intent = new Intent();
                                    intent.setClass(FireService.this, MainTab.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("scheduleTime", true);
                                    intent.putExtras(bundle);
                                    SharedPreferences.Editor edit = getSharedPreferences(
                                            getPackageName(), MODE_PRIVATE).edit();
                                    edit.putBoolean("ringCycle", true);
                                    edit.putBoolean("scheduleTime",true);
                                    edit.commit();
                                    sendNotifaction("智安通巡检",
                                                "巡检时间已到，请及时安排巡检。", tone, intent, 1001);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void sendNotifaction(String title, String message, boolean tone, Intent intent,
                                 int notiId) {
        Notification notification = new Notification(R.drawable.icon1, "智安通",
                System.currentTimeMillis());
        // Tapping the notification starts the given intent; the request code is notiId and the
        // flags are 0.
        PendingIntent pi = PendingIntent.getActivity(this, notiId, intent, 0);
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
        String userId = sp.getString("userId", "0");

        // Sound follows the toneRing flag in preferences named after the current userId,
        // defaulting to off; the tone argument matters only in the else branch.
        SharedPreferences tone_Ring_sp = getSharedPreferences(userId, MODE_PRIVATE);
        if (tone_Ring_sp != null) {
            tone = tone_Ring_sp.getBoolean("toneRing", false);
            if (tone) {
                notification.defaults |= Notification.DEFAULT_SOUND;
            }
        } else {
            if (tone) {
                notification.defaults |= Notification.DEFAULT_SOUND;
            }
        }
        notification.flags = Notification.FLAG_INSISTENT;
        // The flags end up as lights plus auto-cancel, so a tap dismisses the notification.
        notification.flags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
        notification.setLatestEventInfo(getApplicationContext(), title, message, pi);
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(notiId, notification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is set at construction and never reassigned, so this block runs on every
        // destroy and stops both loops.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
            handler = null;

            SharedPreferences.Editor edit = getSharedPreferences(getPackageName(),
                    MODE_PRIVATE).edit();
            // Resets the flag the reminder paths set, in the same package-named preferences.
            edit.putBoolean("ringCycle", false);
            edit.commit();

            handler1.removeCallbacks(runnable1);
            handler1 = null;
        }
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes any reminder still showing under id 1001.
        nm.cancel(1001);
    }
}
