/*
 * Lists the account's messages page by page in a swipe-menu list, lets the user delete one by
 * swiping, and opens a tapped one in FirePlanActivity with type "notify" while marking it read.
 * GetMessageListTask loads the page held in mPage: on page 1 it clears mNotifys and refills it, on
 * later pages it appends, and it records the total page count in mPages. onResume, a successful
 * delete and scrolling to the last row start it. mNotifys is handed to NotifyAdapter, and its
 * positions are what the swipe menu uses to find a message.
 */
package com.project.phone.ui.notify;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.project.api.service.protal.MessageService;
import com.project.app.util.ServerUtil;
import com.project.model.defaults.ResponseMdl;
import com.project.model.protal.bo.MessageExt;
import com.project.model.protal.po.AccountMessage;
import com.project.phone.R;
import com.project.phone.adapter.NotifyAdapter;
import com.project.phone.http.HttpAPI;
import com.project.phone.ui.BaseActivity;
import com.project.phone.utils.AlertUtil;
import com.project.phone.utils.Util;
import com.project.util.PageConfig;

import java.util.ArrayList;
import java.util.List;

public class NotifyActivity extends BaseActivity {

	private SwipeMenuListView mListView;
	private Button backbtn;
	private TextView headertitle;
	private NotifyAdapter mNotifyAdapter;
	/**
	 * Holds MessageExt objects typed as Object, so readers cast on the way out.
	 */
	private List<Object> mNotifys = new ArrayList<Object>();
	/**
	 * mPage is the 1-based page last requested; mPages stays 0 until a response carries a page
	 * config, so scrolling requests no second page before then.
	 */
	private int mPage = 1;
	private int mPages = 0;
	private TextView mNoDataTxt;
	/**
	 * Kept in a field so the confirm button's listener can dismiss the dialog it belongs to.
	 */
	private AlertDialog mDelDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onCreated(R.layout.message_list);
	}

	@Override
	public void populateUI() {
		super.populateUI();
		mListView = (SwipeMenuListView) findViewById(R.id.devicelistview);
		headertitle = (TextView) findViewById(R.id.header_title);
		backbtn = (Button) findViewById(R.id.header_left);
		mNoDataTxt = (TextView) findViewById(R.id.no_data);
	}

	@Override
	public void bindUI() {
		super.bindUI();
		headertitle.setText("消息");
		mNotifyAdapter = new NotifyAdapter(mNotifys, this);
		mListView.setAdapter(mNotifyAdapter);
		// Removed later by the removeDialog(3) in a list task's onPostExecute.
		showDialog(3);
		mPage = 1;
		// 设置删除项
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem
						.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
				// 90 dp converted to pixels for the screen's density.
				deleteItem.setWidth(Util.dp2px(90, NotifyActivity.this));
				deleteItem.setTitleSize(18);
				deleteItem.setTitleColor(Color.WHITE);
				deleteItem.setTitle("删除");
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		mListView.setMenuCreator(creator);
		mListView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						// The position indexes mNotifys directly, so it must line up with the
						// adapter's order; final so the nested listener and task can read it.
						final MessageExt mes = (MessageExt) mNotifys
								.get(position);
						// The creator adds a single item, so index 0 is the only case.
						switch (index) {
						case 0:// 删除
							mDelDialog = AlertUtil.msgDialog(NotifyActivity.this,
									"确定删除该消息？",
									new android.view.View.OnClickListener() {
										@Override
										public void onClick(View arg0) {
											// 提交删除请求
											mDelDialog.dismiss();
											showDialog(3);
											new AsyncTask<Void, Void, ResponseMdl<Integer>>() {
												protected ResponseMdl<Integer> doInBackground(
														Void... params) {
													ResponseMdl<Integer> mdl = null;
													try {
														MessageService service = ServerUtil
																.getService(
																		MessageService.class,
																		HttpAPI.BASE_LOGIN_URL);
														// Deletes by the account-message id rather than the
														// message id.
														mdl = service
																.deleteMessage(mes
																		.getAccountMessageId());
													} catch (Exception e) {
														e.printStackTrace();
													}
													return mdl;
												};

												@Override
												protected void onPostExecute(
														ResponseMdl<Integer> result) {
													super.onPostExecute(result);
													removeDialog(3);
													if (result != null) {
														if (result.isSuccess()) {
															showDialog(3);
															// After a delete the list is reloaded from page 1,
															// which clears and refills it, instead of dropping
															// one row locally.
															mPage = 1;
															new GetMessageListTask()
																	.execute(mPage);
														} else {
															String code = result
																	.getError()
																	.getErrorCode();
															showMessage(code);
														}
													} else {
														msgPromit();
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
	}

	/**
	 * Fetches one page of the current account's messages; the page index is the single execute
	 * argument.
	 */
	class GetMessageListTask extends
			AsyncTask<Integer, Void, ResponseMdl<List<MessageExt>>> {
		@Override
		protected ResponseMdl<List<MessageExt>> doInBackground(
				Integer... params) {
			ResponseMdl<List<MessageExt>> mdl = null;
			try {
				MessageService service = ServerUtil.getService(
						MessageService.class, HttpAPI.BASE_LOGIN_URL);
				AccountMessage mes = new AccountMessage();
				// Only the account id and the page index are set, so other filtering and the page
				// size come from the service's defaults.
				mes.setAccountId(getUserId_2());
				PageConfig page = new PageConfig();
				page.setPageIndex(params[0]);
				mdl = service.findMessageByAccountId(mes, page);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return mdl;
		}

		@Override
		protected void onPostExecute(ResponseMdl<List<MessageExt>> result) {
			super.onPostExecute(result);
			removeDialog(3);
			// Hidden first, then shown again only when a successful response brings an empty page.
			mNoDataTxt.setVisibility(View.GONE);
			if (result != null) {
				// The list is cleared on page 1 before success is checked, so an error response on
				// a refresh leaves it empty.
				if (mPage == 1) {
					mNotifys.clear();
				}
				if (result.isSuccess()) {
					PageConfig page = result.getPageConfig();
					if (page != null) {
						// A response without a page config keeps the previous total.
						mPages = page.getTotalPage();
					}
					List<MessageExt> mes = result.getEntity();
					if (mes != null && mes.size() > 0) {
						if (mPage == 1) {
							// Only the first page stores its first message's id under "messageId";
							// if page 1 returns [A, B], A's id is saved, and later pages leave it
							// as is.
							SharedPreferences.Editor editor = getSharedPreferences(
									"userinfo", Context.MODE_PRIVATE).edit();
							editor.putString("messageId", mes.get(0)
									.getMessageId());
							editor.commit();
						}
						for (int i = 0; i < mes.size(); i++) {
							mNotifys.add(mes.get(i));
						}
						// The whole accumulated list is passed to the adapter, not just this
						// page's items.
						mNotifyAdapter.addData(mNotifys);
					} else {
						mNoDataTxt.setVisibility(View.VISIBLE);
					}
				} else {
					String code = result.getError().getErrorCode();
					showMessage(code);
				}
			} else {
				msgPromit();
			}
			// Notified after every result, failures too, so the list view follows a cleared list.
			mNotifyAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, including the first one after onCreate, and reloads from the
		// first page: onPostExecute clears mNotifys when mPage is 1. It shows no dialog of its own.
		mPage = 1;
		new GetMessageListTask().execute(mPage);
	}

	@Override
	public void bindListener() {
		super.bindListener();
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Reads the item through the adapter, whereas the swipe menu reads mNotifys by
				// position.
				final MessageExt obj = (MessageExt) mListView.getAdapter()
						.getItem(arg2);
				Bundle bundle = new Bundle();
				// Stored under "mes", the key FirePlanActivity reads for the "notify" type.
				bundle.putSerializable("mes", obj);
				Intent in = new Intent(NotifyActivity.this,
						FirePlanActivity.class);
				in.putExtra("type", "notify");
				in.putExtras(bundle);
				startActivity(in);
				// 调用消息已读接口
				new AsyncTask<Void, Void, ResponseMdl<Integer>>() {
					@Override
					protected ResponseMdl<Integer> doInBackground(
							Void... params) {
						ResponseMdl<Integer> mdl = null;
						try {
							MessageService service = ServerUtil.getService(
									MessageService.class, HttpAPI.BASE_LOGIN_URL);
							mdl = service.setRead(obj.getAccountMessageId());
						} catch (Exception e) {
							e.printStackTrace();
						}
						return mdl;
					}

					@Override
					protected void onPostExecute(ResponseMdl<Integer> result) {
						super.onPostExecute(result);
						if (result != null) {
							result.isSuccess();
						}
					}
				}.execute();
			}
		});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			// Per-listener flag: set once the last row becomes visible and cleared when scrolling
			// stops there.
			boolean isLastRow = false;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (isLastRow && scrollState == SCROLL_STATE_IDLE) {
					if (mPage < mPages) {
						showDialog(3);
						// Pre-increment so the task and the mPage checks in onPostExecute see the
						// new page; with mPage 1 and mPages 3 this fetches page 2, and at mPage 3
						// nothing is requested.
						new GetMessageListTask().execute(++mPage);
					}
					isLastRow = false;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// With first 10, visible 5 and total 15, 10 + 5 == 15, so the last row is on
				// screen; the total > 0 check keeps an empty list from counting.
				if (firstVisibleItem + visibleItemCount == totalItemCount
						&& totalItemCount > 0) {
					isLastRow = true;
				}
			}
		});
	}

}
