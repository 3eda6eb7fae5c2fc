/*
 * Shows the detail rows of one special check as a swipeable list. The user can add, rename, delete
 * and photograph rows, or, in check mode, only view rows and their photos stored on the server.
 * The check object arrives in the launching intent, and every change goes through its detail list,
 * after which the adapter is handed the updated object. Adds and deletes are sent to the detail
 * service on AsyncTasks before the local list changes, while edits and photos come back through
 * onActivityResult, routed by request code. The right header button either forwards the check for
 * submission or first sends it to the check service.
 */
package com.project.phone.ui.patrol;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.project.api.service.files.FilesService;
import com.project.api.service.server.SpecialCheckDetailService;
import com.project.api.service.server.SpecialCheckService;
import com.project.app.util.ServerUtil;
import com.project.model.defaults.ResponseMdl;
import com.project.model.files.bo.FilesExt;
import com.project.model.server.bo.SpecialCheckDetailExt;
import com.project.model.server.bo.SpecialCheckExt;
import com.project.model.server.po.SpecialCheckDetail;
import com.project.phone.R;
import com.project.phone.adapter.PatrolAdapter;
import com.project.phone.ui.BaseActivity;
import com.project.phone.ui.train.TrainEditActivity;
import com.project.phone.utils.AlertUtil;
import com.project.phone.utils.MyFileUtils;
import com.project.phone.utils.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PatrolListActivity extends BaseActivity {
    private SwipeMenuListView mListView;
    private PatrolAdapter mAdapter;
    /**
     * Starts as an empty list so the adapter has something to show when no extras arrive; with
     * extras it becomes the same list object the check holds, so later getDetailList() calls see
     * the same rows.
     */
    private List<SpecialCheckDetailExt> mList = new ArrayList<SpecialCheckDetailExt>();

    private TextView mNoDataTxt;
    private Button mAddBtn;
    private Button mSelBtn;
    private LinearLayout mOperaLayout;

    /**
     * Confirmation dialog built by back(); kept in a field so its own yes-listener can dismiss it.
     */
    private AlertDialog mDialog;
    /**
     * Delete confirmation; stored before show() so the yes-listener can cancel it before starting
     * the request.
     */
    private AlertDialog mDelDialog;

    /**
     * The check being edited; it owns the detail list and is what gets passed to the photo screen,
     * the previous step and the submit step.
     */
    private SpecialCheckExt mSpecialCheckExt = new SpecialCheckExt();

    /**
     * True means read-only review: no operation buttons, no swipe menu, and tapping a row opens
     * its stored photos instead of the camera screen.
     */
    private boolean mIsCheck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreated(R.layout.patrol_list);
    }

    @Override
    public void populateUI() {
        super.populateUI();
        mListView = (SwipeMenuListView) findViewById(R.id.patrol_listview);
        mNoDataTxt = (TextView) findViewById(R.id.no_data);
        mAddBtn = (Button) findViewById(R.id.add_btn);
        mSelBtn = (Button) findViewById(R.id.sel_btn);
        mOperaLayout = (LinearLayout) findViewById(R.id.opera_layout);
    }

    @Override
    public void bindUI() {
        super.bindUI();
        mHeaderTitle.setText("专项检查");
        mRightbtn.setBackground(getResources().getDrawable(R.drawable.btn_select));
        mRightbtn.setText("下一步");
        mRightbtn.setVisibility(View.VISIBLE);
        mRightbtn.setTextColor(getResources().getColor(R.color.white));

        // Without extras the screen keeps the empty list and a blank check, and mIsCheck stays
        // false.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The check must be present under this key whenever extras exist; its detail list is
            // read on the next line without a null check on the check itself.
            mSpecialCheckExt = (SpecialCheckExt) bundle.get("specialCheckExt");
            mList = mSpecialCheckExt.getDetailList();
            mIsCheck = bundle.getBoolean("isCheck");
            if (mList != null && mList.size() > 0) {
                mNoDataTxt.setVisibility(View.GONE);
            } else {
                mNoDataTxt.setVisibility(View.VISIBLE);
            }
        }

        // The adapter gets both the list and the whole check; later updates call setExt with the
        // check rather than building a new adapter.
        mAdapter = new PatrolAdapter(mList, PatrolListActivity.this, mSpecialCheckExt);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        // The order of addMenuItem calls fixes the menu indices: the edit item is index 0 and the
        // delete item is index 1, which the click switch below relies on.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
                openItem.setWidth(Util.dp2px(90, PatrolListActivity.this));
                openItem.setTitle("编辑");
                openItem.setTitleSize(18);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);

                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                deleteItem.setWidth(Util.dp2px(90, PatrolListActivity.this));
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitle("删除");
                menu.addMenuItem(deleteItem);
            }
        };

        mListView.setMenuCreator(creator);
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // The row is read from the check's list at click time, so position must still
                // match that list.
                final SpecialCheckDetail patrolExt = mSpecialCheckExt.getDetailList().get(position);
                switch (index) {
                    case 0:
                        Intent intent = new Intent(PatrolListActivity.this, TrainEditActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("itemName", "检查项");
                        bundle.putString("itemValue", patrolExt.getFieldName());
                        bundle.putInt("pos", position);
                        intent.putExtras(bundle);
                        // Adding 1000 to the row index gives each edit its own request code
                        // outside 1 and 1111, so onActivityResult handles it in the default
                        // branch, e.g. row 2 gives 1002.
                        startActivityForResult(intent, position + 1000);
                        break;
                    case 1:
                        mDelDialog = AlertUtil.msgDialog(PatrolListActivity.this, "确定删除该检查项？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The row is captured here, before the request starts, so the
                                // object removed after success is the one that was deleted on the
                                // server even if positions shift meanwhile.
                                final List<SpecialCheckDetailExt> list = mSpecialCheckExt.getDetailList();
                                final SpecialCheckDetailExt detail = list.get(position);
                                mDelDialog.cancel();
                                // The network call runs in doInBackground off the UI thread;
                                // onPostExecute runs on the UI thread and is the only place that
                                // touches the list and views.
                                new AsyncTask<Void, Void, ResponseMdl<Integer>>() {
                                    @Override
                                    protected ResponseMdl<Integer> doInBackground(Void... params) {
                                        ResponseMdl<Integer> mdl = null;
                                        try {
                                            SpecialCheckDetailService service = ServerUtil
                                                    .getService(SpecialCheckDetailService.class,
                                                            getServiceUrl());
                                            // Any exception is printed and null is returned, and
                                            // onPostExecute treats null the same as a failed
                                            // response: nothing changes locally.
                                            mdl = service.delete(detail.getDetailId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        return mdl;
                                    }

                                    @Override
                                    protected void onPostExecute(ResponseMdl<Integer> rs) {
                                        super.onPostExecute(rs);
                                        // Failure leaves the row in place and shows nothing to the
                                        // user.
                                        if (rs != null && rs.isSuccess()) {
                                            List<SpecialCheckDetailExt> list = mSpecialCheckExt.getDetailList();
                                            // The row sent to the server is dropped, wherever it
                                            // stands in the list now.
                                            list.remove(detail);
                                            mSpecialCheckExt.setDetailList(list);
                                            mAdapter.setExt(mSpecialCheckExt);
                                            mAdapter.notifyDataSetChanged();
                                            // 显示无数据提示
                                            if (list != null && list.size() > 0) {
                                                mNoDataTxt.setVisibility(View.GONE);
                                            } else {
                                                mNoDataTxt.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                }.execute();
                            }
                        });
                        mDelDialog.show();
                        break;
                }
            }
        });

        // Review mode strips editing: the add/select buttons are hidden, the swipe menu is
        // removed, and the item listener is cleared.
        if (mIsCheck) {
            mOperaLayout.setVisibility(View.GONE);
            mListView.setMenuCreator(null);
            mListView.setOnItemClickListener(null);
        }
    }

    /**
     * Opens the photo screen for one row, sending its index, the row itself and the whole check;
     * the result comes back under request code 1111.
     */
    public void takePhoto(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putSerializable("busiDetail", mSpecialCheckExt.getDetailList().get(position));
        bundle.putSerializable("busiExt", mSpecialCheckExt);
        Intent intent = new Intent(this, PatrolPhotoActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1111);
    }

    @Override
    public void bindListener() {
        super.bindListener();
        // The add button opens the text editor with an empty value and no pos, sharing request
        // code 1 with the select button; onActivityResult tells them apart by the selItem flag.
        mAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PatrolListActivity.this, TrainEditActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("itemName", "检查项");
                bundle.putString("itemValue", "");
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            }
        });
        mSelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking existing items also uses request code 1, so both sources are handled by
                // the same insert step.
                Intent intent = new Intent(PatrolListActivity.this, SelectItemActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In review mode a tap loads the row's files from the server; otherwise it goes to
                // the camera screen through takePhoto.
                if (mIsCheck) {
                    final SpecialCheckDetail detail = (SpecialCheckDetail) mAdapter.getItem(position);
                    // Rows with no file ids have no photos to show, so the tap does nothing and no
                    // request is made.
                    if (detail.getFileIds() == null || TextUtils.isEmpty(detail.getFileIds())) {
                        return;
                    }
                    // Dialog id 3 is shown while the request runs and removed first thing in
                    // onPostExecute, whatever the outcome.
                    showDialog(3);
                    // The upload host is read from the app's private preferences; an empty default
                    // means the request goes to an empty host.
                    final String url = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("UPLOADURL", "");
                    new AsyncTask<Void, Void, ResponseMdl<List<FilesExt>>>() {
                        @Override
                        protected ResponseMdl<List<FilesExt>> doInBackground(Void... params) {
                            ResponseMdl<List<FilesExt>> mdl = null;
                            try {
                                FilesService service = ServerUtil.getService(FilesService.class, url);
                                // getByIds receives the row's file id string unchanged.
                                mdl = service.getByIds(detail.getFileIds());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return mdl;
                        }

                        @Override
                        protected void onPostExecute(ResponseMdl<List<FilesExt>> rs) {
                            super.onPostExecute(rs);
                            removeDialog(3);
                            // Three outcomes: null (exception or no response) shows the generic
                            // prompt, a failed response shows its error code, and a success with
                            // entities opens the viewer.
                            if (rs != null) {
                                if (rs.isSuccess()) {
                                    List<FilesExt> result = rs.getEntity();
                                    if (result != null) {
                                        String[] datas = new String[result.size()];
                                        for (int i = 0; i < result.size(); i++) {
                                            datas[i] = "http://" + url + "/" + result.get(i).getViewPath();
                                        }
                                        Bundle bundle = new Bundle();
                                        bundle.putStringArray("datas", datas);
                                        // Tells the viewer the strings are network URLs rather
                                        // than local paths.
                                        bundle.putBoolean("isNet", true);
                                        Intent intent = new Intent(PatrolListActivity.this, CheckImgActivity.class);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                } else {
                                    showMessage(rs.getError().getErrorCode());
                                }
                            } else {
                                msgPromit();
                            }
                        }
                    }.execute();
                } else {
                    takePhoto(position);
                }

            }
        });
        mBackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In review mode nothing is passed back; otherwise the edited check is handed to
                // the previous step before this screen's reference is replaced with a blank one.
                if (mIsCheck) {
                    finish();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("specialCheckExt", mSpecialCheckExt);
                    finishActivity(StepOneActivity.class, bundle);
                    mSpecialCheckExt = new SpecialCheckExt();
                }
            }
        });
        mRightbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Review mode passes the local check straight to the submit screen; edit mode
                // first posts it to the check service and moves on only with what the server
                // returns.
                if (mIsCheck) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("specialCheckExt", mSpecialCheckExt);
                    bundle.putBoolean("isCheck", true);
                    startActivity(PatrolSubmitActivity.class, bundle);
                } else {
                    showDialog(3);
                    new DoThirdSpecialCheckTask().execute(mSpecialCheckExt);
                }
            }
        });
    }

    /**
     * Asks whether to abandon the check and, on yes, deletes the local patrol photo folder and
     * closes the screen.
     */
    private void back() {
        mDialog = AlertUtil.msgDialog(PatrolListActivity.this, "确定放弃专项检查？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // A failed delete is only printed; finish() still runs, so the screen closes even
                // if photos remain on disk.
                try {
                    MyFileUtils.deteleDatas(new File(MyFileUtils.getPatrolPicPath(PatrolListActivity.this)));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
        mDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 1 for added or selected items, 1111 for the photo screen, and anything
        // else (row index plus 1000) for an edited row.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    final List<SpecialCheckDetail> list = new ArrayList<SpecialCheckDetail>();
                    // selItem is true only from the select screen, which returns several names
                    // joined by vertical bars in itemValue.
                    boolean isSel = bundle.getBoolean("selItem", false);
                    String fieldName = bundle.getString("itemValue");
                    // The worker id from the userinfo preferences is stored as each new row's org
                    // id, falling back to "0" when it is not saved.
                    String orgId = PatrolListActivity.this.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("workerid", "0");
                    if (isSel) {
                        if (!TextUtils.isEmpty(fieldName)) {
                            // The bar is escaped because split takes a regular expression, where a
                            // bare bar is an alternation that would split between every character;
                            // "A|B|C" gives three rows.
                            String[] parts = fieldName.split("\\|");
                            for (int i = 0; i < parts.length; i++) {
                                SpecialCheckDetailExt detail = new SpecialCheckDetailExt();
                                detail.setFieldName(parts[i]);
                                detail.setOrgId(orgId);
                                // New rows are marked insert and tied to the current check id
                                // before being sent.
                                detail.setSubmitState("insert");
                                detail.setCheckId(mSpecialCheckExt.getCheckId());
                                list.add(detail);
                            }
                        }
                    } else {
                        SpecialCheckDetailExt detail = new SpecialCheckDetailExt();
                        detail.setFieldName(fieldName);
                        detail.setOrgId(orgId);
                        detail.setSubmitState("insert");
                        detail.setCheckId(mSpecialCheckExt.getCheckId());
                        list.add(detail);
                    }

                    // The server copies, not the locally built rows, are what get added to the
                    // list, so they carry whatever ids the server assigned.
                    showDialog(3);
                    new AsyncTask<Void, Void, ResponseMdl<List<SpecialCheckDetailExt>>>() {
                        @Override
                        protected ResponseMdl<List<SpecialCheckDetailExt>> doInBackground(Void... params) {
                            ResponseMdl<List<SpecialCheckDetailExt>> mdl = null;
                            try {
                                SpecialCheckDetailService service = ServerUtil.getService(SpecialCheckDetailService.class, getServiceUrl());
                                mdl = service.insertList(list);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return mdl;
                        }

                        @Override
                        protected void onPostExecute(ResponseMdl<List<SpecialCheckDetailExt>> rs) {
                            super.onPostExecute(rs);
                            removeDialog(3);
                            // Nothing is added unless the call succeeded and returned a list; on
                            // any failure the local list is left untouched.
                            if (rs != null && rs.isSuccess() && rs.getEntity() != null) {
                                List<SpecialCheckDetailExt> list = mSpecialCheckExt.getDetailList();
                                List<SpecialCheckDetailExt> result = rs.getEntity();
                                if (result.size() > 0) {
                                    for (int i = 0; i < result.size(); i++) {
                                        // Rows returned by the server already exist there, so they
                                        // are switched to update before being appended to the end
                                        // of the list.
                                        result.get(i).setSubmitState("update");
                                        list.add(result.get(i));
                                    }
                                }
                                mSpecialCheckExt.setDetailList(list);
                                mAdapter.setExt(mSpecialCheckExt);
                                mAdapter.notifyDataSetChanged();
                                mNoDataTxt.setVisibility(View.GONE);
                            }
                        }
                    }.execute();
                }
                break;
            case 1111:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    // The photo screen returns a whole check object, which replaces this screen's
                    // check, so photo changes to any row arrive together.
                    mSpecialCheckExt = (SpecialCheckExt) bundle.get("busiExt");
                    mAdapter.setExt(mSpecialCheckExt);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            default:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    // The edited row's index comes back in the result's pos extra, which this
                    // screen sent when opening the editor.
                    int pos = 0;
                    if (data != null) {
                        pos = bundle.getInt("pos");
                    }
                    String fieldName = bundle.getString("itemValue");
                    // The row is taken out and appended again after renaming, so an edited row
                    // moves to the end: editing row 0 of A, B, C gives B, C, A.
                    List<SpecialCheckDetailExt> list = mSpecialCheckExt.getDetailList();
                    SpecialCheckDetailExt detail = list.get(pos);
                    list.remove(detail);
                    detail.setFieldName(fieldName);
                    // Marked update because the row is already known to the server; only the name
                    // changes locally here, and no request is sent.
                    detail.setSubmitState("update");
                    list.add(detail);
                    mSpecialCheckExt.setDetailList(list);
                    mAdapter.setExt(mSpecialCheckExt);
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Builds a yes/no dialog with the given message; yes runs the caller's listener, which must
     * close the dialog itself, while no cancels it.
     */
    public static AlertDialog msgDialog(final Context context, String title, View.OnClickListener listener) {
        View view = View.inflate(context, R.layout.dialog_msg, null);
        TextView txt = (TextView) view.findViewById(R.id.dialog_msg_txt);
        txt.setText(title);
        Button sureBtn = (Button) view.findViewById(R.id.sure_btn);
        Button cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
        sureBtn.setText("是");
        cancelBtn.setText("否");

        // The view is set with zero spacing so the inflated layout fills the dialog without the
        // default padding.
        final AlertDialog ad = new AlertDialog.Builder(context)
                .create();
        ad.setView(view, 0, 0, 0, 0);

        sureBtn.setOnClickListener(listener);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.cancel();
            }
        });
        return ad;
    }

    /**
     * Submits the whole check in edit mode; the check is passed as the first execute() argument
     * and cast back here.
     */
    class DoThirdSpecialCheckTask extends AsyncTask<Object, Void, ResponseMdl<SpecialCheckExt>> {

        @Override
        protected ResponseMdl<SpecialCheckExt> doInBackground(Object... params) {
            ResponseMdl<SpecialCheckExt> mdl = null;
            try {
                SpecialCheckService service = ServerUtil.getService(SpecialCheckService.class,
                        getServiceUrl());
                // Exceptions are printed and turn into a null result, which onPostExecute treats
                // as failure and ignores after removing the dialog.
                mdl = service.doThirdSpecialCheck((SpecialCheckExt) params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mdl;
        }

        @Override
        protected void onPostExecute(ResponseMdl<SpecialCheckExt> rs) {
            super.onPostExecute(rs);
            removeDialog(3);
            // Only a successful response that includes a check moves on; the server's copy, not
            // the local one, is passed to the submit step.
            if (rs != null && rs.isSuccess()) {
                if (rs != null && rs.getEntity() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("specialCheckExt", rs.getEntity());
                    finishActivity(PatrolSubmitActivity.class, bundle);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The hardware back key hands the current check to the previous step in both modes,
            // then still returns the default key handling result.
            case KeyEvent.KEYCODE_BACK:
                Bundle bundle = new Bundle();
                bundle.putSerializable("specialCheckExt", mSpecialCheckExt);
                finishActivity(StepOneActivity.class, bundle);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
