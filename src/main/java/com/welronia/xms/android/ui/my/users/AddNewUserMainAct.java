/*
 * Collects a new client's name, phone, sex and a set of intention choices and submits them to the
 * server as an offline member. On create it fills the name and phone fields from the launch
 * intent's two-element string array and starts a background task that loads the intention
 * categories into a list. Tapping a category opens ChooseTypeMainAct with that category's items;
 * its result is shown as text on the row, and the chosen ids are merged into a shared id map. Sex
 * is picked in a bottom popup that writes the shown label. The submit button validates the fields,
 * maps the label to MAN or WOMAN and runs a second task that sends the ids from the map, then
 * closes the screen whether or not the submit succeeded.
 */
package com.welronia.xms.android.ui.my.users;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.NameIdBean;
import com.welronia.xms.android.dto.order.IntentionItemDTO;
import com.welronia.xms.android.dto.order.IntentionResult;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.MyAlertDialog;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.media.SelfListView;
import com.welronia.xms.android.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AddNewUserMainAct extends BasicLoadedAct implements
		OnClickListener, OnItemClickListener {
	/**
	 * Kept in a field so onDestroy can cancel a submit that is still running.
	 */
	private SubmitAddClients mSACtask;
	private final String TAG = "AddNewUserMainAct";
	/**
	 * Intent extra key under which both launchers put the name and phone array.
	 */
	private static final String PEOPLEMSG = "PEOPLEMSG";
	private MyAlertDialog mAlertDialog;
	/**
	 * Message from the last MessagingException in either task, shown as a toast on the UI thread
	 * when that task's result is null.
	 */
	private String mErrorMess;
	// 上传到服务器的东西
	private RelativeLayout mSexLayout; // 设置性别
	private EditText mUserName;// 添加客户名字
	private EditText mUserPhone;// 添加客户电话
	private Button mSubmitButton; // 提交按钮
	/**
	 * The popup sets this to MAN or WOMAN, but submit derives the sex from the mSex label instead.
	 */
	private String mSexTxt; // 记录选中的性别

	private TextView mSex; // 记录性别

	// 自定义popupwindow
	private PopupWindow popupWindow;

	private RelativeLayout mAreaLayout; // 区域

	private RelativeLayout mHouseTypeLayout; // 户型

	private RelativeLayout mSourceLayout; // 来源

	private RelativeLayout mPriceLayout; // 价格
	/**
	 * Intention categories from the server; TypeAdapter holds this same list, so adding to it and
	 * calling notifyDataSetChanged updates the screen.
	 */
	private ArrayList<IntentionItemDTO> mApartmentList; // 信息列表
	private TypeAdapter mTypeAdapter;
	private TextView mArea; // 区域
	private TextView mHouse; // 户型
	private TextView mSouce;// 来源
	private TextView mPrice;// 价格
	/**
	 * 意向类型列表
	 */
	private SelfListView mAddInfoListView;
	private String[] peopleMsgArray = new String[2];//存储姓名和电话的数组

	/**
	 * Ids sent with the submit, filled from idlist on the background thread.
	 */
	private String[] intentionItems;

	private ChoiseIntentionListTast mChoiseIntentionListTast;

	/**
	 * A null array is replaced by two empty strings because initUI reads indexes 0 and 1 without
	 * checking.
	 */
	public static void actionAddNewUserMainAct(Context context,
			String[] peopleMsg) {
		Intent intent = new Intent(context, AddNewUserMainAct.class);
		if (peopleMsg == null) {
			intent.putExtra(PEOPLEMSG, new String[] { "", "" });
		} else {
			intent.putExtra(PEOPLEMSG, peopleMsg);
		}
		context.startActivity(intent);
	}

	/**
	 * Opens the form with empty name and phone fields.
	 */
	public static void actionAddNewUserMainAct(Context context) {
		Intent intent = new Intent(context, AddNewUserMainAct.class);
		intent.putExtra(PEOPLEMSG, new String[] { "", "" });
		context.startActivity(intent);
	}

	@Override
	protected void onCreate() {
		LogUtil.i(TAG, "onCreate");
		setContentView(R.layout.my_new_add_user_main_act);
		// Must be read before initUI, which indexes this array to fill the text fields.
		peopleMsgArray = getIntent().getStringArrayExtra(PEOPLEMSG);
		mIntent = getIntent();
		initUI();
		// Categories load asynchronously; until onPostExecute adds rows the list is empty and no
		// row can be tapped.
		mChoiseIntentionListTast = (ChoiseIntentionListTast) new ChoiseIntentionListTast()
				.execute();
	}

	/**
	 * Chosen intention items keyed by id, with the name as value; only the keys are submitted.
	 */
	private HashMap<String, String> idlist;

	/**
	 * 初始化界面
	 */
	public void initUI() {
		idlist = new HashMap<String, String>();
		mAlertDialog = new MyAlertDialog(this);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		mSexLayout = (RelativeLayout) findViewById(R.id.user_set_sex_layout);

		mAddInfoListView = (SelfListView) findViewById(R.id.user_custom_add_list_info_layout);
		mAddInfoListView.setOnItemClickListener(AddNewUserMainAct.this);

		mSexLayout.setOnClickListener(this);
		// 设置点击确定的时候取出所有值的状况
		mSubmitButton = (Button) findViewById(R.id.my_add_user_ok_btn);
		mSubmitButton.setOnClickListener(this);
		mUserName = (EditText) findViewById(R.id.user_custom_username);
		mUserPhone = (EditText) findViewById(R.id.user_phone_number);
		mUserName.setText(peopleMsgArray[0]);
		mUserPhone.setText(peopleMsgArray[1]);
		mSex = (TextView) findViewById(R.id.user_set_sex_content);
		mApartmentList = new ArrayList<IntentionItemDTO>();
		mTypeAdapter = new TypeAdapter(this, mApartmentList);
		mAddInfoListView.setAdapter(mTypeAdapter);
		// Captures the layout's initial label; the popup later overwrites mSexTxt.
		mSexTxt = mSex.getText().toString();

	}

	// 已存在则关闭,否则初始化popuwindow
	private void getPopupWindow() {
		// An existing popup is dismissed but kept, so the caller's showAtLocation shows it again;
		// only a null field builds a new one.
		if (null != popupWindow) {
			popupWindow.dismiss();
			return;
		} else {
			initPopuptWindow();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Drops any popup left over from before the pause, so the next sex tap builds a fresh one.
		if (null != popupWindow) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击性别按钮
		case R.id.user_set_sex_layout:
			// Hides the keyboard so it does not cover the popup shown at the bottom.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mUserPhone.getWindowToken(), 0);
			getPopupWindow();
			// 设置layout在PopupWindow中显示的位置
			popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		// 进行提交信息
		case R.id.my_add_user_ok_btn:
			/**
			 * 判断姓名 昵称
			 */
			String tempName = mUserName.getText().toString().trim();
			if (tempName == null || tempName.equals("")) {
				Toast.makeText(this,
						getString(R.string.my_add_change_username_notice), Toast.LENGTH_SHORT)
						.show();
				break;
			}
			// The trimmed name must be 2 to 10 characters; a single letter or 11 letters shows the
			// length toast.
			if (tempName.length() > 10 || tempName.length() < 2) {
				Toast.makeText(this,
						getString(R.string.common_toast_length_notice), Toast.LENGTH_SHORT)
						.show();
				break;
			}
			// Spaces are removed before the length check, so "123 4567 8901" counts as 11
			// characters and is sent as "12345678901".
			String phone = mUserPhone.getText().toString().replaceAll(" ", "");
			// 验证手机号码
			if (phone == null || phone.equals("")) {
				Toast.makeText(this,
						getString(R.string.my_add_change_userphone_notice), Toast.LENGTH_SHORT)
						.show();
				break;
			}
			// Only the length is checked here: any 11 characters left after removing spaces pass.
			if (phone.length() != 11) {
				Toast.makeText(this,
						getString(R.string.my_add_change_right_userphone_notice), Toast.LENGTH_SHORT)
						.show();
				break;

			}
			// The trimmed text that passed validation is what gets sent.
			final String username = mUserName.getText().toString().trim();
			// Maps the label to the server's code; a label the popup never set sends an empty
			// string.
			String sex = "";
			if (mSex.getText().toString().equals("男")) {
				sex = "MAN";
			} else if (mSex.getText().toString().equals("女")) {
				sex = "WOMAN";
			} else {
				sex = "";
			}

			// The picture argument is always an empty string.
			String pic = "";
			LogUtil.i(TAG, "MINGZI __" + username);
			// Argument order name, sex, phone, pic matches params[0] to params[3] in
			// SubmitAddClients.doInBackground.
			mSACtask = (SubmitAddClients) new SubmitAddClients().execute(username,
					sex,// 性别
					phone, pic);
			break;
		// Closes the screen without submitting.
		case R.id.title_img_left:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int index,
			long id) {
		// The row position is passed as "index" so the result can say which category row to
		// update.
		IntentionItemDTO bean = (IntentionItemDTO) adapter
				.getItemAtPosition(index);
		Intent i = new Intent(this, ChooseTypeMainAct.class);
		LogUtil.i(TAG, "发送的index的值为:" + index);
		i.putExtra("index", index);
		i.putParcelableArrayListExtra("chooseType", bean.getItems());
		startActivityForResult(i, 1029);
	}

	/**
	 * Row index from the last result; the default -1 for a missing extra is rejected below.
	 */
	private int chooseIndex = 0;
	private ArrayList<NameIdBean> ObjectList = new ArrayList<NameIdBean>();
	/**
	 * Latest choice per row index; a new result for the same row replaces its old list, so items
	 * no longer chosen drop out when idlist is rebuilt.
	 */
	private HashMap<Integer, ArrayList<NameIdBean>> rowChoices = new HashMap<Integer, ArrayList<NameIdBean>>();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reacts to result code 1030 whatever the request code; any other code, including a
		// cancel, leaves the choices unchanged.
		switch (resultCode) {
		case 1030:
			LogUtil.i(TAG, "选择类型");
			if (data == null) {
				break;
			}
			chooseIndex = data.getIntExtra("chooseIndex", -1);
			if (chooseIndex == -1) {
				LogUtil.i(TAG, "选中出现异常");
				break;
			}
			ObjectList = data.getParcelableArrayListExtra("choose_list");
			LogUtil.i(TAG, "选中的结果的长度为: " + ObjectList.size());
			// Builds the row label: items named A and B give "A B " with a trailing space.
			StringBuffer str = new StringBuffer();
			for (NameIdBean item : ObjectList) {
				str.append(item.getName());
				str.append(" ");
				LogUtil.i(TAG, "选择的类型名字为: " + item.getName());
			}

			rowChoices.put(chooseIndex, ObjectList);
			idlist.clear();
			for (ArrayList<NameIdBean> rowList : rowChoices.values()) {
				if (rowList != null && rowList.size() > 0) {
					for (int i = 0; i < rowList.size(); i++) {

						// The map is keyed by id, so choosing the same id again overwrites it instead
						// of duplicating it. It is rebuilt from the latest choice of every row.
						idlist.put(rowList.get(i).getId(), rowList.get(i)
								.getName());

					}
				}
			}
			// 上方listview
			if (mApartmentList != null && mApartmentList.size() >= chooseIndex) {
				// Writes the label into the DTO that the adapter shares, then notify redraws the
				// row.
				mApartmentList.get(chooseIndex)
						.setChooseTypeName(str.toString());
				mTypeAdapter.notifyDataSetChanged();
			}

			break;
		}
	}


	private class ChoiseIntentionListTast extends
			AsyncTask<String, Void, IntentionResult> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading dialog covers the fetch; onPostExecute closes it whether or not the call
			// succeeded.
			mAlertDialog.showDialogLoading().show();
		}

		@Override
		protected IntentionResult doInBackground(String... arg0) {
			IntentionResult result = null;
			try {
				// Runs off the UI thread; on MessagingException the result stays null and the
				// message is kept for the toast.
				result = getAppContext().getApiManager().choiseIntentionList();
			} catch (MessagingException e) {
				mErrorMess = e.getMessage();
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(IntentionResult result) {
			if (result != null) {
				List<IntentionItemDTO> intentlist = result.getInfo();
				// Rows are appended after any existing ones, and the adapter is notified after
				// each add.
				for (int i = 0; i < intentlist.size(); i++) {

					IntentionItemDTO items = intentlist.get(i);
					mApartmentList.add(items);
					mTypeAdapter.notifyDataSetChanged();

				}
			} else {
				Toast.makeText(AddNewUserMainAct.this, mErrorMess, Toast.LENGTH_SHORT).show();
			}

			mAlertDialog.closeDialogLoading();
			super.onPostExecute(result);
		}
	}

	private class SubmitAddClients extends
	AsyncTask<String, Void, com.welronia.xms.android.model.Result> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Cleared so a failure without an exception shows the default text rather than a stale
			// message from the list task.
			mErrorMess = null;
			mAlertDialog.showDialogLoading().show();

		}

		@Override
		protected com.welronia.xms.android.model.Result doInBackground(String... params) {
			com.welronia.xms.android.model.Result result = null;
			try {
				// Built from idlist as it stands when the task runs, not when the button was
				// tapped.
				intentionItems = getChooseItemIdList(idlist);
				// An empty selection is sent as null rather than as an empty array.
				if (intentionItems.length != 0) {
				LogUtil.i(TAG, "选择的个数： " + intentionItems.length);
				result = getAppContext().getApiManager()
						.addOfflineMember(params[0], params[1],
								params[2], params[3], intentionItems);
				}else {
					LogUtil.i(TAG, "没有选中任何类型");
					result = getAppContext().getApiManager()
							.addOfflineMember(params[0], params[1],
									params[2], params[3], null);
				}

			} catch (MessagingException e) {
				mErrorMess = e.getMessage();
				e.printStackTrace();
			}
			return result;

		}

		@Override
		protected void onPostExecute(com.welronia.xms.android.model.Result result) {
			// Success requires the result code string "0"; the broadcast action then lets other
			// screens refresh their data.
			if (result != null && result.getResultCode().equals("0")) {
				Toast.makeText(AddNewUserMainAct.this, "提交成功", Toast.LENGTH_SHORT).show();
				sendBroadcast(new Intent()
						.setAction("com.welronia.xms.android.client.update.messagesinfo"));
				}else {
				Toast.makeText(AddNewUserMainAct.this, mErrorMess != null ? mErrorMess : "提交失败", Toast.LENGTH_SHORT).show();				}
			// Both branches close the dialog and finish, so a failed submit also discards what was
			// entered.
			mAlertDialog.closeDialogLoading();
			finish();
			super.onPostExecute(result);
		}
	}

	/**
	 * Copies the map keys into an array sized map.size(); the order follows HashMap iteration, not
	 * the order of choice, and an empty map gives a zero-length array.
	 */
	private String[] getChooseItemIdList(HashMap<String, String> map) {

		String[] list = new String[map.size()];
		int tag = 0;
		Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();
		while (iter.hasNext()) {
			@SuppressWarnings("rawtypes")
			Map.Entry entry = (Map.Entry) iter.next();
			String key = (String) entry.getKey();
			list[tag] = key;
			tag++;
		}
		return list;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling with true may interrupt the running request, and AsyncTask then calls
		// onCancelled instead of onPostExecute.
		if (mSACtask != null) {
			mSACtask.cancel(true);
			mSACtask = null;
		}
		if (mAlertDialog != null) {
			mAlertDialog.closeDialogLoading();
			mAlertDialog = null;
		}
		cancelAsyncTask(mChoiseIntentionListTast);
	}

	/**
	 * 初始化性别选择弹框
	 */
	protected void initPopuptWindow() {
		// 加载布局
		View popupView = getLayoutInflater().inflate(
				R.layout.my_choose_sex_popuwindow, null, false);
		final TextView mBoy = (TextView) popupView.findViewById(R.id.text_boy);
		final TextView mGirl = (TextView) popupView
				.findViewById(R.id.text_girl);
		TextView mOk = (TextView) popupView
				.findViewById(R.id.text_ok_update_sex);
		TextView mCancel = (TextView) popupView
				.findViewById(R.id.text_cancel_update_sex);
		mBoy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mBoy.setTextColor(getResources().getColor(
						R.color.choose_sex_bg));
				mGirl.setTextColor(Color.GRAY);
				// MAN is kept only in mSexTxt; the label set below is what submit maps.
				mSexTxt = "MAN";
				mSex.setText("男");
			}
		});
		mGirl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mGirl.setTextColor(getResources().getColor(
						R.color.choose_sex_bg));
				mBoy.setTextColor(Color.GRAY);
				mSexTxt = "WOMAN";
				mSex.setText("女");
			}
		});
		mOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Ok and Cancel both only close the popup; the choice was already applied when a
				// sex option was tapped, so Cancel does not undo it.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
			}
		});
		mCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
			}
		});
		// 创建pop对象
		popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT, true);
		// 设置透明背景
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setFocusable(false);
		popupWindow.setAnimationStyle(R.style.popuwindow_animationfade);
	}

	/**
	 * 类型adapter
	 */
	public class TypeAdapter extends BaseAdapter {
		private Context mContext;
		private ArrayList<IntentionItemDTO> mApartmentList;
		private LayoutInflater mLf;

		/**
		 * Keeps the given list itself, so rows the activity adds appear after
		 * notifyDataSetChanged.
		 */
		public TypeAdapter(Context context,
				ArrayList<IntentionItemDTO> mApartmentList) {
			this.mContext = context;
			this.mApartmentList = mApartmentList;
			mLf = LayoutInflater.from(mContext);

		}

		@Override
		public int getCount() {
			return mApartmentList.size();
		}

		@Override
		public Object getItem(int position) {
			return mApartmentList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {

			ActivitHolder mHolder;
			if (contentView == null) {
				contentView = mLf.inflate(R.layout.add_new_user_info_list_tiem,
						null);
				mHolder = new ActivitHolder();
				mHolder.type = (TextView) contentView
						.findViewById(R.id.add_new_user_type_name);
				mHolder.content = (TextView) contentView
						.findViewById(R.id.add_new_user_type_content);

				contentView.setTag(mHolder);

			} else {

				mHolder = (ActivitHolder) contentView.getTag();

			}
			// Picks the background by position: a single row gets the single style; otherwise the
			// first is top, the last bottom and the rest middle, so three rows give top, middle,
			// bottom.
			if (mApartmentList.size() == 1) {
				contentView
						.setBackgroundResource(R.drawable.common_bg_single_list_item_select);
			} else if (position == 0) {
				contentView
						.setBackgroundResource(R.drawable.common_bg_top_list_item_select);
			} else if (position == (mApartmentList.size() - 1)) {
				contentView
						.setBackgroundResource(R.drawable.common_bg_bottom_list_item_select);
			} else {
				contentView
						.setBackgroundResource(R.drawable.common_bg_middle_list_item_select);

			}
			mHolder.type.setText(mApartmentList.get(position).getName());
			mHolder.content.setText(mApartmentList.get(position)
					.getChooseTypeName());
			return contentView;
		}

	}

	/**
	 * Stored in the row view's tag so recycled rows skip findViewById.
	 */
	static class ActivitHolder {
		TextView type;
		TextView content;

	}
	@Override
	public void onBackPressed() {
		// Back first closes an open sex popup; only a press with no popup showing finishes the
		// screen.
		if (null != popupWindow && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		} else {
			finish();
		}
	}
}
