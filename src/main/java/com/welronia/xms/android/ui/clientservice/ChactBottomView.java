/*
 * Builds the bottom input bar of a chat screen: a text field with a send button, a toggle that
 * opens an attachment panel, and two panels that load on demand, one listing stored canned replies
 * and one paging through products on sale. Every click goes through one onClick switch. It either
 * changes which panel is visible through setDisplayState, or starts an AsyncTask whose
 * onPostExecute refills a list shared with an adapter, then shows a panel or reports an empty
 * result. Results leave the view through OnSendMessageListener as a type string plus content, and
 * image picking is handed to OnNoticeChooseImgListener. Set both listeners before the bar is used,
 * because several call sites invoke them without a null check.
 */
package com.welronia.xms.android.ui.clientservice;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.XmsAppication;
import com.welronia.xms.android.db.DBContent;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.OnSaleProBean;
import com.welronia.xms.android.model.SaleDocductDto;
import com.welronia.xms.android.ui.clientservice.adapter.ChactNormalReplyAdapter;
import com.welronia.xms.android.ui.clientservice.adapter.OnSaleProductAdapter;
import com.welronia.xms.android.util.LogUtil;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class ChactBottomView extends LinearLayout implements
		View.OnClickListener, OnCloseAttachListener {

	private static final String TAG = "ChactBottomView";
	private LinearLayout bottomChactLayout;
	private ImageView addImageView, sendMess;
	private EditText inputContent;
	private RelativeLayout chactInputLayout;
	private LinearLayout attachChooseLayout, bottomOnSaleLayout;
	private ListView replyContentListView;
	private ViewPager viewPager;
	private CirclePageIndicator mCirclePageIndicator;
	private DisplayMetrics dm;
	/**
	 * Holds the on-sale products. The product task clears and refills this same instance, and the
	 * pager adapter is built on it.
	 */
	private ArrayList<OnSaleProBean> mOnSaleList = new ArrayList<OnSaleProBean>();

	/**
	 * Shared by reference with chactNormalAdapter, so edits made by LoadRelplyMessageTask appear
	 * once notifyDataSetChanged is called.
	 */
	private ArrayList<String> replyContentList = new ArrayList<String>();
	private ChactNormalReplyAdapter chactNormalAdapter;
	private OnSaleProductAdapter onSaleProAdapter;
	private ConfirmDeleteDialogClient mConfirmDialogClient;
	private ImageView sendImg, replyImg, onSaleImg, quickRegistImg,
			loadFailImg;
	private ProgressBar prograss;
	private Context context;
	private OnNoticeChooseImgListener onChooseImgListener;
	private OnSendMessageListener onSendMessListener;

	/**
	 * Codes passed to setDisplayState. A code with no case there falls to default and leaves every
	 * panel as it is.
	 */
	private static final int SEND_IMG = 1;
	private static final int NORMAL_REPLY = 2;
	private static final int ON_SALE_PRODUCT = 3;
	private static final int QUICK_RIGSTER = 4;
	private static final int ADD_ATTACH_CONTENT = 5;
	private static final int CLOSE_ALL = 6;

	private LoadRelplyMessageTask loadReplyTask;
	private GetOnSalePorTask getOnSaleTask;

	public interface OnNoticeChooseImgListener {
		void onNoticeChoose();
	}

	public interface OnSendMessageListener {
		void onSendMess(String type, Object content);
	}

	public void setOnSendMessageListener(OnSendMessageListener mSendMessListener) {
		this.onSendMessListener = mSendMessListener;
	}

	public void setOnNoticeChooseImgListener(
			OnNoticeChooseImgListener noChooseListener) {
		this.onChooseImgListener = noChooseListener;
	}

	public ChactBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initData();
	}

	public ChactBottomView(Context context) {
		super(context);
		this.context = context;
		initData();
	}

	/**
	 * Stores the caller's list before initData, so later product loads clear and fill the caller's
	 * own list.
	 */
	public ChactBottomView(Context context, ArrayList<OnSaleProBean> onSaleList) {
		super(context);
		this.context = context;
		this.mOnSaleList = onSaleList;
		initData();
		LogUtil.i(TAG, "产品个数:" + onSaleList.size());
	}

	/**
	 * initView must run first, because initLoadData and initOnClickListener use the views it looks
	 * up.
	 */
	private void initData() {
		initView();
		initLoadData();
		initOnClickListener();
	}

	private void initView() {
		// Passing this as the root attaches the layout to this LinearLayout, and View.inflate then
		// returns the root, so bottomChactLayout is this view itself.
		bottomChactLayout = (LinearLayout) View.inflate(context,
				R.layout.chact_bottom_view_layout, this);
		addImageView = (ImageView) bottomChactLayout
				.findViewById(R.id.my_chact_add_img);
		sendMess = (ImageView) bottomChactLayout
				.findViewById(R.id.my_chact_send_img);
		chactInputLayout = (RelativeLayout) bottomChactLayout
				.findViewById(R.id.input_content_layout);
		inputContent = (EditText) bottomChactLayout
				.findViewById(R.id.input_content_edittext);
		attachChooseLayout = (LinearLayout) bottomChactLayout
				.findViewById(R.id.my_chat_attach_choose_layout);
		bottomOnSaleLayout = (LinearLayout) bottomChactLayout
				.findViewById(R.id.my_chat_attach_on_sale_layout);
		replyContentListView = (ListView) bottomChactLayout
				.findViewById(R.id.normal_reply_list);
		viewPager = (ViewPager) bottomChactLayout
				.findViewById(R.id.my_chact_viewpager);
		mCirclePageIndicator = (CirclePageIndicator) bottomChactLayout
				.findViewById(R.id.my_chact_indicator);
		sendImg = (ImageView) bottomChactLayout.findViewById(R.id.send_img);
		replyImg = (ImageView) bottomChactLayout
				.findViewById(R.id.normal_reply_img);
		onSaleImg = (ImageView) bottomChactLayout
				.findViewById(R.id.on_sale_img);
		prograss = (ProgressBar) bottomChactLayout
				.findViewById(R.id.on_sale_progress_load_more);
		loadFailImg = (ImageView) bottomChactLayout
				.findViewById(R.id.my_chat_attach_on_sale_failer_img);
		quickRegistImg = (ImageView) bottomChactLayout
				.findViewById(R.id.quick_register_img);

	}

	/**
	 * At most one of the reply list, attachment panel and on-sale panel is left visible.
	 * ADD_ATTACH_CONTENT toggles: the first press shows the attachment panel, switches the icon to
	 * the keyboard image and hides the soft keyboard, and a second press hides the panel and
	 * restores the icon.
	 */
	private void setDisplayState(int Type) {
		switch (Type) {
		case NORMAL_REPLY:
			replyContentListView.setVisibility(View.VISIBLE);
			attachChooseLayout.setVisibility(View.GONE);
			bottomOnSaleLayout.setVisibility(View.GONE);
			break;
		case ON_SALE_PRODUCT:
			replyContentListView.setVisibility(View.GONE);
			attachChooseLayout.setVisibility(View.GONE);
			bottomOnSaleLayout.setVisibility(View.VISIBLE);
			break;
		case CLOSE_ALL:
			replyContentListView.setVisibility(View.GONE);
			attachChooseLayout.setVisibility(View.GONE);
			bottomOnSaleLayout.setVisibility(View.GONE);
			addImageView.setImageResource(R.drawable.chat_btn_voice_selector);
			break;
		case ADD_ATTACH_CONTENT:
			if (attachChooseLayout.getVisibility() == View.GONE) {
				attachChooseLayout.setVisibility(View.VISIBLE);
				LogUtil.i(TAG, "显示");
				addImageView
						.setImageResource(R.drawable.ic_chat_keyboard_normal_btn);
				// Hides the soft keyboard whenever the attachment panel opens, so the two are not
				// shown together.
				closeKeyGuard(addImageView);
			} else {
				LogUtil.i(TAG, "隐藏");
				attachChooseLayout.setVisibility(View.GONE);
				addImageView.setImageResource(R.drawable.chat_btn_voice_selector);
			}
			replyContentListView.setVisibility(View.GONE);
			bottomOnSaleLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	private void closeKeyGuard(View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 隐藏键盘
	}

	private void initLoadData() {
		// The adapter gets the same list instance the reply task later mutates, which is why that
		// task refills the list in place instead of replacing it.
		chactNormalAdapter = new ChactNormalReplyAdapter(context,
				replyContentList);
		replyContentListView.setAdapter(chactNormalAdapter);
	}

	public void initOnClickListener() {
		sendImg.setOnClickListener(this);
		replyImg.setOnClickListener(this);
		onSaleImg.setOnClickListener(this);
		quickRegistImg.setOnClickListener(this);
		addImageView.setOnClickListener(this);
		sendMess.setOnClickListener(this);
		inputContent.setOnClickListener(this);
		loadFailImg.setOnClickListener(this);

		// 把常规回复的内容添加到输入框
		replyContentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Appends the chosen reply to the current text rather than replacing it, for
				// example "Hi " plus "thanks" gives "Hi thanks".
				inputContent.setText(inputContent.getText().toString()
						+ (String) parent.getItemAtPosition(position));

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.input_content_edittext:
			// Panels close only when the probe reports the keyboard was up. Otherwise the tap
			// leaves the panels unchanged.
			if (isPopuInputKeyboard()) {
				LogUtil.i(TAG, "关闭所有");
				setDisplayState(CLOSE_ALL);
			} else {
				LogUtil.i(TAG, "不关闭");
			}
			break;
		case R.id.my_chact_add_img:
			setDisplayState(ADD_ATTACH_CONTENT);
			break;
		case R.id.my_chact_send_img:
			if (onSendMessListener != null) {
				// Sends the raw text, which may be empty, and does not clear the field afterwards.
				onSendMessListener.onSendMess("TXT", inputContent.getText()
						.toString());
			}
			break;
		case R.id.send_img:
			// No null check here, so setOnNoticeChooseImgListener must have been called before
			// this button is tapped.
			onChooseImgListener.onNoticeChoose();
			break;
		case R.id.normal_reply_img:
			// 常规回复
			loadReplyTask = (LoadRelplyMessageTask) new LoadRelplyMessageTask()
					.execute();
			break;
		case R.id.on_sale_img:
			// 在售产品
			getOnSaleTask = (GetOnSalePorTask) new GetOnSalePorTask().execute();
			break;
		case R.id.quick_register_img:
			// 快速注册
			if (onSendMessListener != null) {
				onSendMessListener.onSendMess("URL", "URL");
				// The field is cleared only when a listener received the message.
				inputContent.setText("");
			}
			break;
		case R.id.my_chat_attach_on_sale_failer_img:
			// 加载失败,重新加载在售产品数据
			getOnSaleTask = (GetOnSalePorTask) new GetOnSalePorTask().execute();
			break;
		default:
			break;
		}

	}

	/**
	 * Exposes the input field so callers can read or reset the text.
	 */
	public EditText getEditTtextObj() {
		return inputContent;
	}

	/**
	 * 弹出输入键盘
	 */
	private boolean isPopuInputKeyboard() {
		// hideSoftInputFromWindow returns true only if it actually hid the keyboard. The keyboard
		// is then shown again, so a true result means it was up and is still up.
		boolean flag = false;
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 隐藏键盘
		if (imm.hideSoftInputFromWindow(inputContent.getWindowToken(), 0)) {
			imm.showSoftInput(inputContent, 0); // 显示键盘
			flag = true;
		}
		return flag;
	}

	/**
	 * true shows the pager and its indicator. false hides them and shows the retry image instead.
	 */
	private void setOnSaleViewState(boolean dis) {
		if (dis) {
			loadFailImg.setVisibility(View.GONE);
			mCirclePageIndicator.setVisibility(View.VISIBLE);
			viewPager.setVisibility(View.VISIBLE);
		} else {
			loadFailImg.setVisibility(View.VISIBLE);
			mCirclePageIndicator.setVisibility(View.GONE);
			viewPager.setVisibility(View.GONE);
		}
	}

	/**
	 * Queries the reply table for rows whose z_id equals the current user's operator id, then
	 * fills the reply panel on the UI thread.
	 */
	private class LoadRelplyMessageTask extends AsyncTask<Void, Void, Cursor> {

		@Override
		protected Cursor doInBackground(Void... params) {
			XmsAppication xmapp = (XmsAppication) context
					.getApplicationContext();
			Cursor c = context.getContentResolver().query(DBContent.MessageReply.CONTENT_URI,
					null,
					"z_id=?",
					new String[] { xmapp.getmUser().getAppOperatorId() }, null);

			// A cancelled task gets onCancelled instead of onPostExecute, so the cursor is closed
			// here to avoid leaking it.
			if (this.isCancelled()) {
				c.close();
				c = null;
			}
			return c;
		}

		@Override
		protected void onPostExecute(Cursor cursor) {
			// Clears earlier replies so repeated taps do not duplicate entries.
			if (replyContentList != null && replyContentList.size() > 0) {
				replyContentList.clear();
			}
			if (cursor != null && !cursor.isClosed()) {

				while (cursor.moveToNext()) {
					LogUtil.i(TAG, "有常规回复数据");
					// Appends column 2 of each row, in cursor order.
					replyContentList.add(cursor.getString(2));
				}
				cursor.close();

				// Opens the reply panel only when at least one row was read. Otherwise the
				// listener gets "NO_NORMALREPLY" for both type and content.
				if (replyContentList.size() > 0) {
					setDisplayState(NORMAL_REPLY);
				} else {
					onSendMessListener.onSendMess("NO_NORMALREPLY",
							"NO_NORMALREPLY");
				}
				chactNormalAdapter.notifyDataSetChanged();
				return;
			}

		}

	}

	/**
	 * Fetches products through the application's API manager. ErrorMsg keeps the exception message
	 * so onPostExecute can show it in a toast.
	 */
	private class GetOnSalePorTask extends
			AsyncTask<Void, Void, SaleDocductDto> {
		private String ErrorMsg;

		/**
		 * Shows the progress bar before the background fetch starts. onPostExecute hides it again
		 * in both branches.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			if (prograss != null) {
				prograss.setVisibility(View.VISIBLE);
			}
		};

		@Override
		protected SaleDocductDto doInBackground(Void... params) {
			SaleDocductDto saleDocduct = null;
			try {
				saleDocduct = ((XmsAppication) context
						.getApplicationContext()).getApiManager()
						.getSaleDocduct();
			} catch (MessagingException e) {
				// The result stays null here, which sends onPostExecute to its failure branch.
				ErrorMsg = e.getMessage();
			}
			return saleDocduct;
		}

		protected void onPostExecute(SaleDocductDto result) {
			if (prograss != null) {
				prograss.setVisibility(View.GONE);
			}
			if (result != null) {
				// Refills the shared list in place, then builds a fresh adapter on every load and
				// rebinds the indicator to the pager.
				if (mOnSaleList != null && mOnSaleList.size() > 0) {
					mOnSaleList.clear();
				}
				for (OnSaleProBean onSingle : result.getInfo()) {
					mOnSaleList.add(onSingle);
				}
				onSaleProAdapter = new OnSaleProductAdapter(context,
						mOnSaleList);
				viewPager.setAdapter(onSaleProAdapter);
				mCirclePageIndicator.setViewPager(viewPager);

				LogUtil.i(TAG, "在售产品数量mOnSaleList: " + result.getInfo().size());
				// With zero products, the listener gets "NO_SELLING" and the on-sale panel is not
				// opened.
				if (mOnSaleList.size() == 0) {
					onSendMessListener
							.onSendMess("NO_SELLING", "NO_SELLING");
				} else {

					setDisplayState(ON_SALE_PRODUCT);
					setOnSaleViewState(true);
					// Forwards a product tapped in the pager to the send listener as type
					// "SELLING" with the product bean as content.
					onSaleProAdapter
							.setOnSaleChooseProListener(new OnSaleProductAdapter.OnSaleChooseProListener() {

								@Override
								public void onSaleChoose(
										OnSaleProBean onSaleBean) {
									LogUtil.i(TAG, "监听器接受: "
											+ onSaleBean.getProductUrl());
									if (onSaleBean != null) {
										onSendMessListener.onSendMess("SELLING",
												onSaleBean);
									}
								}
							});
				}

			} else {
				// On failure, shows the error text, opens the on-sale panel and switches it to the
				// retry image. Tapping that image starts a new GetOnSalePorTask.
				Toast.makeText(context, ErrorMsg, Toast.LENGTH_SHORT).show();
				setDisplayState(ON_SALE_PRODUCT);
				setOnSaleViewState(false);
			}

			super.onPostExecute(result);
		};

	}

	/**
	 * Implements OnCloseAttachListener with an empty body, so close notifications do not change
	 * any panel.
	 */
	@Override
	public void onClose() {
	}
}
