/*
 * A chat input bar that inflates a layout with a text field, a send button, an add button and a
 * collapsible attachment panel. The panel holds a grid of action items and a list of saved
 * replies. Typed text and grid actions reach the host through ActionTypeListener. The grid's items
 * live in mItemList, which the grid adapter shares. initFirstAttachItem rebuilds that list on
 * attach and whenever the panel closes. The building-info item swaps it for a server-loaded
 * sub-menu, and the reply item loads saved replies from a content provider on a background task.
 */
package com.welronia.xms.android.ui.clientservice;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.welronia.xms.android.R;
import com.welronia.xms.android.XmsAppication;
import com.welronia.xms.android.db.DBContent;
import com.welronia.xms.android.dto.MenuItemInfoResultBean;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.ItemInfoBean;
import com.welronia.xms.android.ui.clientservice.adapter.ChactNormalReplyAdapter;
import com.welronia.xms.android.ui.clientservice.multichat.ChatBottomMenusAdapter;
import com.welronia.xms.android.util.Config;
import com.welronia.xms.android.util.ImageLoadUtil;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;

import java.util.ArrayList;

/**
 * Compound view that builds its own children in the constructor. Host screens should set the
 * listener before any send or reply action, and call setSendMess before the view is attached.
 */
public class BottomAttachView extends LinearLayout implements View.OnClickListener {

	private final static String TAG = "BottomAttachView";

	private LoadBuilingMenusTask mLoadBulidingTask;

	/** 聊天主要布局 */
	private LinearLayout llChatMainLayout;
	/** 消息发送和添加消息的按钮 */
	private ImageView ivAddAttach;
	private TextView ivSendMess;
	/** 隐藏 和 显示 的图片区域 */
	private RelativeLayout llAttachMainLayout;
	/** 文字输入框，接受输入内容 */
	private EditText etInputContent;
	/** 附加的九宫格图片配置表 */
	private GridView gvAttachContent;
	/** 自定义的GridView控件结合Adapter，需要添加bean对象 */
	private ArrayList<ItemInfoBean> mItemList = new ArrayList<ItemInfoBean>();
	/** 数据源Adapter */
	private ItemInfoAdapter mInfoAdapter;
	/** 显示常用回复表的显示ListView */
	private ListView lvNormalListView;
	/** 常用回复adapter */
	private ChactNormalReplyAdapter chactNormalAdapter;
	/** 常用回复的内容列表 */
	private ArrayList<String> replyContentList;
	/** 操作不同按钮触发的动作与内容（便于区分不同的类型于各自对应的处理） */
	private ActionTypeListener mActionLTypeListener;
	/** 异步加载聊天界面常用回复的界面 */
	private LoadRelplyMessageTask mLoadRelplyMessageTask;
	/** 加载动画 */
	private RelativeLayout rlLoadingLayout;
	/** 用户类型（来自布局属性） */
	private String mUserType;

	/**
	 * Chooses the default grid: when true the building-info item is left out. It is read only
	 * inside initFirstAttachItem, so a change takes effect at the next rebuild (attach, hiding the
	 * panel, or SHOW_NOTHING).
	 */
	private boolean isSendMess;
	
	private ChatBottomMenusAdapter mChatBottomMenusAdapter;
	
	private Context context;
	
	
	public boolean isSendMess() {
		return isSendMess;
	}

	public void setSendMess(boolean isSendMess) {
		this.isSendMess = isSendMess;
	}

	/** UI界面显示的状态：显示主层布局 setDisplayState() */
	public interface ShowType {
		/**
		 * Values accepted by setDisplayState; any other value leaves every view as it is.
		 */
		int SHOW_MAIN_LAYOUT = -1;
		int SHOW_NORMAL_REPLY_LAYOUT = -2;
		int SHOW_NOTHING = -3;
	}

	/** UI界面显示的类型：多人多群聊，单人私聊 */
	public interface Bottom_Type {
		String MULTI_CHAT = "multi_chat";
		String SINGLE_CHAT = "single_chat";
	}
	
