/*
 * Lists inspection plans for the stored organisation, filtered to the one cycle, "day", "week" or
 * "month", picked with three toggle buttons. onCreate passes the layout to BaseActivity's
 * onCreated. populateUI must run before bindUI and bindListener, because those use the views it
 * looks up. bindUI puts an adapter on the shared mPlans list and starts the first load. Each
 * button sets mSearchCycle, restyles the buttons through setBtnBg and starts a new GetPlanTask.
 * That task fetches every plan for the org, keeps those whose cycle matches mSearchCycle at the
 * moment the result arrives, sorts them and refreshes the list.
 */
package com.project.phone.ui.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.project.api.service.server.PlanService;
import com.project.app.util.ServerUtil;
import com.project.model.defaults.ResponseMdl;
import com.project.model.server.bo.PlanExt;
import com.project.model.server.po.Plan;
import com.project.phone.R;
import com.project.phone.adapter.ScheduleAdapter;
import com.project.phone.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ScheduleListActivity extends BaseActivity {

    private ListView mListView;
    private TextView headertitle;
    private Button mBackbtn;
    private TextView mNoDataTxt;

    private ScheduleAdapter mScheduleAdapter;
    /**
     * Given to the adapter in bindUI, then cleared and refilled in place by every GetPlanTask
     * result.
     */
    private List<PlanExt> mPlans = new ArrayList<PlanExt>();

    private Button mDayBtn;
    private Button mWeekBtn;
    private Button mMonthBtn;
    /**
     * Starts as "day", so the first load from bindUI shows daily plans.
     */
    private String mSearchCycle = "day";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        onCreated(R.layout.schedulelist);
    }

    @Override
    public void populateUI() {
        super.populateUI();

        mListView = (ListView) findViewById(R.id.devicelistview);
        headertitle = (TextView) findViewById(R.id.header_title);
        mBackbtn = (Button) findViewById(R.id.header_left);
        mNoDataTxt = (TextView) findViewById(R.id.no_data);
        mDayBtn = (Button) findViewById(R.id.day_btn);
        mWeekBtn = (Button) findViewById(R.id.week_btn);
        mMonthBtn = (Button) findViewById(R.id.month_btn);
    }

    @Override
    public void bindUI() {
        super.bindUI();

        headertitle.setText("巡查计划");
        mScheduleAdapter = new ScheduleAdapter(mPlans, this);
        mListView.setAdapter(mScheduleAdapter);
        GetPlanTask task = new GetPlanTask();
        task.execute();
    }

    /**
     * View.setBackground needs API level 16, and the annotation stops lint from flagging it.
     */
    @SuppressLint("NewApi")
    public void setBtnBg(String _searchCycle) {
        // All three buttons are first reset to their unselected look, so only the button matching
        // _searchCycle stays highlighted. Any other value leaves all three unselected.
        mDayBtn.setBackground(getResources().getDrawable(R.drawable.btn_left));
        mWeekBtn.setBackground(getResources().getDrawable(R.drawable.btn_middle));
        mMonthBtn.setBackground(getResources().getDrawable(R.drawable.btn_right));
        mDayBtn.setTextColor(getResources().getColor(R.color.color2db85b));
        mWeekBtn.setTextColor(getResources().getColor(R.color.color2db85b));
        mMonthBtn.setTextColor(getResources().getColor(R.color.color2db85b));
        if (_searchCycle.equals("day")) {
            mDayBtn.setBackground(getResources().getDrawable(R.drawable.btn_left_sel));
            mDayBtn.setTextColor(getResources().getColor(R.color.white));
        }

        if (_searchCycle.equals("week")) {
            mWeekBtn.setBackground(getResources().getDrawable(R.drawable.btn_middle_sel));
            mWeekBtn.setTextColor(getResources().getColor(R.color.white));
        }

        if (_searchCycle.equals("month")) {
            mMonthBtn.setBackground(getResources().getDrawable(R.drawable.btn_right_sel));
            mMonthBtn.setTextColor(getResources().getColor(R.color.white));
        }

    }

    @Override
    public void bindListener() {
        super.bindListener();

        // 日
        mDayBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mSearchCycle = "day";
                setBtnBg(mSearchCycle);
                GetPlanTask task = new GetPlanTask();
                task.execute();
            }
        });
        // 周
        mWeekBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mSearchCycle = "week";
                setBtnBg(mSearchCycle);
                GetPlanTask task = new GetPlanTask();
                task.execute();

            }
        });
        // 月
        mMonthBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mSearchCycle = "month";
                setBtnBg(mSearchCycle);
                GetPlanTask task = new GetPlanTask();
                task.execute();
            }
        });

        mBackbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ScheduleListActivity.this.finish();
            }
        });
    }


    /**
     * Loads the plans, filters them by mSearchCycle, sorts them and shows them in the list, with
     * dialog 3 showing while the request runs.
     */
    class GetPlanTask extends AsyncTask<Void, Void, ResponseMdl<List<PlanExt>>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(3);
        }

        @Override
        protected ResponseMdl<List<PlanExt>> doInBackground(Void... arg0) {

            ResponseMdl<List<PlanExt>> rs=null;

            try {
                // The base URL comes from getServiceUrl in BaseActivity.
                PlanService planService = ServerUtil.getService(PlanService.class, getServiceUrl());
                Plan plan = new Plan();
                SharedPreferences preferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
                // The org id is the stored workerid, "0" when none is stored. MainTab sets it to
                // "-1" on logout.
                String orgId = preferences.getString("workerid", "0");
                plan.setOrgId(orgId);
                rs = planService.find(plan);
            } catch (Exception e) {
                // Any exception leaves rs as null, which onPostExecute handles through msgPromit.
                e.printStackTrace();
            }
            return rs;
        }

        @Override
        protected void onPostExecute(ResponseMdl<List<PlanExt>> result) {
            super.onPostExecute(result);

            // Dialog 3 from onPreExecute is removed before the result is handled, on every path.
            removeDialog(3);

            mNoDataTxt.setVisibility(View.GONE);
            // The list is cleared first, so a failed or empty load shows no old plans.
            mPlans.clear();
            if (result != null) {
                if (result.isSuccess()) {
                    List<PlanExt> planExt = result.getEntity();
                    if (planExt != null && planExt.size() > 0) {
                        for (int i = 0; i < planExt.size(); i++) {
                            PlanExt p = planExt.get(i);
                            // mSearchCycle is read now, not when the request began. If a different
                            // button was clicked during the request, the filter uses the newer
                            // cycle. Example: with "week" selected and fetched cycles day, week,
                            // week, two plans are kept.
                            if (mSearchCycle.equals("day") && p.getSearchCycle().equals("day")) {
                                mPlans.add(p);
                            }

                            if (mSearchCycle.equals("week") && p.getSearchCycle().equals("week")) {
                                mPlans.add(p);
                            }

                            if (mSearchCycle.equals("month") && p.getSearchCycle().equals("month")) {
                                mPlans.add(p);
                            }


                        }

                        // 对计划列表进行排序，如果为按天搜索的，显示按巡查时间点统一升序排列；如果为按周或月搜索的，显示按巡查日期统一升序排列
                        Collections.sort(mPlans, new Comparator<PlanExt>() {

                            @Override
                            public int compare(PlanExt lhs, PlanExt rhs) {
                                int seq = 0;
                                if (mSearchCycle.equals("day")) {
                                    seq = lhs.getStartHour().compareTo(rhs.getStartHour());
                                } else {
                                    seq = lhs.getStartDay().compareTo(rhs.getStartDay());
                                }
                                return seq;
                            }
                        });

                        mScheduleAdapter.addData(mPlans);

                        // The filter can drop every fetched plan, for example when all of them are
                        // monthly and "day" is selected. In that case the no-data text is shown
                        // even though the server returned plans.
                        if (mPlans == null || mPlans.size() == 0) {
                            mNoDataTxt.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mNoDataTxt.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A failed reply shows its error code through showMessage from BaseActivity.
                    String code = result.getError().getErrorCode();
                    showMessage(code);
                }
            } else {
                msgPromit();
            }
            // Notified after every result, failures and empty ones too, so the list view redraws
            // from the cleared list.
            mScheduleAdapter.notifyDataSetChanged();
        }
    }
}
