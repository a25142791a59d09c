/*
 * Runs a keyword search over a customer list and shows the results, ten per page, in a swipe-menu
 * list with pull-to-refresh and load-more. Pressing send or Enter stores the keyword and calls
 * refresh. refresh and LoadMore set the page number and the mode, then start one background
 * search. When the search finishes, it replaces or appends to the result list shared with the
 * adapter. Follow, remark and customer-info events from EventBus trigger a fresh search so the
 * rows and swipe menus match the server.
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
import com.welronia.xms.android.adapter.ImportantClientsAdapter;
import com.welronia.xms.android.dto.ClientsListInfoBean;
import com.welronia.xms.android.dto.ClientsListCustomerBean;
import com.welronia.xms.android.dto.ClientsListDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.event.FollowCustomerEvent;
import com.welronia.xms.android.event.FollowCustomerTask;
import com.welronia.xms.android.event.UpdateCustomerInfoEvent;
import com.welronia.xms.android.event.UpdateRemarkEvent;
import com.welronia.xms.android.listener.NoDuplicateItemClickListener;
import com.welronia.xms.android.ui.basic.BasicAct;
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

/**
 * Keyword, page number and refresh mode live in fields that the search task reads when it
 * completes, so only the latest task should be running.
 */
public class CustomerImportantSearchActivity extends BasicLoadedAct {

	/** 顶部左边返回按钮 */
	private ImageView iv_back;

	// 根布局
	private RelativeLayout rlRootLayout;

	/**
	 * Shown in place of the list when a refresh returns no rows or fails, with the keyword in its
	 * text.
	 */
	private TextView tvNodataNotice;

	private EditText etInputSearchContentEditText;

	/**
	 * Stays null until the first send or Enter; refresh and load-more reuse this value instead of
	 * reading the field's current text.
	 */
	private String mCondition;

	private SwipeMenuListView mListView;
	private PullToRefreshLayout refreshableView;

	/**
	 * The same instance is handed to mAdapter, so clearing or adding here and then calling
	 * notifyDataSetChanged is how the list view updates.
	 */
	private List<ClientsListCustomerBean> mSearchResults;

	/**
	 * Latest search task, kept so a new search or onDestroy can cancel it through cancelAsyncTask.
	 */
	private SearchAllCustomerTask mCustomerTask;

	/** 按钮的状态，默认为取消 */
	public static final int ACTION_CANCEL_STATE = 1;
	public static final int ACTION_SEARCH_STATE = 2;

	private int actionState = ACTION_CANCEL_STATE;

	// 上下拉状态：1 加载更多，2 刷新
	private int mFreshState;
	// 当前页码
	private int mCurrPage = 1;

	private ImportantClientsAdapter mAdapter;

	private final static String TAG = "CustomerGlobalSearchActivity";

