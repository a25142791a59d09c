/*
 * Lets the user type a mobile number, checks whether that customer is already registered and who
 * owns them, and switches the screen between a blank panel, a "can add" panel and an "exists"
 * panel. The watcher on the text field inserts display spaces as digits are typed. The editor
 * action strips those spaces, validates the number and calls refresh, which queries on a worker
 * thread, stores the answer in mInfo and signals mHandler on the main thread to pick a panel. When
 * the customer has a consultant, getLastUpdateTime fetches the latest maintenance time, or the
 * creation time if there is none, and posts it back through the same handler.
 */
package com.welronia.xms.android.activity.clients;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.ClientsBelongToInfoBean;
import com.welronia.xms.android.dto.ClientsBelongToResultBean;
import com.welronia.xms.android.dto.CustomerRecordResultBean;
import com.welronia.xms.android.dto.GetMaintianUserBasicInfoResultBean;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.customer.CustomerDetailInfoMainActivity;
import com.welronia.xms.android.ui.main.AddClientlActivity;
import com.welronia.xms.android.util.AndroidUtil;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;
import com.welronia.xms.android.widget.DateTimeUtil;

public class ClientsSearchActivity extends BasicLoadedAct {
	private static final String TAG = "ClientsSearchActivity";
	/**
	 * Message codes handled by mHandler: the first for the ownership query, the second for the
	 * last-maintenance-time text.
	 */
	private static final int DATA_SUCCESS = 0x1000;
	private static final int LAST_TIME_SUCCESS = 0x1001;
	private ImageView iv_back, iv_add_phones, iv_add_visit;
	private RelativeLayout rl_normal;
	private TextView tv_cancle, tv_last_time;
	private ScrollView sv_no_client;
	private LinearLayout ll_exist_clients, ll_exist_circle;
	private LinearLayout 	customer_action_click_layout;
	/**
	 * Written by the worker thread in refresh, then read on the main thread by mHandler and by the
	 * detail click listener once DATA_SUCCESS is delivered.
	 */
	private ClientsBelongToInfoBean mInfo;
	private EditText et_search;
	private LinearLayout llPhoneLayout;
	private TextView tvPhoneTextView;
	private ScrollView svContactLScrollView;

	private FrameLayout fl_middle;
	// 没有此客户
	private TextView tv_phone;

	// 此客户可以使用
	private TextView tv_exist_phone, tv_consultant, tv_note, tv_name;
	private TextView tv_normal;

	/**
	 * Plain launch with no extras, because the screen reads nothing from its intent.
	 */
	public static void startAction(Context pContext) {
		Intent intent = new Intent(pContext, ClientsSearchActivity.class);
		pContext.startActivity(intent);

	}

	/**
	 * initView must run before setOnClickListener, since the listeners are attached to views that
	 * initView binds; in the other order those fields are still null.
	 */
	@Override
	protected void onCreate() {
		setContentView(R.layout.clients_search_activity);
		initData();
		initView();
		setOnClickListener();

	}

