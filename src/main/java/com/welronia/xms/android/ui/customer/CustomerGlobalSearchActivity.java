/*
 * A customer search screen: the user enters a condition and sends it with the keyboard's send or
 * Enter key. Results load in pages of 10 through an AsyncTask that calls the API manager off the
 * main thread. refresh and LoadMore set mCurrPage and mFreshState, then AsyncTaskLoadData starts
 * the task; onPostExecute reads both to replace or append rows in mSearchResults and to show the
 * list or a no-results notice. Each row has a swipe menu to edit a remark or toggle follow, and a
 * tap opens the customer detail. Follow, info and remark events from EventBus reload from page 1;
 * the registration made in onCreate is undone in onDestroy.
 */
package com.welronia.xms.android.ui.customer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.adapter.NewClientsAdapter;
import com.welronia.xms.android.dto.ClientsListInfoBean;
import com.welronia.xms.android.dto.ClientsListCustomerBean;
import com.welronia.xms.android.dto.ClientsListDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.event.FollowCustomerEvent;
import com.welronia.xms.android.event.FollowCustomerTask;
import com.welronia.xms.android.event.UpdateCustomerInfoEvent;
import com.welronia.xms.android.event.UpdateRemarkEvent;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.view.PullToRefreshLayout;
import com.welronia.xms.android.ui.view.SwipeMenu;
import com.welronia.xms.android.ui.view.SwipeMenuCreator;
import com.welronia.xms.android.ui.view.SwipeMenuItem;
import com.welronia.xms.android.ui.view.SwipeMenuListView;
import com.welronia.xms.android.util.AndroidUtil;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;
import com.welronia.xms.android.util.ToastTools;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CustomerGlobalSearchActivity extends BasicLoadedAct {
	private static final String TAG = "CustomerGlobalSearchActivity";
	private ImageView iv_back;
	private RelativeLayout rlRootLayout;
	private EditText etInputSearchContentEditText;
	private TextView tvNodataNotice;
	public static final int ACTION_CANCEL_STATE = 1;
	public static final int ACTION_SEARCH_STATE = 2;
	/**
	 * Written only by TextChangeWatcher: blank text gives the cancel state, anything else the
	 * search state.
	 */
	private int actionState = ACTION_CANCEL_STATE;
	private SearchAllCustomerTask mCustomerTask;
	private SwipeMenuListView mListView;
	private List<ClientsListCustomerBean> mSearchResults;
	private NewClientsAdapter mAdapter;
	/**
	 * Taken from the field only when the search key is pressed, so later edits do not change
	 * paging until the next search; it is also shown in the no-results notice.
	 */
	private String mCondition = "";

	/**
	 * Pages start at 1; load-more raises the page before the request, and onPostExecute lowers it
	 * again on an empty page or a failure.
	 */
	private int mCurrPage = 1;
	private int mFreshState;
	private PullToRefreshLayout refreshableView;

	@Override
	protected void onCreate() {
		// Registration makes the onEventMainThread methods below receive their events on the main
		// thread until onDestroy unregisters.
		EventBus.getDefault().register(this);
		initUI();
		setListener();
		initData();
		registBroadCast();

	}

	private void initUI() {
		setContentView(R.layout.customer_global_search_main_layout);
		iv_back = (ImageView) findViewById(R.id.common_back_btn);
		rlRootLayout = (RelativeLayout) findViewById(R.id.customer_search_main_layout);
		tvNodataNotice = (TextView) findViewById(R.id.customer_search_haveno_data_notice);
		etInputSearchContentEditText = (EditText) findViewById(R.id.customer_search_content_edittext);
		etInputSearchContentEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Accepts either the IME send action or a hardware Enter key-down; event may be
				// null for IME actions, hence the check. Returning true consumes the action.
				if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN)) {
					// The text is used as typed, without trimming.
					mCondition = etInputSearchContentEditText.getText().toString();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(etInputSearchContentEditText.getWindowToken(), 0);
					refresh();
					return true;
				}
				return false;
			}
		});
		mListView = (SwipeMenuListView) findViewById(R.id.mylistview);
		refreshableView = (PullToRefreshLayout) findViewById(R.id.refreshable_view);

		// The keyboard request is delayed 500 ms on the main thread so it comes after the window is
		// shown. An earlier request in onCreate is not acted on.
		outKeyBoard();

	}

	public static void actionToCustomerSearchAct(Context context) {
		Intent intent = new Intent(context, CustomerGlobalSearchActivity.class);
		context.startActivity(intent);
	}

	private void registBroadCast() {
	}

	public void outKeyBoard() {
		etInputSearchContentEditText.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(etInputSearchContentEditText, 0);
			}
		}, 500);
	}

	private void initData() {

		mSearchResults = new ArrayList<ClientsListCustomerBean>();

		// The task changes mSearchResults in place and then calls notifyDataSetChanged, so this
		// list object is never replaced.
		mAdapter = new NewClientsAdapter(4, mSearchResults, -1);

		refreshableView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				CustomerGlobalSearchActivity.this.refresh();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				CustomerGlobalSearchActivity.this.LoadMore();
			}
		});

		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// Labels follow the row's view type. Types 0 and 2 title the remark item for
				// editing, and 1 and 3 for adding. Types 0 and 1 give the follow item the
				// follow_pre icon and an unfollow title; 2 and 3 give it the follow icon and a
				// follow title. Other types get both items, with no titles and no icon on the
				// second.
				createMenu(menu, menu.getViewType());
			}

			void createMenu(SwipeMenu menu, int viewtype) {

				SwipeMenuItem item1 = new SwipeMenuItem(CustomerGlobalSearchActivity.this);
				item1.setBackground(new ColorDrawable(Color.parseColor("#28B4A9")));
				item1.setWidth(AndroidUtil.dp2px(CustomerGlobalSearchActivity.this, 70));
				item1.setIcon(R.drawable.writer_button);
				if (viewtype == 0 || viewtype == 2) {
					item1.setTitle("编辑备注");
				} else if (viewtype == 1 || viewtype == 3) {
					item1.setTitle("添加备注");
				}
				menu.addMenuItem(item1);

				SwipeMenuItem item2 = new SwipeMenuItem(CustomerGlobalSearchActivity.this);
				item2.setWidth(AndroidUtil.dp2px(CustomerGlobalSearchActivity.this, 70));
				item2.setBackground(new ColorDrawable(Color.parseColor("#F9B30B")));
				if (viewtype == 0 || viewtype == 1) {
					item2.setIcon(R.drawable.follow_pre);
					item2.setTitle("取消关注");
				} else if (viewtype == 2 || viewtype == 3) {
					item2.setIcon(R.drawable.follow);
					item2.setTitle("重要关注");
				}
				menu.addMenuItem(item2);
			}
		};
		mListView.setMenuCreator(creator);
		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				ClientsListCustomerBean item = (ClientsListCustomerBean) mAdapter.getItem(position);
				// Index 1 is the follow item and 0 the remark item, in the order they were added.
				// The task is given the opposite of the current isVip value; any value other than
				// true or false, in any letter case, starts nothing.
				if (index == 1) {
					if (item.isVip.equalsIgnoreCase("true")) {
						new FollowCustomerTask(CustomerGlobalSearchActivity.this).execute(item.customerId, "false");
					} else if (item.isVip.equalsIgnoreCase("false")) {
						new FollowCustomerTask(CustomerGlobalSearchActivity.this).execute(item.customerId, "true");
					}
				} else if (index == 0) {
					// Passes the row's id, remark name, mobile and remark text as extras.
					Intent intent = new Intent(CustomerGlobalSearchActivity.this, CustomerRemarkActivity.class);
					intent.putExtra("customerId", item.customerId);
					intent.putExtra("name", item.customerRemarkName);
					intent.putExtra("phone", item.customerMobile);
					intent.putExtra("remark", item.remarkInfo);
					startActivity(intent);
				}
				return false;
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				ClientsListCustomerBean item = (ClientsListCustomerBean) mAdapter.getItem(position);
				CustomerDetailInfoMainActivity.actionToCustomerInfoMainAct(CustomerGlobalSearchActivity.this, item.customerId, item.customerRemarkName, 0);
			}
		});

		mListView.setAdapter(mAdapter);

	}

	private void setListener() {
		iv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.common_back_btn :
				finish();
				break;

			default :
				break;
		}
	}

	/**
	 * mFreshState is read only when a task finishes. Starting a new load cancels the previous task,
	 * so each result is handled under its own mode. 2 means replace and 1 means append.
	 */
	public void refresh() {
		LogUtil.i("CustomerGlobalSearchActivity", "刷新");
		// Restarting at page 1 with mode 2 makes the result replace the list.
		mCurrPage = 1;
		mFreshState = 2;
		AsyncTaskLoadData();
	}

	public void LoadMore() {
		// Raised before the request: at page 3 this asks for page 4, and an empty or failed reply
		// sets it back to 3.
		mCurrPage++;
		mFreshState = 1;
		AsyncTaskLoadData();
	}

	@Override
	protected void onDestroy() {
		// Unregistering comes first; a task still running is cancelled afterwards.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
		if (mCustomerTask != null) {
			cancelAsyncTask(mCustomerTask);
		}
	}

	private class SearchAllCustomerTask extends AsyncTask<String, Void, ClientsListInfoBean> {
		String errorMess;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected ClientsListInfoBean doInBackground(String... params) {
			try {
				// The first three arguments are fixed; the rest are the condition, page and page
				// size passed from AsyncTaskLoadData. Only a result code of "0" returns the info,
				// so a null DTO, another code or a MessagingException all lead to the failure
				// branch in onPostExecute.
				ClientsListDto dto = getAppContext().getApiManager().getNewClientsList("-4", "", "015", params[0], params[1], params[2]);
				return (dto != null && dto.getResultCode().equals("0")) ? dto.info : null;
			} catch (MessagingException e) {
				errorMess = e.getMessage();
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(ClientsListInfoBean result) {
			dismissDialog();
			if (result != null) {
				List<ClientsListCustomerBean> searchResults = result.result;
				switch (mFreshState) {
					case 1 :
						if (searchResults != null && searchResults.size() > 0) {
							String totalCount = new StringBuilder().append(result.pageInfo.getTotal()).toString();
							// The total is compared with the rows already held, before adding.
							// With a total of 25 and 20 rows, a page of 5 is appended; once 25
							// rows are held, a further page is not added and the complete toast
							// shows.
							if (!StringUtil.isEmpty(totalCount) && Integer.parseInt(totalCount) <= mSearchResults.size()) {
								LogUtil.i("CustomerGlobalSearchActivity", "数据加载完成");
								Toast.makeText(CustomerGlobalSearchActivity.this, getResources().getString(R.string.my_notice_load_data_complete), Toast.LENGTH_SHORT).show();
							} else {
								LogUtil.i("CustomerGlobalSearchActivity", "继续加载数据");
								mSearchResults.addAll(searchResults);
								mAdapter.notifyDataSetChanged();
							}
						} else {
							// An empty page steps the page back, so the next load-more asks for
							// the same page again.
							mCurrPage--;
							Toast.makeText(CustomerGlobalSearchActivity.this, getResources().getString(R.string.my_notice_load_data_complete), Toast.LENGTH_SHORT).show();
						}

						if (refreshableView != null) {
							refreshableView.refreshFinish(0);
						}

						break;
					case 2 :
						LogUtil.i("CustomerGlobalSearchActivity", "下拉刷新");
						if (searchResults != null && searchResults.size() > 0) {
							// The list is cleared only when the new page has rows, so a refresh
							// with results swaps the contents in one notify.
							mSearchResults.clear();
							for (ClientsListCustomerBean bean1 : searchResults) {
								mSearchResults.add(bean1);
							}
							setViewState(true);
						} else {
							// With no rows for the condition, the list is emptied and the notice
							// naming the condition replaces it.
							mCurrPage = 1;
							mSearchResults.clear();
							setViewState(false);
						}
						mAdapter.notifyDataSetChanged();
						if (refreshableView != null) {
							refreshableView.refreshFinish(0);
						}
					// Case 2 has no break, but default only breaks.
					default :
						break;
				}
			} else {
				// A failed refresh hides the list and shows the notice; a failed load-more keeps the
				// rows and steps the page back. refreshFinish(1) marks the pull as failed, versus 0
				// for success.
				if (mFreshState == 1) {
					mCurrPage--;
				} else {
					setViewState(false);
				}
				if (refreshableView != null) {
					refreshableView.refreshFinish(1);
				}
				// The same error toast shows for a failed refresh and for a failed load-more.
				Toast.makeText(CustomerGlobalSearchActivity.this, getResources().getString(R.string.common_toast_load_more_error), Toast.LENGTH_SHORT).show();
			}

		}
	}

	private void AsyncTaskLoadData() {
		// Only the latest task is kept, so an earlier one still running is cancelled here.
		if (mCustomerTask != null) {
			cancelAsyncTask(mCustomerTask);
		}
		// execute returns the task itself, which is kept so the next load or onDestroy can cancel
		// it; the three strings map to params[0..2] in doInBackground.
		mCustomerTask = (SearchAllCustomerTask) new SearchAllCustomerTask().execute(mCondition, new StringBuilder().append(mCurrPage).toString(), "10");
	}

	private void setViewState(boolean pIsData) {
		if (pIsData) {
			refreshableView.setVisibility(View.VISIBLE);
			tvNodataNotice.setVisibility(View.GONE);
		} else {
			refreshableView.setVisibility(View.GONE);
			// mCondition is the text captured at the last search, shown between quotes.
			tvNodataNotice.setText("没有找到 \" " + mCondition + " \"的相关结果");
			tvNodataNotice.setVisibility(View.VISIBLE);
		}
	}

	public void onEventMainThread(FollowCustomerEvent event) {
		// A successful follow change reloads from page 1; a null event or a failure only shows a
		// toast.
		if (event != null && event.isFollowSuccess()) {
			refresh();
		} else {
			ToastTools.show(this, "更新重点关注失败");
		}
	}

	public void onEventMainThread(UpdateCustomerInfoEvent updateEvent) {
		// Only an update flagged true reloads; otherwise nothing happens.
		if (updateEvent.isUpdateCustomerInfo()) {
			refresh();
		}
	}

	public void onEventMainThread(UpdateRemarkEvent event) {
		if (event != null && event.isSuccess()) {
			refresh();
		}
	}

	/**
	 * trim makes a whitespace-only entry count as blank.
	 */
	class TextChangeWatcher implements TextWatcher {
		private Context context;

		public TextChangeWatcher(Context context) {
			this.context = context;
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String text = s.toString().trim();
			if (text == null || "".equalsIgnoreCase(text)) {
				actionState = ACTION_CANCEL_STATE;
			} else {
				actionState = ACTION_SEARCH_STATE;
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void afterTextChanged(Editable editable) {
		}
	}
}