	/**
	 * Registers with EventBus before anything else. initUI must run before setListener and
	 * initData, because both use the views it looks up.
	 */
	@Override
	protected void onCreate() {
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
		etInputSearchContentEditText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Returning true only for send or Enter consumes just those actions and
						// leaves other editor actions to the default handling.
						boolean flag = false;
						// 判断点击了发送动作键或回车键
						if (actionId == EditorInfo.IME_ACTION_SEND
								|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
										&& event.getAction() == KeyEvent.ACTION_DOWN)) {
							// The event can be null for soft-keyboard actions, which is why the
							// key check above guards it before reading the key code.
							mCondition = etInputSearchContentEditText.getText()
									.toString();
							// 隐藏软盘
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							// The keyboard is hidden before searching so it does not cover the
							// results or the no-data notice.
							imm.hideSoftInputFromWindow(
									etInputSearchContentEditText
											.getWindowToken(), 0);
							refresh();
							flag = true;
						}
						return flag;
					}
				});

		mListView = (SwipeMenuListView) findViewById(R.id.mylistview);
		refreshableView = (PullToRefreshLayout) findViewById(R.id.refreshable_view);
		// Opens the keyboard automatically so the user can type straight away.
		outKeyBoard();
	}

	/**
	 * 跳转到搜索Activity
	 */
	public static void actionToCustomerSearchAct(Context mContext) {
		Intent intent = new Intent(mContext,
				CustomerImportantSearchActivity.class);
		mContext.startActivity(intent);
	}

	private void registBroadCast() {
	}

	/**
	 * 打开软盘
	 */
	public void outKeyBoard() {
		// The 500 ms delay gives the edit field time to be attached and focused; showSoftInput
		// called earlier may have no effect.
		etInputSearchContentEditText.postDelayed(new Runnable() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) CustomerImportantSearchActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(etInputSearchContentEditText, 0);
			}
		}, 500);
	}

	// 初始化数据
	private void initData() {
		// The list must exist before the adapter is built, since the adapter shares this instance.
		mSearchResults = new ArrayList<ClientsListCustomerBean>();
		mAdapter = new ImportantClientsAdapter(this, mSearchResults);

		refreshableView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// 下拉刷新操作
				refresh();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				LoadMore();
			}

		});

		// The view type encodes two states. Types 0 and 2 get "edit remark" and types 1 and 3 get
		// "write remark". Types 0 and 1 get "unfollow" and types 2 and 3 get "follow". For
		// example, type 2 gives edit remark plus follow. Any other type gets items with no title.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				int viewtype = menu.getViewType();
				createMenu(menu, viewtype);
			}

			void createMenu(SwipeMenu menu, int viewtype) {

				// The remark item is added first, so it is index 0, and the follow item is index
				// 1; onMenuItemClick relies on this order.
				SwipeMenuItem item3 = new SwipeMenuItem(ctx);
				// set item background
				item3.setBackground(new ColorDrawable(Color
						.parseColor("#ffffff")));
				// set item width
				item3.setWidth(AndroidUtil.dp2px(ctx, 70));
				// set item title color
				item3.setTitleColor(Color.parseColor("#f97668"));
				// set item icon
				item3.setIcon(R.drawable.slide_write);
				if (0 == viewtype || 2 == viewtype) {
					item3.setTitle("编辑备注");
				} else if (1 == viewtype || 3 == viewtype) {
					item3.setTitle("写备注");
				}
				// add to menu
				menu.addMenuItem(item3);

				// create "follow" item
				SwipeMenuItem item2 = new SwipeMenuItem(ctx);
				// set item title font color
				item2.setTitleColor(Color.parseColor("#ff9000"));
				item2.setWidth(AndroidUtil.dp2px(ctx, 70));
				item2.setBackground(new ColorDrawable(Color
						.parseColor("#ffffff")));
				if (0 == viewtype || 1 == viewtype) {
					item2.setIcon(R.drawable.slide_focus_1);
					item2.setTitle("取消关注");
				} else if (2 == viewtype || 3 == viewtype) {
					item2.setIcon(R.drawable.slide_focus);
					item2.setTitle("加关注");
				}
				// add to menu
				menu.addMenuItem(item2);

			}
		};

		mListView.setMenuCreator(creator);

		mListView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(int position,
							SwipeMenu menu, int index) {
						ClientsListCustomerBean customer = (ClientsListCustomerBean) mAdapter
								.getItem(position);

						// Index 1 toggles following by sending the opposite of isVip. A value
						// other than "true" or "false" (case ignored) sends nothing. The outcome
						// comes back as a FollowCustomerEvent.
						if (index == 1) {

							if (customer.isVip.equalsIgnoreCase("true")) {
								new FollowCustomerTask(
										CustomerImportantSearchActivity.this)
										.execute(new String[] {
												customer.customerId, "false" });
							} else if (customer.isVip
									.equalsIgnoreCase("false")) {
								new FollowCustomerTask(
										CustomerImportantSearchActivity.this)
										.execute(new String[] {
												customer.customerId, "true" });
							}

						} else if (index == 0) {

							// Index 0 opens the remark editor with the row's current values; a
							// successful save is expected back as an UpdateRemarkEvent, which
							// triggers a refresh.
							Intent intent = new Intent(
									CustomerImportantSearchActivity.this,
									CustomerRemarkActivity.class);
							intent.putExtra("customerId", customer.customerId);
							intent.putExtra("name", customer.customerRemarkName);
							intent.putExtra("phone", customer.customerMobile);
							intent.putExtra("remark", customer.remarkInfo);
							startActivity(intent);

						}
						// false : close the menu; true : not close the menu
						return false;

					}
				});

		mListView
				.setOnItemClickListener(new NoDuplicateItemClickListener() {

					@Override
					public void onNoDuplicateItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						// If a swipe menu is open, a tap only closes it instead of opening the
						// customer detail.
						if (((SwipeMenuListView) parent).isTouchViewShow()) {
							((SwipeMenuListView) parent).smoothCloseMenu();
						} else {
							ClientsListCustomerBean customer = (ClientsListCustomerBean) mAdapter
									.getItem(position);

							CustomerDetailInfoMainActivity
									.actionToCustomerInfoMainAct(
											CustomerImportantSearchActivity.this,
											customer.customerId,
											customer.customerRemarkName, 0);

						}
					}
				});

		// The adapter is set last, after the menu creator and listeners are installed.
		mListView.setAdapter(mAdapter);
	}

	/** 设置监听器 */
	private void setListener() {
		// Back is the only click routed through onClick; other ids fall to default and are
		// ignored.
		iv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// 返回
		case R.id.common_back_btn:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Starts over from page 1 in mode 2, so the result replaces the whole list.
	 */
	public void refresh() {
		LogUtil.i(TAG, "刷新");
		mCurrPage = 1;
		// 刷新状态
		mFreshState = 2;
		AsyncTaskLoadData();
	}

	/** 加载更多 */
	public void LoadMore() {
		// The page is advanced before the request. onPostExecute moves it back when the request
		// fails or the page comes back empty, so the next load-more asks for the same page again.
		mCurrPage++;
		// 加载更多状态
		mFreshState = 1;
		AsyncTaskLoadData();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();

		// 取消异步任务
		if (mCustomerTask != null) {
			cancelAsyncTask(mCustomerTask);
		}

	}

	/**
	 * Each search cancels the previous one, so a slow earlier response should not overwrite newer
	 * results.
	 */
	private void AsyncTaskLoadData() {
		// 取消上一次未完成的异步任务
		if (mCustomerTask != null) {
			cancelAsyncTask(mCustomerTask);
		}
		// The parameters are the keyword, the page number as a string, and the page size.
		mCustomerTask = (SearchAllCustomerTask) new SearchAllCustomerTask()
				.execute(new String[] { mCondition, mCurrPage + "", "10" });
	}

	/**
	 * 异步获取所有客户搜索结果
	 */
	private class SearchAllCustomerTask extends
			AsyncTask<String, Void, ClientsListInfoBean> {

		String errorMess;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected ClientsListInfoBean doInBackground(String... params) {

			ClientsListInfoBean customerInfo = null;
			try {
				// Returns null when the call throws MessagingException, when dto is null, or when
				// the result code is not "0"; onPostExecute treats all three the same as a
				// failure.
				ClientsListDto dto = ((BasicAct) ctx).getAppContext()
						.getApiManager()
						.getImportantClientsList("-3", "417", params[0], null,
								null, null, params[1], "10");
				if (dto != null && dto.getResultCode().equals("0")) {
					customerInfo = dto.info;
				}
			} catch (MessagingException e) {

				errorMess = e.getMessage();
				e.printStackTrace();
			}

			return customerInfo;
		}

		@Override
		protected void onPostExecute(ClientsListInfoBean result) {

			dismissDialog();

			if (null != result) {
				List<ClientsListCustomerBean> searchResults = result.result;

				// The mode is read when the task completes; refresh or LoadMore set it just before
				// starting the task.
				switch (mFreshState) {
				// 加载更多
				case 1:
					if (mSearchResults != null
							&& searchResults != null
							&& searchResults.size() > 0) {
						// The total comes from pageInfo. When the rows already held reach the
						// total, the new page is dropped and a "complete" toast is shown. For
						// example, with a total of 20 and 20 rows held, page 3 is discarded; with
						// a total of 25 and 20 held, the page is appended.
						String totalCount = result.pageInfo.getTotal() + "";
						// 判断数据否加载完成
						if (!StringUtil.isEmpty(totalCount)
								&& Integer.parseInt(totalCount) <= mSearchResults
										.size()) {
							LogUtil.i(TAG, "数据加载完成");
							Toast.makeText(
									CustomerImportantSearchActivity.this,
									getResources().getString(
											R.string.my_notice_load_data_complete),
									Toast.LENGTH_SHORT).show();
						} else {
							LogUtil.i(TAG, "继续加载数据");
							mSearchResults
									.addAll(searchResults);
							mAdapter.notifyDataSetChanged();
						}
					} else {
						// An empty page moves the page number back, so the next load-more retries
						// that page.
						mCurrPage--;
						Toast.makeText(
								CustomerImportantSearchActivity.this,
								getResources().getString(
										R.string.my_notice_load_data_complete),
								Toast.LENGTH_SHORT).show();
					}

					// 0 ends the pull animation as a success; 1 in the failure branch below ends
					// it as a failure.
					if (refreshableView != null) {
						// 0 表示成功
						refreshableView.refreshFinish(0);
					}
					break;
				// 刷新
				case 2:

					LogUtil.i(TAG, "下拉刷新");
					if (searchResults != null
							&& searchResults.size() > 0) {

						// The old rows are cleared only when new rows arrived, so a non-empty
						// result fully replaces the list.
						mSearchResults.clear();

						for (ClientsListCustomerBean packetMessage : searchResults) {

							mSearchResults.add(packetMessage);
						}
						setViewState(true);

					} else {
						// An empty refresh clears the list and shows the no-data notice.
						mCurrPage = 1;
						mSearchResults.clear();
						setViewState(false);
					}

					mAdapter.notifyDataSetChanged();

					if (refreshableView != null) {
						refreshableView.refreshFinish(0);
					}
					break;
				}

			}
			// 请求失败
			else {
				// A failed load-more only moves the page back and keeps the rows on screen. A
				// failed refresh hides the list behind the notice.
				if (mFreshState == 1) {
					mCurrPage--;
				} else {
					setViewState(false);
				}
				if (refreshableView != null) {
					// 1 表示失败
					refreshableView.refreshFinish(1);
				}
				Toast.makeText(
						CustomerImportantSearchActivity.this,
						getResources().getString(
								R.string.common_toast_load_more_error),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	class TextChangeWatcher implements TextWatcher {
		private Context context;

		public TextChangeWatcher(Context context) {
			this.context = context;
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Whitespace-only text counts as empty, so for example "  " sets the cancel state.
			String temp = s.toString().trim();
			if (temp == null || "".equalsIgnoreCase(temp)) {
				actionState = ACTION_CANCEL_STATE;
			} else {
				actionState = ACTION_SEARCH_STATE;
			}
		}

	}

	/** 设置加载状态，有数据 */
	private void setViewState(boolean pIsData) {
		// Switches between the list and the notice; the two are never visible at the same time.
		if (pIsData) {
			refreshableView.setVisibility(View.VISIBLE);
			tvNodataNotice.setVisibility(View.GONE);
		} else {
			refreshableView.setVisibility(View.GONE);
			// With the keyword abc, the notice reads: 没有找到 " abc "的相关结果.
			tvNodataNotice.setText("没有找到 \" " + mCondition + " \"的相关结果");
			tvNodataNotice.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A successful follow change triggers a full refresh so each row's view type, and therefore
	 * its menu titles, reflects the new state. A failure only shows a toast.
	 */
	public void onEventMainThread(FollowCustomerEvent event) {
		if (event != null && event.isFollowSuccess()) {

			refresh();
		} else {
			ToastTools.show(this, "更新重点关注失败");
		}
	};

	// 客户信息更新后刷新
	public void onEventMainThread(UpdateCustomerInfoEvent updateEvent) {

		// Any reported customer info update reloads from page 1.
		if (updateEvent.isUpdateCustomerInfo()) {

			refresh();
		}

	}

	public void onEventMainThread(UpdateRemarkEvent event) {
		// A successful remark save reloads from page 1 so the remark menu item changes between
		// write and edit.
		if (event != null && event.isSuccess()) {

			refresh();
		}
	}

}
