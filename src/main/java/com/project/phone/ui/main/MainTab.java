/*
 * Builds the app's three-tab main screen, starts two background services and keeps stored server
 * settings and the login session in step with the server. onCreate registers the activity with the
 * application, starts FireService and FileUploadService, adds tabs that host SiteManageActivity,
 * ProblemTraceActivity and OtherActivity, selects the tab given by the INDEX extra, and then
 * starts GetUploadUrlTask to save the picture upload URL under UPLOADURL. Each onResume may cancel
 * notification 1001 and clear ringCycle, then, when CheckNetWork reports a connection, runs
 * UserEnableTask. That task resets the stored user fields and sends the user to LoginActivity when
 * the server rejects the account. The tasks share the SharedPreferences file named after the
 * package, and UserEnableTask also uses the "userinfo" file.
 */
package com.project.phone.ui.main;

import android.app.NotificationManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.project.api.service.protal.AccountService;
import com.project.api.service.server.ConfigService;
import com.project.app.util.ServerUtil;
import com.project.model.defaults.ResponseMdl;
import com.project.phone.R;
import com.project.phone.http.HttpAPI;
import com.project.phone.service.FileUploadService;
import com.project.phone.service.FireService;
import com.project.phone.ui.BaseApplication;
import com.project.phone.ui.device.SiteManageActivity;
import com.project.phone.ui.hisOrProblem.ProblemTraceActivity;
import com.project.phone.ui.other.OtherActivity;
import com.project.phone.ui.portal.LoginActivity;
import com.project.phone.utils.CheckNetWork;

