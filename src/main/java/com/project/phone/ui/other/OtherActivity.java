/*
 * Builds the "other" tab screen: a set of feature entries that open other activities, a header
 * button that hands off to AboutActivity, and a "more" panel with version log, ring tone,
 * notification and help entries. The layout id goes to BaseActivity's onCreated. populateUI must
 * run before bindUI and bindListener, because both use the view fields it fills. bindUI sets
 * labels, icons and visibility, then decides whether to show mOfflineImg. It shows the image when
 * unsent offline packages exist; otherwise a background server check shows it and sets isNewMes
 * when new messages exist. bindListener wires every click and forwards isNewMes when the header
 * button is pressed.
 */
package com.project.phone.ui.other;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.project.api.service.protal.MessageService;
import com.project.app.util.ServerUtil;
import com.project.model.defaults.ResponseMdl;
import com.project.model.protal.bo.AccountMessageExt;
import com.project.model.protal.bo.MessageExt;
import com.project.phone.R;
import com.project.phone.bean.OffLinePackage;
import com.project.phone.http.HttpAPI;
import com.project.phone.provider.db.ContentValuesUtil;
import com.project.phone.provider.db.FireTable;
import com.project.phone.ui.BaseActivity;
import com.project.phone.ui.device.DeviceManageActivity;
import com.project.phone.ui.device.SiteTypeActivity;
import com.project.phone.ui.main.EnterpriseInfoActivity;
import com.project.phone.ui.main.HelpListActivity;
import com.project.phone.ui.notify.FirePlanActivity;
import com.project.phone.ui.notify.NotifyActivity;
import com.project.phone.ui.patrol.StartPatrolActivity;
import com.project.phone.ui.train.TrainActivity;
import com.project.util.PageConfig;

import java.util.ArrayList;
import java.util.List;

public class OtherActivity extends BaseActivity{
    //企业信息，设备管理，设备类型，防火预案------------------------------------------------
    private RelativeLayout mItemLayout1;
    /**
     * Entries 1 and 2 are not made visible in bindUI; only entry 1 is hidden there, and only for
     * userType "2".
     */
    private RelativeLayout mItemLayout2;
    private ImageView mItemImg01;
    private ImageView mItemImg02;
    private ImageView mItemImg03;
    private ImageView mItemImg04;
    private TextView mItemName01;
    private TextView mItemName02;

    /**
     * Entries 3 and 4 and their separator views are made visible in bindUI.
     */
    private RelativeLayout mItemLayout3;
    private RelativeLayout mItemLayout4;
    private TextView mItemName03;
    private TextView mItemName04;
    private View mLine3;
    private View mLine4;

    /**
     * Panel whose four entries (log, tone, notify, help) each hide it again with the slide_in_top
     * animation after they are chosen.
     */
    private RelativeLayout mMoreLayout;
    private LinearLayout mLogLayout;
    private LinearLayout mToneLayout;
    private LinearLayout mNotifyLayout;
    private LinearLayout mHelpLayout;
    private TextView mAppVersionTxt;

    //应急培训，应急演练
    private RelativeLayout mItemLayout5;
    private View mLine5;

    private RelativeLayout mItemLayout6;
    private View mLine6;

