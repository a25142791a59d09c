/*
 * Screen for picking, creating, renaming and deleting the tags of one customer, with the tags
 * shown as a grid. On start it fetches the customer's tags into mDetailBeans, a list the grid
 * adapter shares by reference, and then appends a sentinel "add" item, marked by isEdit true, as
 * the last entry. Tapping a tag flips its choice between "1" and "0", tapping the sentinel opens
 * the add dialog, and long-pressing a tag opens the edit dialog. Both dialogs report back through
 * addResult, which checks for duplicate names and starts a background task. Each task changes the
 * list in place when it succeeds. The right title button collects the chosen ids into tagIds and
 * saves them, and the isTagChange flag makes onStop or onDestroy post an update event.
 */
package com.welronia.xms.android.ui.customer;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.AddTagBean;
import com.welronia.xms.android.dto.QueryTagItemBean;
import com.welronia.xms.android.dto.QueryTagResultBean;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.event.UpdateCustomerInfoEvent;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.customer.dialog.UserTagAddDialog;
import com.welronia.xms.android.ui.customer.dialog.UserTagEditDialog;
import com.welronia.xms.android.ui.media.SelfGridView;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class EditUserTagAct extends BasicLoadedAct implements View.OnClickListener,
		UserTagAddDialog.TagListener {

	/**
	 * Action codes that the dialogs pass as the action argument of addResult.
	 */
	public interface TagAction {
		public static final int ADD_ACTION = 0X001;
		public static final int EDIT_ACTION = 0X002;
		public static final int DEL_ACTION = 0X003;
	}

	private static final String TAG = "EditUserTagAct";

	/**
	 * Intent extra keys written by the launch helpers and read back in initData.
	 */
	private static final String CUSTOMER_NAME_STRING = "customer_name_string";
	private static final String CUSTOMER_ID_STRING = "customer_id_string";
	private String mCustomerId = null;

	private SelfGridView mGridView;
	private UserTagAddDialog mTagAddDialog;
	private AddTagAdapter mAdapter;
	private GetCustomerTagTask mGetCustomerTagTask;
	private ModifyTagNameTask mModifyTagNameTask;
	private CreateTagTask mCreateTagTask;
	private DeleteTagTask mDeleteTagTask;
	private CleanOrChooseTagTask mCleanOrChooseTagTask;

	private LinearLayout llNo1Layout, llNo2Layout;
	private View mDividedLine;
	private Animation mLineAnimation, mNoticeAnimation;

	private UserTagEditDialog mTagEditDialog;

	private String mCusName = null;

	/**
	 * The adapter keeps this same list object, so tasks must clear, add to or remove from it in
	 * place and then call notifyDataSetChanged; assigning a new list here would leave the grid
	 * showing the old one.
	 */
	private ArrayList<QueryTagItemBean> mDetailBeans;

	private int[] sizes;
	private int plx;
	private int ply;

	/**
	 * Rebuilt by returnTagIdList just before saving; CleanOrChooseTagTask reads it on its
	 * background thread.
	 */
	private ArrayList<String> tagIds;// 客户标签id集合

	/**
	 * Set when a server change succeeds; onStop or onDestroy posts one UpdateCustomerInfoEvent and
	 * resets it.
	 */
	private boolean isTagChange = false;

	/**
	 * initUI must run before setListener and initData, because both use mTitleBar and initData
	 * attaches the adapter to mGridView.
	 */
	@Override
	protected void onCreate() {
		initUI();
		setListener();
		initData();
		registBroadCast();
	}

	/**
	 * The customer id passed here is the only argument of the load request and is sent again when
	 * the choices are saved.
	 */
	public static void actioinToEditUserTagAct(Context context,
			String customerName, String customerId) {
		Intent mIntent = new Intent(context, EditUserTagAct.class);
		mIntent.putExtra(CUSTOMER_NAME_STRING, customerName);
		mIntent.putExtra(CUSTOMER_ID_STRING, customerId);
		context.startActivity(mIntent);

	}

	/**
	 * Only the customer name goes into the intent, so the started screen reads a null customer id.
	 */
	public static void actioinToEditUserTagAct(Context context,
			String customerName, int px, int py) {
		Intent mIntent = new Intent(context, EditUserTagAct.class);
		mIntent.putExtra(CUSTOMER_NAME_STRING, customerName);
		context.startActivity(mIntent);
	}

	private void initUI() {
		setContentView(R.layout.edit_user_tag_layout);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mGridView = (SelfGridView) findViewById(R.id.clients_user_tag_grid);
		mDividedLine = findViewById(R.id.tag_edit_divided_line);
		llNo1Layout = (LinearLayout) findViewById(R.id.clients_user_tag_no1);
		llNo2Layout = (LinearLayout) findViewById(R.id.clients_user_tag_no2);

	}

	private void registBroadCast() {

	}

	/**
	 * The Handler is created on the calling thread, the main thread when called from
	 * onPostExecute, so the reveal runs there 800 ms later.
	 */
	private void execeuteAnimation() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ViewAnimation(R.id.tag_edit_divided_line);
				ViewAnimation(R.id.clients_user_tag_no1);
				ViewAnimation(R.id.clients_user_tag_no2);
			}
		}, 800);

	}

	/**
	 * Makes the view visible before animating it; both notice layouts share mNoticeAnimation.
	 */
	private void ViewAnimation(int resid) {
		switch (resid) {
		case R.id.tag_edit_divided_line:
			mDividedLine.setVisibility(View.VISIBLE);
			mDividedLine.startAnimation(mLineAnimation);
			break;
		case R.id.clients_user_tag_no1:
			llNo1Layout.setVisibility(View.VISIBLE);
			llNo1Layout.startAnimation(mNoticeAnimation);
			break;
		case R.id.clients_user_tag_no2:
			llNo2Layout.setVisibility(View.VISIBLE);
			llNo2Layout.startAnimation(mNoticeAnimation);
			break;
		default:
			break;
		}

	}

	/**
	 * The animations are loaded here so they exist before execeuteAnimation can run after the load
	 * finishes.
	 */
	private void initData() {
		tagIds = new ArrayList<String>();
		mLineAnimation = AnimationUtils.loadAnimation(this,
				R.anim.common_diveded_line_scale_animation);
		mNoticeAnimation = AnimationUtils.loadAnimation(this,
				R.anim.alpha_in2);
		if (mIntent != null) {
			mCusName = mIntent.getStringExtra(CUSTOMER_NAME_STRING);
			mCustomerId = mIntent.getStringExtra(CUSTOMER_ID_STRING);

		}
		// String concatenation turns a missing name into the text "null" in the title.
		mTitleBar.setTitle(mCusName + "的标签");
		mDetailBeans = new ArrayList<QueryTagItemBean>();
		mAdapter = new AddTagAdapter(EditUserTagAct.this, mDetailBeans);
		mGridView.setAdapter(mAdapter);
		// Starts the load only after the adapter is attached, so onPostExecute can notify it.
		GetCustomerTag();
	}

	/**
	 * Copies the app-wide tag beans into a new list and appends a sentinel with choice "0".
	 */
	private void initTagData() {
		mDetailBeans = new ArrayList<QueryTagItemBean>();
		if (getAppContext().mQueryTagItemBeans != null) {
			for (QueryTagItemBean mbTagItemBean : getAppContext().mQueryTagItemBeans) {
				mDetailBeans.add(mbTagItemBean);
			}
		}
		QueryTagItemBean mTagItemBean = new QueryTagItemBean();
		mTagItemBean.setEdit(true);
		mTagItemBean.setChoice("0");
		mDetailBeans.add(mTagItemBean);
	}

	private void setListener() {
		mTitleBar.setOnClickListener(this);
	}

	/**
	 * The task handle is kept so onDestroy can cancel it.
	 */
	private void GetCustomerTag() {
		LogUtil.i(TAG, "客户id>>>>>>>>>： " + mCustomerId);
		mGetCustomerTagTask = (GetCustomerTagTask) new GetCustomerTagTask()
				.execute(mCustomerId);
	}

	private void CreateTag(String tagName) {
		mCreateTagTask = (CreateTagTask) new CreateTagTask().execute(tagName);
	}

	/**
	 * The argument order is name then id, matching params[0] and params[1] in ModifyTagNameTask.
	 */
	private void ModifyTag(String tagName, String tagId) {
		mModifyTagNameTask = (ModifyTagNameTask) new ModifyTagNameTask()
				.execute(tagName, tagId);
	}

	private void DeleteTag(String tagId) {
		mDeleteTagTask = (DeleteTagTask) new DeleteTagTask().execute(tagId);
	}

	private void CleanChooseTag(String customerId) {
		mCleanOrChooseTagTask = (CleanOrChooseTagTask) new CleanOrChooseTagTask()
				.execute(customerId);
	}

	/**
	 * The right button first rebuilds tagIds from the current choices, since the save task reads
	 * that field; the screen closes only when the save succeeds.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:

			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.title_img_right:
			returnTagIdList(mDetailBeans);
			CleanChooseTag(mCustomerId);
			break;
		}
	}

	/**
	 * Clears tagIds, then collects, in list order, the ids of non-sentinel beans whose choice is
	 * "1". Example: A(choice "1"), B("0"), C("1"), sentinel gives [A id, C id]. A null list
	 * returns null and leaves tagIds untouched.
	 */
	private ArrayList<String> returnTagIdList(ArrayList<QueryTagItemBean> list) {
		if (list != null) {
			if (tagIds.size() > 0) {
				tagIds.clear();
			}
			for (QueryTagItemBean mTagItemBean : list) {
				if (!mTagItemBean.isEdit()) {
					if ("1".equals(mTagItemBean.getChoice())) {
						tagIds.add(mTagItemBean.getTagId());// 选中的标签id放入list中
					}
				}
			}
			return tagIds;
		}
		return null;
	}

	/**
	 * Passing this as the listener routes the dialog's result to addResult.
	 */
	private void ShowAddDialog() {
		mTagAddDialog = new UserTagAddDialog(EditUserTagAct.this,
				R.style.ConfirmDialog, this);
		mTagAddDialog.setCanceledOnTouchOutside(true);
		mTagAddDialog.show();
	}

	private void ShowEditDialog(String content, int id) {
		mTagEditDialog = new UserTagEditDialog(EditUserTagAct.this,
				R.style.ConfirmDialog, this, content, id);
		mTagEditDialog.setCanceledOnTouchOutside(true);
		mTagEditDialog.show();
	}

	/**
	 * Add checks the name against every bean, using an empty id; edit passes its own id so a tag
	 * keeping its name is not counted. Example: renaming tag 7 to "VIP" skips the bean with id "7"
	 * and matches only other beans named "VIP". Delete skips the check.
	 */
	@Override
	public void addResult(int id, int action, Object obj) {
		switch (action) {
		case TagAction.ADD_ACTION:
			if (!isDuplicate(obj.toString(), "")) {
				CreateTag(obj.toString());
			} else {
				Toast.makeText(EditUserTagAct.this, "已存在相同的标签名", Toast.LENGTH_SHORT).show();
			}
			break;
		case TagAction.EDIT_ACTION:
			if (!isDuplicate(obj.toString(), id + "")) {
				ModifyTag(obj.toString(), id + "");
			} else {
				Toast.makeText(EditUserTagAct.this, "已存在相同的标签名", Toast.LENGTH_SHORT).show();
			}
			break;
		case TagAction.DEL_ACTION:
			DeleteTag((id + ""));
			break;
		}
	}

	/**
	 * Returns true at the first bean with an equal name and a different id. The sentinel has no
	 * tag name, so it never matches.
	 */
	private boolean isDuplicate(String createName, String tagId) {
		boolean result = false;
		if (mDetailBeans != null && mDetailBeans.size() > 0) {
			for (QueryTagItemBean bean : mDetailBeans) {
				if (createName.equals(bean.getTagName())) {
					if (!tagId.equals(bean.getTagId())) {
						result = true;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Gridview 适配器
	 * 
	 */

	class AddTagAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<QueryTagItemBean> list;

		public AddTagAdapter(Context mcontext, ArrayList<QueryTagItemBean> mlist) {
			this.context = mcontext;
			this.list = mlist;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Listeners are bound again on every call because recycled views may show a different
		 * position; index and mBean are captured for that binding.
		 */
		@Override
		public View getView(final int index, View convertView, ViewGroup parent) {
			EditHolder mTagHolder = null;
			if (convertView == null) {
				mTagHolder = new EditHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.edit_tag_grid_item_layout, parent, false);
				mTagHolder.ivAdd = (ImageView) convertView
						.findViewById(R.id.tag_add_icon);
				mTagHolder.tvContent = (TextView) convertView
						.findViewById(R.id.tag_add_content);
				mTagHolder.llRootLayout = (LinearLayout) convertView
						.findViewById(R.id.edit_tag_root_layout);
				convertView.setTag(mTagHolder);
			} else {
				mTagHolder = (EditHolder) convertView.getTag();
			}
			final QueryTagItemBean mBean = list.get(index);
			// Only a chosen real tag gets the green background; the sentinel is always drawn
			// white.
			if ("1".equals(mBean.getChoice())) {
				if (!mBean.isEdit()) {
					mTagHolder.llRootLayout
							.setBackgroundResource(R.drawable.common_bg_green_btn_bg);
					mTagHolder.tvContent
							.setTextColor(getResources().getColor
									(R.color.white_2_1));
				} else {
					mTagHolder.llRootLayout
							.setBackgroundResource(R.drawable.common_bg_white_btn_bg);
					mTagHolder.tvContent
							.setTextColor(getResources().getColor
									(R.color.gray_light_2_1));

				}
			} else {
				mTagHolder.llRootLayout
						.setBackgroundResource(R.drawable.common_bg_white_btn_bg);
				mTagHolder.tvContent.setTextColor(getResources().getColor
						(R.color.gray_light_2_1));
			}

			if (mBean.isEdit()) {
				mTagHolder.ivAdd.setVisibility(View.VISIBLE);
				mTagHolder.tvContent.setText("新增标签");
			} else {
				mTagHolder.ivAdd.setVisibility(View.GONE);
				mTagHolder.tvContent.setText(mBean.getTagName());
			}
			mTagHolder.llRootLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Any choice other than "1", including null, becomes "1".
					if (!mBean.isEdit()) {
						if ("1".equals(mBean.getChoice())) {
							mDetailBeans.get(index).setChoice("0");
						} else {
							mDetailBeans.get(index).setChoice("1");
						}
						notifyDataSetChanged();
					} else {
						ShowAddDialog();
					}
				}
			});

			mTagHolder.llRootLayout
					.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							if (!mBean.isEdit()) {
								// Tag ids must be decimal integers here, because Integer.parseInt
								// throws on any other text.
								ShowEditDialog(mBean.getTagName(),
										Integer.parseInt(mBean.getTagId()));
							}
							// Returning true consumes the long press, so no tap toggle follows it.
							return true;
						}
					});

			return convertView;
		}

	}

	/**
	 * Holds the row's child views in convertView's tag, so recycled rows skip findViewById.
	 */
	static class EditHolder {
		ImageView ivAdd;
		TextView tvContent;
		LinearLayout llRootLayout;
	}

	/**
	 * 获取客户标签
	 * 
	 */
	private class GetCustomerTagTask extends
			AsyncTask<String, Void, QueryTagResultBean> {

		/**
		 * Set only when a MessagingException is caught, so a reply with a non-"0" result code
		 * shows no toast.
		 */
		String errorMess;

		@Override
		protected void onPreExecute() {
			showDialog();
		}

		@Override
		protected QueryTagResultBean doInBackground(String... params) {
			try {
				QueryTagResultBean result = getAppContext().getApiManager()
						.QueryCustomerTag(params[0]);
				return result;
			} catch (MessagingException e) {
				errorMess = e.getMessage();
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(QueryTagResultBean result) {
			dismissDialog();
			if (result != null && "0".equals(result.getResultCode())) {
				if (result.getInfo() != null) {
					if (mDetailBeans != null) {
						mDetailBeans.clear();
					}
					// Replacing the contents and then running returnTagIdList sets tagIds to the
					// server's current choices.
					ArrayList<QueryTagItemBean> tempTagItemBeans = result.getInfo();
					for (int s = 0; s < tempTagItemBeans.size(); s++) {
						mDetailBeans.add(tempTagItemBeans.get(s));
					}
					mAdapter.notifyDataSetChanged();
					// 初始化标签id
					returnTagIdList(mDetailBeans);
				}
			} else {
				if (errorMess != null) {
					Toast.makeText(EditUserTagAct.this, "获取数据出错",
							Toast.LENGTH_SHORT).show();
				}
			}

			// Runs whether or not the load succeeded, so the add sentinel is always appended last
			// and the reveal animation always starts.
			if (mDetailBeans != null) {
				QueryTagItemBean temp = new QueryTagItemBean();
				temp.setEdit(true);
				mDetailBeans.add(temp);
				mAdapter.notifyDataSetChanged();
				execeuteAnimation();
				LogUtil.i(TAG, "mDetailBeans size: " + mDetailBeans.size());
			}

		}

	}

	/**
	 * 给客户选中标签
	 * 
	 */
	private class CleanOrChooseTagTask extends AsyncTask<String, Void, com.welronia.xms.android.model.Result> {

		String errorMess;

		@Override
		protected void onPreExecute() {
			showDialog();
		}

		@Override
		protected com.welronia.xms.android.model.Result doInBackground(String... params) {
			try {
				// Sends the customer id with the whole current tagIds list.
				com.welronia.xms.android.model.Result result = getAppContext().getApiManager()
						.ChooseCleanTag(params[0], tagIds);
				return result;
			} catch (MessagingException e) {
				errorMess = e.getMessage();
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(com.welronia.xms.android.model.Result result) {
			dismissDialog();
			if (result != null && "0".equals(result.getResultCode())) {
				isTagChange = true;
				// The screen closes only after a successful save; on failure it stays open.
				finish();
			} else {
				if (errorMess != null) {
					Toast.makeText(EditUserTagAct.this, "选择标签出错",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * 编辑客户标签名
	 * 
	 */
	private class ModifyTagNameTask extends AsyncTask<String, Void, com.welronia.xms.android.model.Result> {

		String tagName;
		String tagId;
		String errorMess;

		@Override
		protected void onPreExecute() {
			showDialog("正在修改...");
		}

		@Override
		protected com.welronia.xms.android.model.Result doInBackground(String... params) {
			try {
				// 根据Result中ResultCode字段判断是否修改成功
				tagName = params[0];
				tagId = params[1];
				com.welronia.xms.android.model.Result result = getAppContext().getApiManager().EditConsultTag(
						params[0], params[1]);
				return result;
			} catch (MessagingException e) {
				errorMess = e.getMessage();
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(com.welronia.xms.android.model.Result result) {
			dismissDialog();
			if (result != null && "0".equals(result.getResultCode())) {
				if (mDetailBeans != null) {
					// Every bean whose id equals the edited id gets the new name.
					for (int i = 0; i < mDetailBeans.size(); i++) {
						if (!StringUtil.isEmpty(tagId)
								&& tagId.equals(mDetailBeans.get(i).getTagId())) {
							mDetailBeans.get(i).setTagName(tagName);
							isTagChange = true;
						}
					}
					mAdapter.notifyDataSetChanged();
				}
			} else {
				if (errorMess != null) {
					Toast.makeText(EditUserTagAct.this, "更新标签出错",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * 添加标签
	 * 
	 */
	private class CreateTagTask extends AsyncTask<String, Void, AddTagBean> {

		String errorMess;
		String tagName;

		@Override
		protected void onPreExecute() {
			showDialog("正在创建...");
		}

		@Override
		protected AddTagBean doInBackground(String... params) {
			try {
				// Stored so onPostExecute can build the new bean from the name that was sent.
				tagName = params[0];
				AddTagBean result = getAppContext().getApiManager()
						.AddConsultTag(params[0]);
				return result;
			} catch (MessagingException e) {
				errorMess = e.getMessage();
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(AddTagBean result) {
			dismissDialog();
			if (result != null && "0".equals(result.getResultCode())) {
				// An empty list means the sentinel is absent, and then nothing is inserted.
				if (mDetailBeans != null && mDetailBeans.size() > 0) {
					QueryTagItemBean newTagBean = new QueryTagItemBean();
					newTagBean.setTagName(tagName.toString());
					newTagBean.setEdit(false);
					// A newly created tag starts as chosen; its id comes from result.getInfo().
					newTagBean.setChoice("1");
					newTagBean.setTagId(result.getInfo());
					// Inserting at size-1 keeps the sentinel last. Example: [A, B, sentinel] has
					// size 3, so the new tag goes to index 2, giving [A, B, new, sentinel].
					mDetailBeans.add(mDetailBeans.size() - 1, newTagBean);
					mAdapter.notifyDataSetChanged();
					isTagChange = true;
				}
			} else {
				if (errorMess != null) {
					Toast.makeText(EditUserTagAct.this, "新增标签出错",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * 删除标签
	 * 
	 */
	private class DeleteTagTask extends AsyncTask<String, Void, com.welronia.xms.android.model.Result> {

		String errorMess;
		String tagId;

		@Override
		protected void onPreExecute() {
			showDialog("正在删除...");
		}

		@Override
		protected com.welronia.xms.android.model.Result doInBackground(String... params) {
			try {
				// 根据Result中ResultCode字段判断是否删除成功
				tagId = params[0];
				com.welronia.xms.android.model.Result result = getAppContext().getApiManager()
						.DeleteConsultTag(params[0]);
				return result;
			} catch (MessagingException e) {
				errorMess = e.getMessage();
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(com.welronia.xms.android.model.Result result) {
			dismissDialog();
			if (result != null && "0".equals(result.getResultCode())) {
				if (mDetailBeans != null) {
					for (int i = 0; i < mDetailBeans.size(); i++) {
						if (!StringUtil.isEmpty(tagId)
								&& tagId.equals(mDetailBeans.get(i).getTagId())) {
							mDetailBeans.remove(i);
							isTagChange = true;
						}
					}
					mAdapter.notifyDataSetChanged();
				}
			} else {
				if (errorMess != null) {
					Toast.makeText(EditUserTagAct.this, "删除标签出错",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Resetting the flag stops onDestroy from posting the same event again.
		if (isTagChange) {
			isTagChange = false;
			EventBus.getDefault().post(new UpdateCustomerInfoEvent(true));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isTagChange) {
			isTagChange = false;
			EventBus.getDefault().post(new UpdateCustomerInfoEvent(true));
		}
		// These two broadcasts are sent every time the screen is destroyed, even if no tag
		// changed.
		sendBroadcast(new Intent("com.welronia.xms.UPDATE_MAINTAIN_ABOUT_USER_DATA"));
		sendBroadcast(new Intent("com.welronia.xms.ACTION_UPDATE_CLIENTS_TAG"));
		// Cancels each task that was started, so no callback touches the finished screen.
		if (null != mGetCustomerTagTask) {
			cancelAsyncTask(mGetCustomerTagTask);
		}

		if (null != mModifyTagNameTask) {
			cancelAsyncTask(mModifyTagNameTask);
		}

		if (null != mCreateTagTask) {
			cancelAsyncTask(mCreateTagTask);
		}

		if (null != mDeleteTagTask) {
			cancelAsyncTask(mDeleteTagTask);
		}

		if (null != mCleanOrChooseTagTask) {
			cancelAsyncTask(mCleanOrChooseTagTask);
		}
	}

}