	private void initData() {
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		et_search = (EditText) findViewById(R.id.et_search);
		tv_cancle = (TextView) findViewById(R.id.tv_cancle);
		fl_middle = (FrameLayout) findViewById(R.id.middle_framelayout);

		// Fires on the IME send action or on an Enter key-down. Returning true consumes the event
		// and false leaves other actions to the default handling. For example, "138 1234 5678" is
		// checked and queried as "13812345678".
		et_search.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
								&& event.getAction() == KeyEvent.ACTION_DOWN)) {

					// 判断是否是手机号
					// The watcher inserts display spaces, so they are removed before the
					// number is checked and queried.
					if (StringUtil.isPhone(et_search.getText().toString().replaceAll(" ", ""))) {

						// 隐藏键盘
						AndroidUtil.isShowKeyboard(getContext(), et_search,
								false);
						// The query gets the digits only, while the result panels later show the
						// field text with its spaces.
						refresh(et_search.getText().toString()
								.replaceAll(" ", ""));
					} else {

						Toast.makeText(getContext(), "手机号码不正确，请重新输入",
								Toast.LENGTH_SHORT).show();
					}
					return true;

				}

				return false;

			}
		});
		// Worked example: typing the fourth character of "1381" makes the length rise to 4, so a
		// space goes before the last character, giving "138 1". At 9 characters, "138 12345"
		// becomes "138 1234 5". setText runs this watcher again, but the new length is 5 or 10, so
		// it stops there.
		et_search.addTextChangedListener(new TextWatcher() {

			int beforeLen = 0, afterLen = 0;

			/*
			 * onTextChanged是在文字改变的时候监听，也就是beforeTextChanged之后
			 * 所以这里设置弹出布局
			 */
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any edit falls back to the blank panel, so a result from an earlier number is
				// never left showing.
				rl_normal.setVisibility(View.VISIBLE);
				sv_no_client.setVisibility(View.GONE);
				ll_exist_clients.setVisibility(View.GONE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// 1.检测改变前长度
				beforeLen = s.length();
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 3.当再次输入文字时
				String txt = et_search.getText().toString();
				// 文字改变后的字符长度
				afterLen = txt.length();

				// 做判断即空格的处理
				if (afterLen > beforeLen) {
					// 当输入文字length==4或9时在最后一个字符前添加空格
					if (txt.length() == 4 || txt.length() == 9) {
						// 因为不可直接修改e.getTxt()的字符串，所以需要转换
						et_search.setText(new StringBuffer(txt).insert(
								txt.length() - 1, " ").toString());
						// setText moves the cursor to the start; this puts it back at the end so
						// typing continues normally.
						et_search.setSelection(et_search.getText().length());
					}
				} else {
					// 如果文字以空格开头则删除最后一个字符
					if (txt.startsWith(" ")) {
						// When a deletion leaves text that starts with a space, the last character
						// is dropped as well.
						et_search.setText(new StringBuffer(txt).delete(
								afterLen - 1, afterLen).toString());
						et_search.setSelection(et_search.getText().length());
					}
				}

			}
		});
		tv_normal = (TextView) findViewById(R.id.tv_normal);
		rl_normal = (RelativeLayout) findViewById(R.id.rl_normal);
		customer_action_click_layout = (LinearLayout) findViewById(R.id.customer_action_click_layout);
		

		sv_no_client = (ScrollView) findViewById(R.id.sv_no_client);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		iv_add_phones = (ImageView) findViewById(R.id.iv_add_phones);
		iv_add_visit = (ImageView) findViewById(R.id.iv_add_visit);

		ll_exist_clients = (LinearLayout) findViewById(R.id.ll_exist_clients);
		tv_note = (TextView) findViewById(R.id.tv_note);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_exist_phone = (TextView) findViewById(R.id.tv_exist_phone);
		tv_consultant = (TextView) findViewById(R.id.tv_consultant);
		ll_exist_circle = (LinearLayout) findViewById(R.id.ll_exist_circle);
		tv_last_time = (TextView) findViewById(R.id.tv_search_exist_time);
		
		llPhoneLayout = (LinearLayout) findViewById(R.id.customer_call_phone_layout);
		tvPhoneTextView = (TextView) findViewById(R.id.customer_call_phone_title);
		svContactLScrollView = (ScrollView) findViewById(R.id.contact_scroll_layout);

		// The blank panel is visible from the start, before any search has run.
		rl_normal.setVisibility(View.VISIBLE);

		// 自动弹出键盘
		et_search.postDelayed(new Runnable() {
			@Override
			public void run() {
				AndroidUtil.isShowKeyboard(getContext(), et_search, true);
			}
		}, 500);
	}

	/**
	 * The network call must not run on the main thread, so it runs on a new Thread. The dialog
	 * shown here is dismissed either by mHandler on success or by the failure runnable. Any
	 * exception, including a null bean, ends in the failure toast.
	 */
	private void refresh(final String customerMobile) {
		showDialog();
		new Thread() {
			public void run() {
				try {
					ClientsBelongToResultBean bean = mAppContext
							.getApiManager()
							.queryClientsBelongTo(customerMobile);

					mInfo = bean.getInfo();

					mHandler.sendEmptyMessage(DATA_SUCCESS);
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							dismissDialog();
							Toast.makeText(getContext(), "查询失败，请稍后重试",
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			};
		}.start();
	}

	/**
	 * Built with the no-argument Handler in a field initializer, so it runs on the thread that
	 * created the activity, which is the main thread. Every message dismisses the progress dialog
	 * first.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			dismissDialog();
			switch (msg.what) {
			case DATA_SUCCESS:
				if (fl_middle != null) {
					fl_middle.setBackgroundColor(getResources().getColor(
							R.color.manageclient_grey));
				}

				// parseBoolean is true only for "true", in any case; null or any other text counts
				// as not registered and shows the add panel.
				if (Boolean.parseBoolean(mInfo.getCustomerIsRegister())) {
					ll_exist_clients.setVisibility(View.VISIBLE);
					rl_normal.setVisibility(View.GONE);
					sv_no_client.setVisibility(View.GONE);
					tv_name.setText(mInfo.getCustomerName());
					tv_exist_phone.setText(et_search.getText().toString());

					// When a consultant is assigned, the last-maintenance time is fetched at the
					// same time as ownership is compared with the logged-in operator.
					if (!StringUtil.isEmpty(mInfo.getConsultantId())) {
						getLastUpdateTime(mInfo.getCustomerId());

						// If the consultant is the current operator, the circle opens the customer
						// detail screen. Otherwise it is disabled and the consultant's phone row
						// is shown, and tapping that row dials the number.
						if (mInfo.getConsultantId().equals(
								mAppContext.getmUser().getAppOperatorId())) {

							tv_note.setText("该客户已有置业顾问");

							tv_consultant.setText(mInfo.getConsultantName());
							llPhoneLayout.setVisibility(View.GONE);
							ll_exist_circle.setVisibility(View.VISIBLE);
							ll_exist_circle.setEnabled(true);
							ll_exist_circle
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											CustomerDetailInfoMainActivity
													.actionToCustomerInfoMainAct(
															getContext(),
															mInfo.getCustomerId(),
															mInfo.getCustomerName());
										}

									});
						} else {
							tv_consultant.setText(mInfo.getConsultantName());
							ll_exist_circle.setVisibility(View.VISIBLE);
							ll_exist_circle.setEnabled(false);
							svContactLScrollView.setVisibility(View.VISIBLE);
							llPhoneLayout.setVisibility(View.VISIBLE);
							tvPhoneTextView.setText(mInfo.getConsultantMobile());
							tv_note.setText("该客户已经是其他人的客户");
						}
					} else {
						// A registered customer with no consultant shows "暂无" and nothing can be
						// clicked.
						ll_exist_circle.setEnabled(false);
						llPhoneLayout.setVisibility(View.GONE);
						tv_note.setText("该客户已存在");
						tv_consultant.setText("暂无");
					}
				} else {
					// Unregistered: only the add panel stays visible, with the typed number, and
					// its two add buttons lead to AddClientlActivity.
					LogUtil.i(TAG, "客户不存在可以添加!!!!!!!!!!!!!!!!!!");
					sv_no_client.setVisibility(View.VISIBLE);
					rl_normal.setVisibility(View.GONE);
					ll_exist_clients.setVisibility(View.GONE);
					llPhoneLayout.setVisibility(View.GONE);
					ll_exist_circle.setVisibility(View.GONE);
					svContactLScrollView.setVisibility(View.GONE);

					tv_phone.setText(et_search.getText().toString());
				}

				break;
			case LAST_TIME_SUCCESS:
				// obj is the String set in onPostExecute.
				tv_last_time.setText("最近维护时间："+(String)msg.obj);
				break;
			default:
				break;
			}

		}

	};

	private void getLastUpdateTime(final String mCustomerId) {
		// The customer id goes in as params[0]. Its result returns to the main thread, where the
		// dialog is dismissed and the text is sent on to mHandler.
		new AsyncTask<String, Void, String>() {
			@Override
			protected void onPreExecute() {
				showDialog();
			}

			@Override
			protected String doInBackground(String... params) {
				// Stays null when a MessagingException is caught, and onPostExecute then clears
				// the label.
				String customerCreateTime = null;
				try {
					CustomerRecordResultBean recordResult = mAppContext.getApiManager()
							.getNewStateClientsItemList(params[0]);
					// 有维护记录时取最近的记录时间
					if (recordResult != null && recordResult.getInfo() != null) {
						// Each of the six record kinds gives one time, and a missing record gives
						// "".
						String time1 = "";
						if (recordResult.getInfo().getCustomerCallBackRecord() == null) {
							time1 = "";
						} else {
							time1 = recordResult.getInfo()
									.getCustomerCallBackRecord()
									.getRecentyCallBackTime();
						}

						String time2 = "";
						if (recordResult.getInfo().getCustomerVisitRecord() == null) {
							time2 = "";
						} else {
							time2 = recordResult.getInfo().getCustomerVisitRecord()
									.getRecentyVisitTime();
						}

						String time3 = "";
						if (recordResult.getInfo().getCustomerChipsRecord() == null) {
							time3 = "";
						} else {
							time3 = recordResult.getInfo().getCustomerChipsRecord()
									.getChipsApplyTime();
						}

						String time4 = "";
						if (recordResult.getInfo().getCustomerBuyRecord() == null) {
							time4 = "";
						} else {
							time4 = recordResult.getInfo().getCustomerBuyRecord()
									.getBuyApplyTime();
						}

						String time5 = "";
						if (recordResult.getInfo().getCustomerSignRecord() == null) {
							time5 = "";
						} else {
							time5 = recordResult.getInfo().getCustomerSignRecord()
									.getSignApplyTime();
						}

						String time6 = "";
						if (recordResult.getInfo().getCustomerCalculateRecord() == null) {
							time6 = "";
						} else {
							time6 = recordResult.getInfo()
									.getCustomerCalculateRecord()
									.getCalculateTime();

						}
						// If at least one time is present, DateTimeUtil.getLastTime picks among
						// them. Only the first two are cut at the first space, so "A B" is passed
						// as "A", while the other four are passed whole.
						if (!StringUtil.isEmpty(time1)
								|| !StringUtil.isEmpty(time2)
								|| !StringUtil.isEmpty(time3)
								|| !StringUtil.isEmpty(time4)
								|| !StringUtil.isEmpty(time5)
								|| !StringUtil.isEmpty(time6)) {

							return DateTimeUtil.getLastTime(
									time1 == null ? null : time1.split(" ")[0],
									time2 == null ? null : time2.split(" ")[0],
									time3, time4, time5, time6);

						}
					}
					// With no record times, the customer's creation time is shown instead.
					GetMaintianUserBasicInfoResultBean basicInfoResultBean = mAppContext
							.getApiManager().getMaintainUserBasicInfo(
									params[0]);
					customerCreateTime = basicInfoResultBean.getInfo()
							.getCustomerCreateTime();
				} catch (MessagingException e) {
					e.printStackTrace();

				}
				return customerCreateTime;
			}

			@Override
			protected void onPostExecute(String result) {
				// mHandler dismisses the dialog again when it handles LAST_TIME_SUCCESS.
				dismissDialog();

				// A null or empty result posts nothing and clears the last-time label.
				if (!StringUtil.isEmpty(result)) {
					Message message = Message.obtain();
					message.what = LAST_TIME_SUCCESS;
					message.obj = result;
					mHandler.sendMessage(message);
				} else {
					tv_last_time.setText("");
				}
			}
		}.execute(mCustomerId);
	}

	/* 设置点击事件 */
	private void setOnClickListener() {
		// All five views send their clicks to onClick below, which tells them apart by view id.
		iv_add_phones.setOnClickListener(this);
		iv_add_visit.setOnClickListener(this);
		tv_cancle.setOnClickListener(this);
		llPhoneLayout.setOnClickListener(this);
		customer_action_click_layout.setOnClickListener(this);
	}

	/**
	 * 打开拨号界面拨打某个电话
	 */
	private void callPhone(String phoneNum) {
		// ACTION_DIAL only opens the dialer with the number filled in and places no call.
		Intent mIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ phoneNum));

		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(mIntent);
	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_cancle:
			finish();

			break;
		case R.id.iv_add_phones:

			// Passes the digits-only number with code 2 here and code 3 for the visit button. The
			// field is then cleared and this screen is finished.
			AddClientlActivity.startAction(this, 2, et_search.getText()
					.toString().replaceAll(" ", ""));
			et_search.setText("");
			finish();
			break;
		case R.id.iv_add_visit:

			AddClientlActivity.startAction(this, 3, et_search.getText()
					.toString().replaceAll(" ", ""));
			et_search.setText("");
			finish();
			break;
		case R.id.customer_action_click_layout:
			// Opens the contacts screen and keeps this search screen open.
			ContactsActivity.startAction(ctx);
			break;
		case R.id.customer_call_phone_layout:
			// Dials the consultant number that the "other owner" branch put into tvPhoneTextView,
			// trimmed.
			callPhone(tvPhoneTextView.getText().toString().trim());
			break;
			default:
				break;

		}

	}
}
