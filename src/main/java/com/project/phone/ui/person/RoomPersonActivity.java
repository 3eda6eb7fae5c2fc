/*
 * Shows the accounts of the company whose id is stored under "workerid" in the "userinfo"
 * preferences, and lets the user add, edit and delete them through AccountService. Each onResume
 * starts GetPersonTask, which fetches the list off the main thread and refills mUsers, the list
 * that FirePersonAdapter renders. The header's right button and editPerson open the same
 * addpersonview dialog, check the name and username, and then start SavePersonTask; deletePerson
 * starts it with no name. SavePersonTask picks delete, insert or update from which of its four
 * string arguments are null, and on success runs GetPersonTask again so the list shows the change.
 */
package com.project.phone.ui.person;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.project.api.service.protal.AccountService;
import com.project.app.util.ServerUtil;
import com.project.model.defaults.ResponseMdl;
import com.project.model.protal.bo.AccountExt;
import com.project.model.protal.po.Account;
import com.project.phone.R;
import com.project.phone.adapter.FirePersonAdapter;
import com.project.phone.http.HttpAPI;
import com.project.phone.ui.BaseActivity;
import com.project.phone.utils.AlertUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RoomPersonActivity extends BaseActivity
{
    private ListView deviceListView;
    /**
     * This same list instance is handed to the adapter in bindUI, and GetPersonTask clears and
     * refills it rather than replacing it, so notifyDataSetChanged makes the adapter show the new
     * rows.
     */
    private List<Object> mUsers = new ArrayList<Object>();
    private FirePersonAdapter mUserAdapter;
    private Button addBtn;
    private Button backbtn;
    private TextView mNoDataTxt;
    private String mRoleId = "";
    private TextView header_title;
    
    /**
     * A null second argument is what sends SavePersonTask down the delete path, and only the first
     * argument, the account id, reaches service.delete. The company id read here is carried along
     * but is not used on that path.
     */
    public void deletePerson(String securityid){
        String workerId = getSharedPreferences("userinfo", Context.MODE_PRIVATE)
                .getString("workerid", "0");
        new SavePersonTask().execute(securityid, null, null, workerId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        onCreated(R.layout.settingpanel);
    }


    @Override
    public void populateUI()
    {
        super.populateUI();
        header_title=(TextView) findViewById(R.id.header_title);
        deviceListView = (ListView) findViewById(R.id.devicelistview);
        addBtn = (Button) findViewById(R.id.header_right);
        
        backbtn=(Button) findViewById(R.id.header_left);
        mNoDataTxt = (TextView) findViewById(R.id.no_data);
        
    }


    @Override
    public void bindUI()
    {
        // bindUI and bindListener use the views looked up in populateUI, so populateUI has to run
        // before them.
        super.bindUI();
        
        header_title.setText("人员管理");
        // populateUI only looks up the header's right button; it becomes visible here and serves
        // as the add button.
        addBtn.setVisibility(View.VISIBLE);
        mUserAdapter = new FirePersonAdapter(mUsers, this);
        deviceListView.setAdapter(mUserAdapter);

    }


    @Override
    public void bindListener()
    {
        super.bindListener();
        addBtn.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // A new dialog is built on every click with no account id, so confirming it always
                // leads to an insert.
                LayoutInflater inflater = LayoutInflater.from(RoomPersonActivity.this);
                View view = inflater.inflate(R.layout.addpersonview, null);
                
                final EditText  securityname  = (EditText)view.findViewById(R.id.securityname);
                         securityname.setHint("请填写人员名称");
                         // The name is capped at 30 characters as it is typed.
                         securityname.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                final  EditText mAccountTxt = (EditText)view.findViewById(R.id.personnumber);
                
                         mAccountTxt.setHint("请填写人员用户名");
                         // The 20-character cap is the upper bound of the 6-to-20 username rule;
                         // only the lower bound is checked in code on confirm.
                         mAccountTxt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                         mAccountTxt.setVisibility(View.VISIBLE);

                Button sureBtn = (Button)view.findViewById(R.id.sure_btn);
                Button cancelBtn = (Button)view.findViewById(R.id.cancel_btn);
                final AlertDialog dialog = new AlertDialog.Builder(RoomPersonActivity.this).create();
                // Zero spacing lets the inflated layout fill the dialog.
                dialog.setView(view, 0, 0, 0, 0);
                sureBtn.setOnClickListener(new OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        // The flag is set to false before the checks and set back to true only
                        // when the input passes or the user cancels.
                        AlertUtil.setDialogDismiss(dialog, false);
                        String securitynametxt = securityname.getText().toString().trim();
                        String account =mAccountTxt.getText().toString().trim();
                        // matches() needs the whole string to match, so only the first character
                        // must be an ASCII letter. "1abcdef" fails here, and so does an empty
                        // account, because it has no first character.
                        Pattern pat=Pattern.compile("^[a-zA-Z].*");
                        Matcher match=pat.matcher(account);	
                        
                        if (!match.matches()) {
							showMessage("首字符必须为字母！");
						}else if (!TextUtils.isEmpty(account)&&account.length()<6) {
							showMessage("用户名长度必须是6到20位！");
						}else if (TextUtils.isEmpty(securitynametxt) || TextUtils.isEmpty(account)){
                            Toast.makeText(RoomPersonActivity.this, "人员名称和用户名不能为空", Toast.LENGTH_SHORT)
                                    .show();
                        }
                        else
                        {
                            AlertUtil.setDialogDismiss(dialog, true);
                               String workerId = getSharedPreferences("userinfo", Context.MODE_PRIVATE)
                                    .getString("workerid", "0");
                               // A null first argument means there is no account id, so
                               // SavePersonTask inserts. The company id comes from preferences and
                               // is "0" when nothing is stored.
                               new SavePersonTask().execute(null, securitynametxt, account, workerId);
                        }


                    }
                });
                cancelBtn.setOnClickListener(new OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        dialog.cancel();
                        AlertUtil.setDialogDismiss(dialog, true);
                    }
                });
                dialog.show();
            }
        });
        backbtn.setOnClickListener(new OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                RoomPersonActivity.this.finish();
            }
        });

    }

    /**
     * Reuses the add layout, prefilled with the user's full name and account name. Confirming runs
     * the same three checks as the add dialog, but it keeps the user's account id, so
     * SavePersonTask updates instead of inserting.
     */
    public void editPerson(AccountExt user)
    {

        LayoutInflater inflater = LayoutInflater.from(RoomPersonActivity.this);
        View view = inflater.inflate(R.layout.addpersonview, null);
        TextView title = (TextView)view.findViewById(R.id.title);
        title.setText("修改人员");
        final EditText  securityname  = (EditText)view.findViewById(R.id.securityname);
        securityname.setHint("请填写人员名称");
        securityname.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        securityname.setText(user.getFullName());
        final  EditText mAccountTxt = (EditText)view.findViewById(R.id.personnumber);
         mAccountTxt.setHint("请填写人员用户名");
         mAccountTxt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
         mAccountTxt.setText(user.getAccountName());
         mAccountTxt.setVisibility(View.VISIBLE);
        Button sureBtn = (Button)view.findViewById(R.id.sure_btn);
        Button cancelBtn = (Button)view.findViewById(R.id.cancel_btn);
        final AlertDialog dialog = new AlertDialog.Builder(RoomPersonActivity.this).create();
        dialog.setView(view, 0, 0, 0, 0);
        sureBtn.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                AlertUtil.setDialogDismiss(dialog, false);
                String securitynametxt = securityname.getText().toString().trim();
                String account =mAccountTxt.getText().toString().trim();
                Pattern pat=Pattern.compile("^[a-zA-Z].*");
                Matcher match=pat.matcher(account);	
                
                if (!match.matches()) {
					showMessage("首字符必须为字母！");
				}else if (!TextUtils.isEmpty(account)&&account.length()<6) {
					showMessage("用户名长度必须是6到20位！");
				}else if (TextUtils.isEmpty(securitynametxt) || TextUtils.isEmpty(account)){
                    Toast.makeText(RoomPersonActivity.this, "人员名称和用户名不能为空", Toast.LENGTH_SHORT)
                            .show();
                }
                else
                {
                    AlertUtil.setDialogDismiss(dialog, true);
                    // A non-null account id and name select the update path. The company id comes
                    // from the edited record, not from preferences.
                    new SavePersonTask().execute(user.getAccountId(), securitynametxt, account, user.getCompanyId());
                }


            }
        });
        cancelBtn.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                dialog.cancel();
                AlertUtil.setDialogDismiss(dialog, true);
            }
        });
        dialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        SharedPreferences settings = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        String Code = data.getStringExtra("Code");
        String workerId = settings.getString("workerid", "0");
        String securityname = data.getStringExtra("securityname");
        String personnumber = data.getStringExtra("personnumber");
        String account = data.getStringExtra("account");
 
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onResume()
    {
        super.onResume();
        // Fetching on every resume reloads the list both when the screen first appears and when
        // the user comes back to it.
        new GetPersonTask().execute();
    }

    /**
     * 获取本公司的人员列表
     */
    class GetPersonTask extends AsyncTask<Void, Void, ResponseMdl<List<AccountExt>>>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The same id is passed to removeDialog in onPostExecute, which pairs the two calls;
            // SavePersonTask uses 4 for its own dialog.
            showDialog(3);
        }

        @Override
        protected ResponseMdl<List<AccountExt>> doInBackground(Void... params)
        {
            try
            {
                AccountService service = ServerUtil.getService(AccountService.class, HttpAPI.BASE_LOGIN_URL);
                AccountExt account = new AccountExt();
                // The list is filtered by the company id stored under "workerid", which defaults
                // to "0" when none is stored.
                account.setCompanyId(getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("workerid", "0"));
                return service.find(account);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // Any exception ends here as null, which onPostExecute treats as a request failure
            // through msgPromit rather than as a server error.
            return null;
        }

        @Override
        protected void onPostExecute(ResponseMdl<List<AccountExt>> result)
        {
            super.onPostExecute(result);
            removeDialog(3);
            if (result == null)
            {
                msgPromit();
            }
            else if (result.isSuccess())
            {
                // Clearing before addAll makes a successful response replace the old rows. A null
                // entity leaves the list empty, and the no-data text is shown.
                mUsers.clear();
                if (result.getEntity() != null)
                {
                    mUsers.addAll(result.getEntity());
                }
                mNoDataTxt.setVisibility(mUsers.isEmpty() ? View.VISIBLE : View.GONE);
                mUserAdapter.notifyDataSetChanged();
            }
            else
            {
                // When the server reports a failure, its error code is shown and the current list
                // stays as it was.
                showMessage(result.getError().getErrorCode());
            }
        }
    }

    /**
     * 新增、修改或删除人员：参数依次为人员编号、人员名称、用户名、公司编号。
     * 没有人员编号时新增，没有人员名称时删除，否则修改；成功后重新获取列表。
     */
    class SavePersonTask extends AsyncTask<String, Void, ResponseMdl<Integer>>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Dialog id 4 pairs with removeDialog(4) in onPostExecute.
            showDialog(4);
        }

        @Override
        protected ResponseMdl<Integer> doInBackground(String... params)
        {
            try
            {
                AccountService service = ServerUtil.getService(AccountService.class, HttpAPI.BASE_LOGIN_URL);
                // A null name selects delete whatever the other arguments are. For example,
                // deletePerson("42") passes {"42", null, null, workerId}, which leads to
                // delete("42").
                if (params[1] == null)
                {
                    return service.delete(params[0]);
                }
                Account account = new Account();
                account.setAccountId(params[0]);
                account.setFullName(params[1]);
                account.setAccountName(params[2]);
                account.setCompanyId(params[3]);
                // A null id comes from the add dialog and leads to insert; a non-null id comes
                // from editPerson and leads to update.
                return params[0] == null ? service.insert(account) : service.update(account);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // As in GetPersonTask, an exception turns into null, and onPostExecute handles it with
            // msgPromit.
            return null;
        }

        @Override
        protected void onPostExecute(ResponseMdl<Integer> result)
        {
            super.onPostExecute(result);
            removeDialog(4);
            if (result == null)
            {
                msgPromit();
            }
            else if (result.isSuccess())
            {
                // The list is reloaded only after a successful save or delete; a failure leaves
                // the displayed rows unchanged.
                new GetPersonTask().execute();
            }
            else
            {
                showMessage(result.getError().getErrorCode());
            }
        }
    }

}