public class MainTab extends TabActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab);
        ((BaseApplication) getApplication()).setActiveContext(MainTab.class.getName(), this);
        // Both services are started on every creation of this screen, so a recreated activity
        // calls startService again for each.
        startService(new Intent(this, FireService.class));
        startService(new Intent(this, FileUploadService.class));
        TabHost tabHost = getTabHost();

        // 从intent中获取传递的参数
        // 参数标识为 INDEX
        // A launch without extras reads from an empty bundle, so it gets the tabs too.
        Bundle bundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        if (bundle != null) {
            // getInt returns 0 when INDEX is missing, so a launch without INDEX opens the first tab.
            Integer mIndex = bundle.getInt("INDEX");
            // Tabs are added in a fixed order, and that order gives the indexes that INDEX picks
            // from: 0 is SiteManageActivity, 1 is ProblemTraceActivity and 2 is OtherActivity.
            Intent intent = new Intent().setClass(this, SiteManageActivity.class);
            MyView myView = new MyView(this, R.drawable.icon_rcxj, R.drawable.icon_rcxj_sel, "日常巡检");
            TabHost.TabSpec spec = tabHost.newTabSpec("rcxj").setIndicator(myView).setContent(intent);
            tabHost.addTab(spec);
            intent = new Intent().setClass(this, ProblemTraceActivity.class);
            myView = new MyView(this, R.drawable.icon_gzlb, R.drawable.icon_gzlb_sel, "故障列表");
            spec = tabHost.newTabSpec("gzlb").setIndicator(myView).setContent(intent);
            tabHost.addTab(spec);
            intent = new Intent().setClass(this, OtherActivity.class);
            myView = new MyView(this, R.drawable.icon_qt, R.drawable.icon_qt_sel, "其他");
            spec = tabHost.newTabSpec("qt").setIndicator(myView).setContent(intent);
            tabHost.addTab(spec);
            // The three getChildAt calls expect exactly the three tabs added above, and the 92 is
            // in raw pixels, not dp.
            tabHost.getTabWidget().getChildAt(0).getLayoutParams().height = 92;
            tabHost.getTabWidget().getChildAt(1).getLayoutParams().height = 92;
            tabHost.getTabWidget().getChildAt(2).getLayoutParams().height = 92;
            ((LinearLayout.LayoutParams) tabHost.getTabWidget().getChildAt(0).getLayoutParams()).setMargins(5, 5, 5, 5);
            ((LinearLayout.LayoutParams) tabHost.getTabWidget().getChildAt(1).getLayoutParams()).setMargins(5, 5, 5, 5);
            ((LinearLayout.LayoutParams) tabHost.getTabWidget().getChildAt(2).getLayoutParams()).setMargins(5, 5, 5, 5);
            if (mIndex != null) {
                // For example, an intent carrying INDEX = 1 opens the ProblemTraceActivity tab.
                tabHost.setCurrentTab(mIndex);
            } else {
                tabHost.setCurrentTab(0);
            }
        } else {
            tabHost.setCurrentTab(0);
        }
        // The upload URL is fetched after the tabs are built, and the result is saved later, on
        // the main thread, in onPostExecute.
        GetUploadUrlTask geturl = new GetUploadUrlTask();
        geturl.execute();
    }

    /**
     * Loads the picture upload URL from the server configured under SERVICEURL and saves it for
     * other screens to read.
     */
    class GetUploadUrlTask extends AsyncTask<Object, Void, ResponseMdl<String>> {

        public GetUploadUrlTask() {
        }

        @Override
        protected ResponseMdl<String> doInBackground(Object... params) {
            ResponseMdl<String> rs = null;

            try {
                // The base URL comes from the key SERVICEURL in the package-named preferences
                // file.
                String serviceUrl = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("SERVICEURL", "");
                ConfigService configService = ServerUtil.getService(ConfigService.class, serviceUrl);
                rs = configService.getPictureUrl();
            } catch (Exception e) {
                // Any failure in building the service or in the call leaves rs as null, and
                // onPostExecute ignores a null result.
                e.printStackTrace();
            }
            return rs;
        }

        @Override
        protected void onPostExecute(ResponseMdl<String> rs) {
            super.onPostExecute(rs);

            if (rs != null) {
                if (rs.isSuccess()) {
                    String url = rs.getEntity();
                    // Only a non-null, non-empty URL is written, so a failed or empty reply keeps
                    // any UPLOADURL saved before.
                    if (url != null && !url.toString().isEmpty()) {
                        SharedPreferences sp = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                        sp.edit().putString("UPLOADURL", url).commit();
                    }
                }
            }
        }

    }

    /**
     * Tab indicator whose icon swaps between the normal and selected drawable as the tab's
     * selected state changes.
     */
    private class MyView extends LinearLayout {

        ImageView iv;
        TextView tv;

        public MyView(Context c, int drawable, int drawableselec, String label) {
            super(c);
            this.setGravity(Gravity.CENTER);
            iv = new ImageView(c);
            StateListDrawable bg = new StateListDrawable();
            // The selected state is added first because StateListDrawable uses the first state
            // that matches, and a selected tab is also enabled. With the order reversed, the plain
            // icon would match every time.
            bg.addState(SELECTED_STATE_SET, getResources().getDrawable(drawableselec));
            bg.addState(ENABLED_STATE_SET, getResources().getDrawable(drawable));
            iv.setImageDrawable(bg);
            iv.setBackgroundColor(Color.TRANSPARENT);
            // The icon is fixed at 90 by 90 pixels with weight 0.
            iv.setLayoutParams(new LayoutParams(90, 90, 0));
            tv = new TextView(c);
            tv.setText(label);
            tv.setGravity(Gravity.CENTER);
            tv.setBackgroundColor(Color.TRANSPARENT);
            tv.setTextColor(getResources().getColor(R.color.white));
            tv.setTextSize(14);
            tv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0));
            this.setOrientation(LinearLayout.VERTICAL);

            addView(iv);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // 判断是否需要取消铃声
        Bundle bundle = this.getIntent().getExtras();
        // The ring cleanup runs only when the activity was started with extras. A launch without
        // extras skips it.
        if (bundle != null) {
            boolean isTimeSchedule = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getBoolean("scheduleTime", false);

            // When scheduleTime is set, notification 1001 is cancelled and ringCycle is set to
            // false. UserEnableTask does the same on logout.
            if (isTimeSchedule) {
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                manager.cancel(1001);
                SharedPreferences.Editor editor = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit();
                editor.putBoolean("ringCycle", false);
                editor.commit();
            }
        }

        // Without a connection the account check is skipped, and the current session is kept until
        // a later resume that is online.
        boolean isOpenNetWork = CheckNetWork.detect(this);
        if (isOpenNetWork) {
            UserEnableTask task = new UserEnableTask();
            task.execute();
        }
    }

    /**
     * Asks the login server whether the stored user is still enabled, and logs the user out on a
     * rejected reply.
     */
    class UserEnableTask extends AsyncTask<Object, Void, ResponseMdl<String>> {

        public UserEnableTask() {
        }

        @Override
        protected ResponseMdl<String> doInBackground(Object... params) {
            ResponseMdl<String> rs = null;

            try {
                SharedPreferences preferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
                // When no user is stored the id sent is "0". After a logout below it is "-1".
                String currUserId = preferences.getString("userId", "0");
                // This call goes to HttpAPI.BASE_LOGIN_URL, not to the SERVICEURL preference used
                // by GetUploadUrlTask.
                AccountService accountService = (AccountService) ServerUtil.getService(AccountService.class, HttpAPI.BASE_LOGIN_URL);
                rs = accountService.getUserEnabled(currUserId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rs;
        }

        @Override
        protected void onPostExecute(ResponseMdl<String> rs) {
            super.onPostExecute(rs);
            // Dismisses managed dialog 1 if it is showing. This task never opens it itself.
            removeDialog(1);
            if (rs != null) {
                // Only a failed reply that carries an error object leads to logout. A null result
                // from an exception or network error, or a failure without an error, keeps the
                // session.
                if (!rs.isSuccess()) {
                    if (rs.getError() != null) {
                        String msg = (rs.getError().getErrorCode());
                        // Codes 100004, 001102 and 001101 each show a toast. Any other error code
                        // still logs out, just with no message.
                        if (msg.equals("100004")) {
                            Toast.makeText(MainTab.this, "数据不存在", Toast.LENGTH_SHORT).show();
                        } else if (msg.equals("001102")) {
                            Toast.makeText(MainTab.this, "未续费", Toast.LENGTH_SHORT).show();
                        } else if (msg.equals("001101")) {
                            Toast.makeText(MainTab.this, "未缴费", Toast.LENGTH_SHORT).show();
                        }
                        // The user fields are reset to "-1", and userName to an empty string, with
                        // one commit per key.
                        SharedPreferences sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
                        sp.edit().putString("workerid", "-1").commit();
                        sp.edit().putString("userId", "-1").commit();
                        sp.edit().putString("userName", "").commit();
                        sp.edit().putString("userType", "-1").commit();

                        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        manager.cancel(1001);
                        SharedPreferences.Editor editor = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit();
                        editor.putBoolean("ringCycle", false);
                        editor.commit();

                        Intent intent = new Intent(MainTab.this, LoginActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP together with finish() removes this tab screen,
                        // so going back from LoginActivity does not return to it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        MainTab.this.finish();
                    }
                }
            }
        }

    }
}