    //防火公示
    private RelativeLayout mItemLayout7;
    private View mLine7;
    /**
     * Becomes true only in the message check's onPostExecute, and is never reset here. It stays
     * false when offline packages exist, because the check then never runs.
     */
    private boolean isNewMes = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreated(R.layout.mainfunc3);
    }

    @Override
    public void populateUI() {
        super.populateUI();
        // Each cast assumes the view type declared in mainfunc3; a different widget type under the
        // same id throws ClassCastException here.
        mItemLayout1 = (RelativeLayout) findViewById(R.id.rl1);
        mItemLayout2 = (RelativeLayout) findViewById(R.id.rl2);
        mItemImg01 = (ImageView) findViewById(R.id.img_view1);
        mItemImg02 = (ImageView) findViewById(R.id.img_view2);
        mItemImg03 = (ImageView) findViewById(R.id.img_view3);
        mItemImg04 = (ImageView) findViewById(R.id.img_view4);
        mItemName01 = (TextView) findViewById(R.id.txt_name1);
        mItemName02 = (TextView) findViewById(R.id.txt_name2);

        mItemLayout3 = (RelativeLayout) findViewById(R.id.rl3);
        mItemLayout4 = (RelativeLayout) findViewById(R.id.rl4);
        mItemName03 = (TextView) findViewById(R.id.txt_name3);
        mItemName04 = (TextView) findViewById(R.id.txt_name4);
        mLine3 = findViewById(R.id.line3);
        mLine4 = findViewById(R.id.line4);

        mMoreLayout = (RelativeLayout) findViewById(R.id.main_more_layout);
        mLogLayout = (LinearLayout) findViewById(R.id.ll2);
        mToneLayout = (LinearLayout) findViewById(R.id.ll1);
        mNotifyLayout = (LinearLayout) findViewById(R.id.ll3);
        mHelpLayout = (LinearLayout) findViewById(R.id.ll4);
        mAppVersionTxt = (TextView) findViewById(R.id.app_version);

        mItemLayout5 = (RelativeLayout) findViewById(R.id.rl5);
        mLine5 = findViewById(R.id.line5);

        mItemLayout6 = (RelativeLayout) findViewById(R.id.rl6);
        mLine6 = findViewById(R.id.line6);

        mItemLayout7 = (RelativeLayout) findViewById(R.id.rl7);
        mLine7 = findViewById(R.id.line7);
    }

    @Override
    public void bindUI() {
        super.bindUI();
        // The right header button is the way to AboutActivity, as wired in bindListener.
        mBackbtn.setVisibility(View.GONE);
        mRightbtn.setVisibility(View.VISIBLE);
        mRightbtn.setBackground(getResources().getDrawable(R.drawable.icon_my));
        mHeaderTitle.setText("其它");
        mItemName01.setText("企业信息");
        mItemName02.setText("巡点管理");
        mItemName03.setText("设备类型");
        mItemName04.setText("防火预案");
        mItemImg01.setBackgroundResource(R.drawable.icon_qyxx);
        mItemImg02.setBackgroundResource(R.drawable.icon_xdgl);
        mItemImg03.setBackgroundResource(R.drawable.icon_sblx);
        mItemImg04.setBackgroundResource(R.drawable.icon_fhya);
        // Entries 3 to 7 and their separators are forced visible here. The userType check at the
        // end of this method may hide entries 5 and 1 again, so it must stay after these calls.
        mItemLayout3.setVisibility(View.VISIBLE);
        mItemLayout4.setVisibility(View.VISIBLE);
        mLine3.setVisibility(View.VISIBLE);
        mLine4.setVisibility(View.VISIBLE);
        mItemLayout5.setVisibility(View.VISIBLE);
        mLine5.setVisibility(View.VISIBLE);
        mItemLayout6.setVisibility(View.VISIBLE);
        mLine6.setVisibility(View.VISIBLE);
        mItemLayout7.setVisibility(View.VISIBLE);
        mLine7.setVisibility(View.VISIBLE);
        // For a versionName of "2.1" the label reads "V2.1". If the package lookup fails, the
        // label keeps whatever text the layout gives it.
        try {
            String ver= this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            mAppVersionTxt.setText("V"+ver);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Uri uri = Uri.withAppendedPath(FireTable.OffLinePackage.CONTENT_URI, "");
        Cursor cursor = null;
        List<OffLinePackage> mList = new ArrayList<OffLinePackage>();
        try {
            // Selects offline packages with isSuccess=0, isOverdue=1 and isUpdate=1. The selection
            // arguments are passed as the strings "0", "1" and "1".
            cursor = getContentResolver().query(uri,
                    null, "isSuccess=? and isOverdue=? and isUpdate=?", new String[]{0 + "", 1 + "", 1 + ""}, null);
            // moveToFirst returns false on an empty result, so mList stays empty and the server
            // check below runs.
            if (cursor.moveToFirst()) {
                do {
                    OffLinePackage c = ContentValuesUtil.convertOffLinePackage(cursor);
                    mList.add(c);
                } while (cursor.moveToNext());
            }
        } finally {
            // The cursor is closed in finally, so it is released even if a row conversion throws.
            if (cursor != null)
                cursor.close();
        }
        // mList is never null here, so this effectively tests for at least one pending package;
        // when one exists, the message check is skipped.
        if(mList != null && mList.size()>0){
            mOfflineImg.setVisibility(View.VISIBLE);
        }else{
            mOfflineImg.setVisibility(View.GONE);
            // Runs the network call off the UI thread. Any exception is printed and null is
            // returned, which onPostExecute treats the same as "no new messages".
            AsyncTask<Void, Void,ResponseMdl<List<MessageExt>>> myTask = new AsyncTask<Void, Void, ResponseMdl<List<MessageExt>>>() {
                @Override
                protected ResponseMdl<List<MessageExt>> doInBackground(Void... params) {
                    ResponseMdl<List<MessageExt>> responseMdl = null;
                    try{
                        SharedPreferences mSharedPreferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
                        // When no messageId has been saved, the empty default is sent as the
                        // message id.
                        String messageId = mSharedPreferences.getString("messageId", "");
                        final MessageService mService = ServerUtil.getService(MessageService.class, HttpAPI.BASE_LOGIN_URL);
                        AccountMessageExt accountMessageExt = new AccountMessageExt();
                        accountMessageExt.setAccountId(getUserId_2());
                        accountMessageExt.setMessageId(messageId);
                        PageConfig pageConfig = new PageConfig();
                        // Only the first page is requested, since the result is checked only for
                        // being non-empty.
                        pageConfig.setPageIndex(1);
                        responseMdl = mService.isExistNewMessage(accountMessageExt, pageConfig);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return responseMdl;
                }

                @Override
                protected void onPostExecute(ResponseMdl<List<MessageExt>> listResponseMdl) {
                    super.onPostExecute(listResponseMdl);
                    // The indicator can only be turned on here; a failed or empty response leaves
                    // it hidden, as set above.
                    if(listResponseMdl!=null && listResponseMdl.isSuccess()){
                        List<MessageExt> rs = listResponseMdl.getEntity();
                        if(rs!=null && rs.size()>0){
                            isNewMes = true;
                            mOfflineImg.setVisibility(View.VISIBLE);
                        }
                    }
                }
            };
            myTask.execute();
        }

        // userType defaults to "0" when unset. For "2", the training entry 5 with its separator
        // and the enterprise-info entry 1 are hidden; their click listeners are still attached.
        String userType = getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("userType", "0");
        if (userType.equals("2")) {
            mItemLayout5.setVisibility(View.GONE);
            mLine5.setVisibility(View.GONE);
            mItemLayout1.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindListener() {
        super.bindListener();
        // Simple entries open their activity by class. Entries that share FirePlanActivity tell it
        // apart by the "type" extra: "plan", "notice" or "verLog".
        mItemLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(EnterpriseInfoActivity.class);
            }
        });
        mItemLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(DeviceManageActivity.class);
            }
        });
        mItemLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(SiteTypeActivity.class);
            }
        });
        mItemLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FirePlanActivity opened in "plan" mode for the fire-plan entry.
                Intent i = new Intent(OtherActivity.this, FirePlanActivity.class);
                i.putExtra("type", "plan");
                startActivity(i);
            }
        });

        mItemLayout5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(TrainActivity.class);
            }
        });

        mItemLayout6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(StartPatrolActivity.class);
            }
        });

        mItemLayout7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same FirePlanActivity, opened in "notice" mode for entry 7.
                Intent intent = new Intent(OtherActivity.this, FirePlanActivity.class);
                intent.putExtra("type","notice");
                startActivity(intent);
            }
        });
        mRightbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isNewMes is read when the button is clicked, so a click before the background
                // check finishes passes false. INDEX is fixed at 2 for this screen.
                Bundle bundle = new Bundle();
                bundle.putInt("INDEX", 2);
                bundle.putBoolean("isNewMes",isNewMes);
                finishActivity(AboutActivity.class,bundle);
            }
        });
        mLogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens FirePlanActivity in "verLog" mode, then closes the more panel.
                Intent i = new Intent(OtherActivity.this, FirePlanActivity.class);
                i.putExtra("type", "verLog");
                startActivity(i);
                mMoreLayout.startAnimation(AnimationUtils.loadAnimation(OtherActivity.this, R.anim.slide_in_top));
                mMoreLayout.setVisibility(View.GONE);
            }
        });
        mToneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is hidden before the dialog opens, so the dialog is never shown over
                // it.
                mMoreLayout.startAnimation(AnimationUtils.loadAnimation(OtherActivity.this, R.anim.slide_in_top));
                mMoreLayout.setVisibility(View.GONE);
                View view = View.inflate(OtherActivity.this, R.layout.dialog_tone, null);
                final CheckBox cb = (CheckBox) view.findViewById(R.id.tone_checkbox);
                // The tone flag lives in a preferences file named after the user id, with "0" used
                // when no user id is saved. Each user therefore keeps a separate toneRing value,
                // which defaults to false.
                final String userId = getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("userId", "0");
                boolean tone = getSharedPreferences(userId, Context.MODE_PRIVATE).getBoolean("toneRing", false);
                if (tone) {
                    cb.setChecked(true);
                } else {
                    cb.setChecked(false);
                }
                final AlertDialog ad = new AlertDialog.Builder(OtherActivity.this).create();
                // The custom view is set with zero spacing on every side.
                ad.setView(view, 0, 0, 0, 0);
                cb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // By the time this listener runs, the click has already toggled the box,
                        // and both branches leave the state unchanged. Each click therefore saves
                        // the opposite of the previous value and closes the dialog.
                        if (cb.isChecked()) {
                            cb.setChecked(true);
                        } else {
                            cb.setChecked(false);
                        }
                        SharedPreferences.Editor edit = getSharedPreferences(userId, Context.MODE_PRIVATE).edit();
                        edit.putBoolean("toneRing", cb.isChecked());
                        // commit writes synchronously, so the new value is stored before the
                        // dialog is dismissed.
                        edit.commit();
                        ad.dismiss();
                    }
                });
                ad.show();
            }
        });
        mNotifyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens NotifyActivity first, then hides the more panel with the same slide
                // animation as the other panel entries.
                startActivity(NotifyActivity.class);
                mMoreLayout.startAnimation(AnimationUtils.loadAnimation(OtherActivity.this, R.anim.slide_in_top));
                mMoreLayout.setVisibility(View.GONE);
            }
        });
        mHelpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help entry follows the same pattern: start HelpListActivity, then animate
                // and hide the panel.
                startActivity(HelpListActivity.class);
                mMoreLayout.startAnimation(AnimationUtils.loadAnimation(OtherActivity.this, R.anim.slide_in_top));
                mMoreLayout.setVisibility(View.GONE);
            }
        });
    }
}