	/** 菜单操作的方式类型: 触发设置通知，不同的类型，执行不同的相应操作  setActionType */
	public interface ActionType {
		/**
		 * Item tags matched by equality in the grid click handler and in removeViews, so each
		 * value must stay distinct. For example ACTION_BUILDING_INFO is -1024 * 12 = -12288, while
		 * the later ones are small positive numbers.
		 */
		int ACTION_BUILDING_INFO = -1024 * 12;
		int ACTION_SEND_IMG = -1024 * 4;
		int ACTION_NORMAL_REPLY = -1024 * 8;
		int ACTION_QUICK_REGIST = -1024 * 16;
		int ACTION_BUILDING_SECNOND_INFO = -1024 * 20;
		int ACTION_BUILDING_BASIC_INFO = 5;
		int ACTION_BUILDING_ON_SALE = 0x6;
		int ACTION_BUILDING_CLASSIC = 0x7;
		int ACTION_BUILDING_LIGHTS = 0x8;
		int ACTION_BUILDING_NEWS = 0x9;
		/** 没有常用回复 */
		int ACTION_NO_NORMAL_REPLY = 0x0A;
		int ACTION_SEND_TXT_MESS = 0x0b;
	}

	/**
	 * Reads the first attribute of the bottom_view styleable into mUserType and recycles the
	 * TypedArray. It then builds the views, the adapters and the listeners in that order: initData
	 * needs the views from initLayout, and setListener needs both.
	 */
	public BottomAttachView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray typeA = context.obtainStyledAttributes(attrs,
				R.styleable.bottom_view);
		mUserType = typeA.getString(0);
		typeA.recycle();
		Log.i(TAG, "isSendMess: " + isSendMess);
		initLayout();
		initData(context);
		setListener();
	}

	/**
	 * Constructor for code use; with no attribute set, mUserType stays null.
	 */
	public BottomAttachView(Context context) {
		super(context);
		this.context = context;
		Log.i(TAG, "isSendMess: " + isSendMess);
		initLayout();
		initData(context);
		setListener();
	}

	public void setActionTypeListener(ActionTypeListener pActionTypeListener) {
		mActionLTypeListener = pActionTypeListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/** 初始化布局文件，初始化各控件 */
	public void initLayout() {
		// Inflating with this view as the root attaches the layout's children here, and the call
		// returns this view. The lookups below therefore search this view's own children.
		llChatMainLayout = (LinearLayout) View.inflate(context,
				R.layout.chact_bottom_attach_layout, this);
		ivAddAttach = (ImageView) llChatMainLayout
				.findViewById(R.id.my_chact_add_img);
		ivSendMess = (TextView) llChatMainLayout
				.findViewById(R.id.my_chact_send_img);
		llAttachMainLayout = (RelativeLayout) llChatMainLayout
				.findViewById(R.id.chat_attach_layout);
		etInputContent = (EditText) llChatMainLayout
				.findViewById(R.id.input_content_edittext);
		etInputContent.setFocusable(true);
		etInputContent.requestFocus();
		
		gvAttachContent = (GridView) llChatMainLayout
				.findViewById(R.id.chat_attach_gridview);
		lvNormalListView = (ListView) llChatMainLayout
				.findViewById(R.id.chat_normal_reply_list);
		rlLoadingLayout = (RelativeLayout) llChatMainLayout
				.findViewById(R.id.chat_loading_layout);
		etInputContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Handles both the keyboard's send action and a hardware Enter key. For key events
				// only ACTION_DOWN goes on; the matching up event is consumed with true so the
				// message is not sent twice.
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
						return true;
					}
					InputMethodManager imm = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(etInputContent.getWindowToken(), 0);
					String messString = etInputContent.getText().toString();
					if (!StringUtil.isEmpty(messString)) {
						actionListenerSendMethod(ActionType.ACTION_SEND_TXT_MESS,
								"TXT", messString);
					} else {
						Toast.makeText(context, "发送的消息不能为空", Toast.LENGTH_SHORT).show();
					}
					
					return true;
				}
				return false;
			}
		});
		
		etInputContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Shows exactly one of the two buttons: send when the field has text, add when it
				// is empty or cleared.
				if (s != null && s.toString() != null && !s.toString().equals("")) {
					ivSendMess.setVisibility(View.VISIBLE);
					ivAddAttach.setVisibility(View.GONE);
				} else {
					ivSendMess.setVisibility(View.GONE);
					ivAddAttach.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Rebuilds the default grid. With isSendMess false it holds four items in this order: image,
	 * building info, saved replies, invitation. With true it holds three, without building info.
	 * It then tells the grid adapter, which reads this same list.
	 */
	private void initFirstAttachItem(Context context){
		if (mItemList == null) {
			mItemList = new ArrayList<ItemInfoBean>();
		}
		
		// Clearing first keeps repeated calls (attach, hiding the panel, SHOW_NOTHING) from
		// stacking duplicate entries; the grid always ends with the reply and invitation items.
		if (mItemList.size() > 0) {
			mItemList.clear();
		}
		
		if (isSendMess) {
			addItemBean(ActionType.ACTION_SEND_IMG, "发送图片",
					context.getResources().getDrawable(R.drawable.chat_photo_selector));
		} else {
			addItemBean(ActionType.ACTION_SEND_IMG, "发送图片",
					context.getResources().getDrawable(R.drawable.chat_photo_selector));
			// 楼盘信息（短信群发时不提供）
			addItemBean(ActionType.ACTION_BUILDING_INFO, "楼盘信息",
					context.getResources().getDrawable(R.drawable.tools_house_selector));
		}
		addItemBean(ActionType.ACTION_NORMAL_REPLY, "常用回复",
				context.getResources().getDrawable(R.drawable.chat_answer_selector));
		addItemBean(ActionType.ACTION_QUICK_REGIST, "邀请注册",
				context.getResources().getDrawable(R.drawable.chat_logup_selector));
		// addItemBean only appends to the list, so the grid redraws only after this notify.
		mInfoAdapter.notifyDataSetChanged();
	}
	
	/** 初始化常用回复列表与附加菜单的适配器 */
	private void initData(Context context) {
		// 常用回复的内容
		replyContentList = new ArrayList<String>();
		chactNormalAdapter = new ChactNormalReplyAdapter(context,
				replyContentList);
		lvNormalListView.setAdapter(chactNormalAdapter);
		mInfoAdapter = new ItemInfoAdapter(context, mItemList);
		gvAttachContent.setAdapter(mInfoAdapter);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		Log.i(TAG, "onAttachedToWindow: " + isSendMess);
		// The grid is filled here rather than in the constructor, so a setSendMess call made after
		// construction still decides which items appear.
		initFirstAttachItem(context);
	}

	/**
	 * Appends a new item to the end of the shared list without notifying the adapter; callers must
	 * refresh the grid themselves.
	 */
	public void addItemBean(int pAction, String pName, Drawable pImg) {
		ItemInfoBean iBean = new ItemInfoBean();
		iBean.setActionType(pAction);
		iBean.setName(pName);
		iBean.setDrawable(pImg);

		if (mItemList != null) {
			// 默认放置为末尾
			mItemList.add(iBean);
		}
	}

	/**
	 * 获取楼盘信息的二级菜单的内容
	 * */
	public void getdynamicMenuTask(int pAction) {
		// Only ACTION_BUILDING_INFO starts a load; any other action value does nothing.
		switch (pAction) {
		case ActionType.ACTION_BUILDING_INFO: {
			mLoadBulidingTask = (LoadBuilingMenusTask) new LoadBuilingMenusTask()
					.execute();
			break;
		}
		}
	}

	public EditText getInputContentEdit() {
		if(etInputContent != null){
			return etInputContent;
		}else{
			return null;
		}
	}

	/**
	 * 设置监听事件
	 * */
	private void setListener() {
		ivAddAttach.setOnClickListener(this);
		ivSendMess.setOnClickListener(this);
		etInputContent.setOnClickListener(this);
		// Routes a grid tap by the tapped item's action type. Host-handled actions go to the
		// listener, while building info and saved replies start background loads here.
		gvAttachContent
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 通过动作识别不同的操作
						if (mItemList != null) {
							// Reads through the adapter, so after a building sub-menu load this
							// returns a sub-menu item rather than a default one.
							ItemInfoBean iibBean = (ItemInfoBean) parent
									.getItemAtPosition(position);
							int action = iibBean.getActionType();

							switch (action) {
								// 直接通过listener的回掉到界面，进行操作（楼新闻/楼即时聊天/快速注册等）
								case ActionType.ACTION_SEND_IMG: // 发送图片
								case ActionType.ACTION_QUICK_REGIST: // 快速注册
								// Sub-menu items carry this type after the building load, so a tap
								// on one goes to the host together with the current input text.
								case ActionType.ACTION_BUILDING_SECNOND_INFO: { // 楼盘信息里面的二级菜单
									LogUtil.i(TAG, "SWICH DEFAULT");
									if (mActionLTypeListener != null && iibBean  != null) {
										mActionLTypeListener.action(iibBean,
												etInputContent.getText().toString());
									}
									break;
								}
								
								case ActionType.ACTION_BUILDING_INFO: {//楼盘信息
									LogUtil.i(TAG, "进入楼盘信息");
									getdynamicMenuTask(action);
									break;
								}
								case ActionType.ACTION_NORMAL_REPLY: {
									LogUtil.i(TAG, "异步获取常规回复");
									mLoadRelplyMessageTask = (LoadRelplyMessageTask) new LoadRelplyMessageTask()
											.execute();
									break;
								}
							}
						}
					}
				});
		
		lvNormalListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Appends the chosen reply to the text already typed rather than replacing
						// it. It then closes the panel, which restores the default grid, and
						// brings the keyboard back.
						etInputContent.setText(etInputContent.getText().toString() + (String)parent.getItemAtPosition(position));
						setDisplayState(ShowType.SHOW_NOTHING);
						InputMethodManager inputManager = (InputMethodManager)etInputContent.getContext()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						inputManager.showSoftInput(etInputContent, 0);
					}
				});
	}

	/** 点击控件的操作事件 */
	@Override
	public void onClick(View v) {
		// The add button toggles the panel. The send button sends non-empty text or shows a toast.
		// Tapping the field closes the panel so the keyboard and the panel are not both open.
		switch (v.getId()) {
			case R.id.my_chact_add_img:
				setDisplayState(ShowType.SHOW_MAIN_LAYOUT);
				break;
			case R.id.my_chact_send_img:
				String messString = etInputContent.getText().toString();
				if (!StringUtil.isEmpty(messString)) {
					actionListenerSendMethod(ActionType.ACTION_SEND_TXT_MESS,
							"TXT", messString);
				} else {
					Toast.makeText(context, "发送的消息不能为空", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.input_content_edittext: {
				LogUtil.i("BottomAttachView", "______________click");
				setDisplayState(ShowType.SHOW_NOTHING);
				break;
			}
		}
	}

	/**
	 * Wraps the action type in a new item tagged with the message kind ("TXT" for typed text) and
	 * passes the text to the host. The listener is called without a null check, so it must be set
	 * first.
	 */
	private void actionListenerSendMethod(int pActionType, String pMessType, String normalContent) {
		ItemInfoBean mItemInfoBean = new ItemInfoBean(pActionType);
		mItemInfoBean.setTagId(pMessType);
		mActionLTypeListener.action(mItemInfoBean, normalContent);
	}

	/**
	 * 根据显示状态切换附加区域的显示
	 * 
	 * @param action ShowType 中的状态
	 * 
	 * */
	private void setDisplayState(int action) {
		// SHOW_MAIN_LAYOUT toggles the panel. When it is gone, the panel opens showing the grid
		// and the keyboard is hidden. When it is open, the default grid is rebuilt and the panel,
		// grid and list are all hidden. SHOW_NORMAL_REPLY_LAYOUT swaps the grid for the reply list
		// inside the panel and leaves the panel's visibility alone. SHOW_NOTHING rebuilds the grid
		// and hides the panel.
		switch (action) {
			case ShowType.SHOW_MAIN_LAYOUT: { // 显示主要的main，和隐藏的ListView
				if (llAttachMainLayout.getVisibility() == View.GONE) {
					llAttachMainLayout.setVisibility(View.VISIBLE);
					LogUtil.i(TAG, "显示");
					gvAttachContent.setVisibility(View.VISIBLE);
					lvNormalListView.setVisibility(View.GONE);
					closeKeyGuard(etInputContent);
				} else {
					LogUtil.i(TAG, "隐藏");
					initFirstAttachItem(context);
					llAttachMainLayout.setVisibility(View.GONE);
					gvAttachContent.setVisibility(View.GONE);
					lvNormalListView.setVisibility(View.GONE);
				}
				break;
			}
			case ShowType.SHOW_NORMAL_REPLY_LAYOUT: {// 显示ListView的常用回复内容
				gvAttachContent.setVisibility(View.GONE);
				lvNormalListView.setVisibility(View.VISIBLE);

				break;
			}
			case ShowType.SHOW_NOTHING: { 
				initFirstAttachItem(context); 
				llAttachMainLayout.setVisibility(View.GONE); 
				break; 
			} 
		}
	}
	/**
	 * Hides the soft keyboard for the window holding the given view; the boolean result is not
	 * used.
	 */
	private void closeKeyGuard(View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		boolean hide = imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	/**
	 * hideSoftInputFromWindow returns true only if a keyboard was showing and got hidden. In that
	 * case it is shown again, so this reports whether the keyboard was up while leaving it up.
	 */
	private boolean isPopuInputKeyboard() {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		boolean hide1 = imm.hideSoftInputFromWindow(etInputContent.getWindowToken(), 0);
		if (hide1) {
			imm.showSoftInput(etInputContent, 0);
			return true;
		}
		return false;
	}
	
	/**
	 * 按钮行为触发产生的回调监听，便于在Activity中处理相应的问题
	 * */
	public interface ActionTypeListener {
		/**
		 * @param mIbBean 触发行为的条目
		 * @param normalContent 输入框中的文字内容
		 * */
		public void action(ItemInfoBean mIbBean, String normalContent);
	}

	/** 自定义类的Adapter */
	public class ItemInfoAdapter extends BaseAdapter {

		/**
		 * Starts as the same list object as mItemList, so edits to either are seen by both until
		 * addChildBeanItems assigns a different list.
		 */
		private ArrayList<ItemInfoBean> mItemInfoList;
		private LayoutInflater mLf;
		private Context mContext;

		public ItemInfoAdapter(Context context,
				ArrayList<ItemInfoBean> pItemList) {
			mContext = context;
			mItemInfoList = pItemList;
			mLf = LayoutInflater.from(mContext);
		}
		
		/**
		 * Inserts only at an index that already exists (0 to size-1). Appending at size, or any
		 * insert into an empty list, is ignored. With 4 items, index 3 puts the new item before
		 * the last one, and index 4 does nothing.
		 */
		public void addSingleItem(ItemInfoBean pBean, int pIndex) {
			if (mItemInfoList != null && pIndex <= mItemInfoList.size()-1) {
				mItemInfoList.add(pIndex, pBean);
				notifyDataSetChanged();
			}
		}

		/**
		 * Replaces the adapter's list reference and redraws. The building task passes mItemList
		 * itself, so the two stay the same list.
		 */
		public void addChildBeanItems(ArrayList<ItemInfoBean> pInfoBeans) {
			LogUtil.i(TAG, "pInfoBeans: " + pInfoBeans.size());
			mItemInfoList = pInfoBeans;
			notifyDataSetChanged();
		}

		/**
		 * 删除与指定动作类型对应的条目
		 * 
		 * */
		public void removeViews(Integer... pAction) {
			// Each requested action type is checked against every item. Walking backwards means a
			// removal shifts only items that were already checked, so no match is skipped.
			if (pAction == null || pAction.length == 0)
				return;

			for (int i = 0; i < pAction.length; i++) {
				for (int j = mItemInfoList.size() - 1; j >= 0; j--) {
					if (mItemInfoList.get(j).getActionType() == pAction[i]) {
						mItemInfoList.remove(j);
					}
				}
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mItemInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return mItemInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row position serves as the id, because items have no stable key.
			return position;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup position2) {
			
			BackHolder mHolder;
			
			// Inflates a row and its holder only for a new view. Recycled rows reuse the holder
			// stored in the tag, which skips the findViewById lookups.
			if (contentView == null) {
				contentView = mLf.inflate(
						R.layout.new_media_detail_back_item_layout, null);
				mHolder = new BackHolder();
				mHolder.ivPhoto = (ImageView) contentView
						.findViewById(R.id.new_media_back_user_photo);
				mHolder.tvName = (TextView) contentView.findViewById(R.id.new_media_back_user_name);
				contentView.setTag(mHolder);
			} else
				mHolder = (BackHolder) contentView.getTag();
			
			//判断是否为新闻媒体http图片
			if(mItemInfoList.get(position).getTagId() != null && mItemInfoList.get(position).getTagName() != null){
				//加载图片
				try {
					// Items with both a tag id and a tag name, such as the server's building
					// sub-menu items, load their picture from the tag image URL. The placeholder
					// drawable is set when loading fails or returns no bitmap.
					ImageLoadUtil.getInstance().load(mItemInfoList.get(position).getTagImage(), mHolder.ivPhoto, new ImageLoadingListener() {
						
						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}
						
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							if (view != null) {
								((ImageView)view).setImageResource(R.drawable.common_temp_pro);
							}
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							if (loadedImage != null && view != null) {
								((ImageView)view).setImageBitmap(loadedImage);
							}else {
								((ImageView)view).setImageResource(R.drawable.common_temp_pro);
							}
						}
						
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
				} catch (OutOfMemoryError e) {
					// Errors from the loader, including OutOfMemoryError, are logged here so one
					// failed image does not stop the row from being drawn; the name is still set
					// below.
					LogUtil.e(TAG, "_bitmap OutOfMemoryError useDefault bitmap");
				} catch (Exception e) {
					LogUtil.e(TAG, "加载头像出错");
				}
				mHolder.tvName.setText(mItemInfoList.get(position).getTagName());
			}else {
				// Default grid items use the local drawable and name set by addItemBean.
				mHolder.ivPhoto.setImageDrawable(mItemInfoList.get(position).getDrawable());
				mHolder.tvName.setText(mItemInfoList.get(position).getName());
			}
			return contentView;
		}
	}

	static class BackHolder {
		ImageView ivPhoto;
		TextView tvName;
	}
	
	/** 从本地数据库异步获取常用回复内容 */
	private class LoadRelplyMessageTask extends AsyncTask<Void, Void, Cursor> {
		
		@Override
		protected Cursor doInBackground(Void... params) {
			// Queries every reply column for rows whose z_id matches the signed-in user's operator
			// id. If the task was cancelled meanwhile, the cursor is closed here, because
			// AsyncTask then skips onPostExecute and nothing else would close it.
			XmsAppication xmapp = (XmsAppication) context.getApplicationContext();
			Cursor c = context.getContentResolver().query(DBContent.MessageReply.CONTENT_URI,
					null, "z_id=?", new String[] { xmapp.getmUser().getAppOperatorId() }, null);
			// 代表异步已经被停止了，关闭cursor
			if (isCancelled()) {
				c.close();
				c = null;
			}
			return c;
		}

		@Override
		protected void onPostExecute(Cursor cursor) {
			// 清除原来的缓存数据（如果不添加，后面的常规回复只会在原来的基础上添加，而且数据是重复的啊）
			if (replyContentList != null && replyContentList.size() > 0) {
				// Clearing before the null check means a failed or empty query also drops replies
				// shown earlier.
				replyContentList.clear();
			}

			// 当有缓存数据的情况下，我们进行界面的UI层更新
			if (cursor == null || cursor.isClosed()) {
				return;
			}

			// 正常数据
			while (cursor.moveToNext()) {
				LogUtil.i(TAG, "有常规回复数据");
				// Reads column index 2 of the all-column result, so this depends on the reply text
				// staying at that position in the provider's column order.
				replyContentList.add(cursor.getString(2));
			}
			cursor.close();

			// Replies found switch the panel to the reply list. If there are none, the host gets
			// an ACTION_NO_NORMAL_REPLY item with null text, and the panel stays on the grid.
			if (replyContentList.size() > 0) {
				setDisplayState(ShowType.SHOW_NORMAL_REPLY_LAYOUT);
				chactNormalAdapter.notifyDataSetChanged();
			} else {
				mActionLTypeListener.action(new ItemInfoBean(ActionType.ACTION_NO_NORMAL_REPLY), null);
			}
		}
	}
	
	/** 异步获取楼盘信息列表的数据 */
	private class LoadBuilingMenusTask extends
			AsyncTask<Void, Void, MenuItemInfoResultBean> {

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the request, showing the loading overlay until
			// onPostExecute hides it.
			super.onPreExecute();
			// 转入等待状态
			rlLoadingLayout.setVisibility(View.VISIBLE);
		}

		@Override
		protected MenuItemInfoResultBean doInBackground(Void... params) {
			/** 异步获取楼盘列表的图集 */
			MenuItemInfoResultBean buildingTagsList = null;
			try {
				// A MessagingException from the API is printed and leaves the result null, which
				// onPostExecute reports with an error toast.
				buildingTagsList = ((XmsAppication) context.getApplicationContext()).getApiManager().getBuildingTagsList();
			} catch (MessagingException e) {
				e.printStackTrace();
			}
			return buildingTagsList;
		}

		@Override
		protected void onPostExecute(MenuItemInfoResultBean result) {
			rlLoadingLayout.setVisibility(View.GONE);

			if (result != null) {
				if (result.getInfo().size() > 0) {
					// Clears the shared list, so the default items are gone until
					// initFirstAttachItem runs again when the panel is hidden or SHOW_NOTHING is
					// applied. With 3 tags returned, the grid shows just those 3.
					mItemList.clear();
					// 设置标识Id
					for (ItemInfoBean tagItemBean : result.getInfo()) {
						String realUrl = tagItemBean.getTagImage();
						// Server tag images are relative paths, so the first base URI is put in
						// front of each. Retagging the items as sub-menu entries makes a tap go to
						// the host.
						tagItemBean.setTagImage(Config.Uri.BASE_URIS[0] + realUrl);
						tagItemBean.setActionType(ActionType.ACTION_BUILDING_SECNOND_INFO);
						mItemList.add(tagItemBean);
					}
					mInfoAdapter.addChildBeanItems(mItemList);
				} else {
					// 提示无列表项
					Toast.makeText(context, "暂无菜单列表项",
							Toast.LENGTH_SHORT).show();
					// An empty menu closes the panel, which also restores the default grid.
					setDisplayState(ShowType.SHOW_NOTHING);
				}
			} else {
				// 获取失败
				Toast.makeText(context, "获取列表菜单出现错误",
						Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}
	}
}
