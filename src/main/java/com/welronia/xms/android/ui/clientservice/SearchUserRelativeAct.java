/*
 * Searches locally stored contacts and chat messages for typed text, and shows the matches in two
 * lists. The search button queries two content providers. Each resulting cursor goes to its own
 * SearchListAdapter, and each section is shown or hidden depending on whether it has rows. While
 * binding rows, the adapters copy each row into a position-indexed list. The item click handlers
 * read those lists to open a chat. For chat results, the matched keyword is highlighted, but only
 * after the text view has been laid out and has a real width.
 */
package com.welronia.xms.android.ui.clientservice;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.welronia.xms.android.R;
import com.welronia.xms.android.db.DBContent;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.customer.CustomerAllDataManagerTabActivity;
import com.welronia.xms.android.ui.media.SelfListView;
import com.welronia.xms.android.util.AndroidUtil;
import com.welronia.xms.android.util.BitmapUtil;
import com.welronia.xms.android.util.ImageLoadUtil;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class SearchUserRelativeAct extends BasicLoadedAct implements
		View.OnClickListener {

	private static final String TAG = "SearchUserRelativeAct";

	private RelativeLayout mActLayout;
	private Button mSearchButton;

	private LayoutInflater mLinf;
	private LinearLayout.LayoutParams mLpms;

	private EditText mContent;
	private ImageView mDeleteImg;

	/**
	 * Hold the results of the most recent search; each is handed to an adapter through
	 * changeCursor, and a later search replaces it.
	 */
	private Cursor cursor;
	private Cursor multiCursor;

	private String content;
	private TextView mNotice;

	private EditText contentEdit;

	// 用户搜索结果列表
	private List<SearchInfoItem> userContentList;
	private SelfListView userList;
	// 聊天内容查找结果列表
	private List<SearchInfoItem> chactContentList;
	private SelfListView chatList;
	private SearchListAdapter mSearchUserAdapter;
	private SearchListAdapter mSearchChatAdapter;

	private LinearLayout sLayout;

	private TextView title_1, title_2;

	private Intent typeIntent;

	/**
	 * getArea runs before initUI, so the window width is already the full display width when the
	 * views are looked up.
	 */
	@Override
	protected void onCreate() {
		setContentView(R.layout.common_search_layout);
		typeIntent = getIntent();
		getArea();
		initUI();
	}

	public void initUI() {
		mLinf = LayoutInflater.from(this);
		mLpms = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// Both lists must exist before the adapters bind any rows, because putItem writes into
		// them.
		userContentList = new ArrayList<SearchUserRelativeAct.SearchInfoItem>();
		chactContentList = new ArrayList<SearchUserRelativeAct.SearchInfoItem>();

		mDeleteImg = (ImageView) findViewById(R.id.search_delete_content);
		mDeleteImg.setOnClickListener(this);

		mSearchButton = (Button) findViewById(R.id.search_btton);
		mSearchButton.setOnClickListener(this);

		sLayout = (LinearLayout) findViewById(R.id.search_main_layout);

		mActLayout = (RelativeLayout) findViewById(R.id.search_act_layout);

		mContent = (EditText) findViewById(R.id.search_content_edittext);
		mContent.addTextChangedListener(new TextChangeWatcher(this));

		title_1 = (TextView) findViewById(R.id.search_1_title);
		title_2 = (TextView) findViewById(R.id.search_2_title);

		mNotice = (TextView) findViewById(R.id.search_haveno_data_notice);
		userList = (SelfListView) findViewById(R.id.search_user_list);
		chatList = (SelfListView) findViewById(R.id.search_chatcontent_list);

		// The type string picks the binding branch in bindView: "chact" gets date formatting and
		// highlighting, and any other value gets the plain layout.
		mSearchUserAdapter = new SearchListAdapter(mAppContext, "user");
		userList.setAdapter(mSearchUserAdapter);
		userList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (userContentList != null) {
					LogUtil.i(TAG,
							"用户列表点击 ："
									+ userContentList.get(position).userName);
					// Opens the chat for the tapped contact with -1L as the last argument, while
					// the chat list passes the row's mId instead, then closes this screen.
					ChatActivity
							.actionChatActivity(
									SearchUserRelativeAct.this,
									userContentList.get(position).mCid,
									userContentList.get(position).userName,
									userContentList.get(position).picUrl,
									userContentList.get(position).memberId,
									userContentList.get(position).newMsgNum, -1L);

					finish();
				}

			}
		});
		mSearchChatAdapter = new SearchListAdapter(mAppContext, "chact");
		chatList.setAdapter(mSearchChatAdapter);
		chatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (chactContentList != null) {
					LogUtil.i(TAG,
							"聊天信息列表点击 ："
									+ chactContentList.get(position).userName);
					ChatActivity.actionChatActivity(SearchUserRelativeAct.this,
							chactContentList.get(position).mCid,
							chactContentList.get(position).userName,
							chactContentList.get(position).picUrl,
							chactContentList.get(position).memberId,
							chactContentList.get(position).newMsgNum,
							chactContentList.get(position).mId);
					finish();
				}

			}
		});
		// A missing "searchType" extra gives -1, which falls into the default branch, so the hint
		// and titles stay as the layout defines them.
		if (typeIntent != null) {
			changeActState(typeIntent.getIntExtra("searchType", -1));
		}
	}

	/**
	 * @param type
	 *            搜索的类别：单纯搜索用户，还是搜索消息记录
	 */
	public void changeActState(int type) {
		// 1027 applies the chat-search hint and section titles, and 1028 applies the user-search
		// ones; each view is null-checked, so calling this before initUI finds the views changes
		// nothing.
		switch (type) {
		case 1027:
			if (mContent != null) {
				mContent.setHint(getString(R.string.common_search_chat_eidithinit_notice));
			}
			if (title_1 != null) {
				title_1.setText(getString(R.string.common_search_chat_title_1));
			}
			if (title_2 != null) {
				title_2.setText(getString(R.string.common_search_chat_title_2));
			}
			break;
		case 1028:
			if (mContent != null) {
				mContent.setHint(getString(R.string.common_search_user_eidithinit_notice));
			}
			if (title_1 != null) {
				title_1.setText(getString(R.string.common_search_user_title_1));
			}
			if (title_2 != null) {
				title_2.setText(getString(R.string.common_search_user_title_2));
			}
			break;
		default:
			LogUtil.i(TAG, "搜索类型不存在....");
			break;
		}
	}

	public void addSearchResult(Object result) {

	}

	/**
	 * Stretches this activity's window to the default display's full width and leaves the height
	 * unchanged.
	 */
	public void getArea() {
		WindowManager wm = this.getWindowManager();
		Display d = wm.getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.width = d.getWidth();

		getWindow().setAttributes(p);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_delete_content:
			if (mContent != null)
				mContent.setText("");
			break;
		case R.id.search_btton:
			// The keyboard is hidden before anything else, so it also closes when the empty-text
			// path finishes the activity.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mContent.getWindowToken(), 0);
			content = mContent.getText().toString().trim();
			// After trim the text cannot be null; an empty box makes the button act as cancel,
			// matching the label the text watcher sets.
			if (content == null || "".equalsIgnoreCase(content)) {
				finish();
				break;
			}
			// With no logged-in user, nothing is queried and the lists keep whatever they showed
			// before.
			if (mAppContext.getmUser() != null) {
				if (mActLayout != null) {
					mActLayout.setBackgroundResource(R.color.common_bg_white);
				}
				// When a user is present, the contact query is limited to rows whose z_id equals
				// the operator id, and the LIKE clause is appended after "and".
				String addLimit = "";
				if (mAppContext != null && mAppContext.getmUser() != null) {
					addLimit = "z_id="
							+ mAppContext.getmUser().getAppOperatorId()
							+ " and ";
				}
				// The escaped text goes between % wildcards, and ESCAPE '\' makes the backslashes
				// added by escapeHelper mark literal characters; matches are ordered by
				// new_mess_id, highest first.
				cursor = getContentResolver().query(
						DBContent.Contact.CONTENT_URI,
						null,
						addLimit
								+ " user_name LIKE '%"
								+ escapeHelper(content)
								+ "%'"
								+ " ESCAPE"
								+ "'"
								+ "\\"
								+ "'"
						, null, "new_mess_id DESC ");

				// The multi-query URI receives its parameters only as selection arguments, in this
				// order: escaped text, operator id, current time, and last-month time.
				multiCursor = getContentResolver().query(
						DBContent.Contact.CONTENT_MULTIQUERY_URI,
						null,
						null,
						new String[] {
								escapeHelper(content),
								mAppContext.getmUser().getAppOperatorId(),
								AndroidUtil.getCurrentTime(),
								AndroidUtil.getLasMouthTime() }, null);
				// changeCursor swaps the adapter's data, and CursorAdapter closes the cursor it
				// replaces; moveToFirst only decides whether the section and its title are shown.
				if (cursor != null && !cursor.isClosed()) {
					mSearchUserAdapter.changeCursor(cursor);
					if (cursor.moveToFirst()) {
						setUserListState(true);
					} else {
						setUserListState(false);
					}
				} else {
					LogUtil.i(TAG, "related cursor is null");
				}
				if (multiCursor != null && !multiCursor.isClosed()) {
					mSearchChatAdapter.changeCursor(multiCursor);
					if (multiCursor.moveToFirst()) {
						LogUtil.i(TAG,
								"multiCursor：———" + multiCursor.getCount());

						setChatListState(true);
					} else {
						setChatListState(false);
					}
				} else {
					LogUtil.i(TAG, "related multiCursor is null");
				}
				// The "no data" notice appears only when both queries are empty; one non-empty
				// section is enough to hide it.
				if (!multiCursor.moveToFirst() && !cursor.moveToFirst()) {
					LogUtil.i(TAG, "cursor and multiCursor have no data");
					mNotice.setVisibility(View.VISIBLE);
				} else {
					mNotice.setVisibility(View.GONE);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 帮助转义所输入的字符串，防止搜索在like中的关键字
	 * 
	 */
	public static String escapeHelper(String mess) {
		// Returns null, not an empty string, for null or empty input.
		if (mess == null || "".equalsIgnoreCase(mess)) {
			return null;
		}
		String temp = "";
		// Each of % _ [ ] ^ gets a preceding backslash, and single quotes are then doubled for the
		// SQL literal; for example 50%_o'k becomes 50\%\_o''k.
		for (int i = 0; i < mess.length(); i++) {
			if (mess.charAt(i) == '%' || mess.charAt(i) == '_'
					|| mess.charAt(i) == '[' || mess.charAt(i) == ']'
					|| mess.charAt(i) == '^') {
				temp = temp + "\\" + mess.charAt(i);
			} else {
				temp = temp + mess.charAt(i);
			}
		}
		return temp.replace("'", "''");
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

		/**
		 * Only the button label reacts to typing: non-blank text shows "搜索" and blank or
		 * whitespace-only text shows "取消", matching the search-or-finish choice in onClick.
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String str = s.toString().trim();
			if (str != null && !"".equalsIgnoreCase(str)) {
				mSearchButton.setText("搜索");
			} else {
				mSearchButton.setText("取消");
			}
		}
	}

	/**
	 * Binds both result lists to the same row layout and reads columns by fixed index, so each
	 * cursor given to it must return its columns in the order listed below.
	 */
	class SearchListAdapter extends CursorAdapter {

		private LayoutInflater mInflater;

		private Context mContext;
		private String Type;

		/**
		 * Column positions shared by the contact cursor and the multi-query cursor; a query that
		 * reorders or drops columns shifts every field read in bindView.
		 */
		public final static int CONTENT_ID_COLUMN = 0;
		public final static int CONTENT_MCID_COLUMN = 1;
		public final static int CONTENT_USERNAME_COLUMN = 2;
		public final static int CONTENT_CONTENT_COLUMN = 3;
		public final static int CONTENT_TIME_COLUMN = 4;
		public final static int CONTENT_NEWMSGNUM_COLUMN = 5;
		public final static int CONTENT_PICURL_COLUMN = 6;
		public final static int CONTENT_MEMBER_ID_COLUMN = 7;
		public final static int CONTENT_CREATE_TIME = 8;

		public SearchListAdapter(Context context, String type) {
			// Starts with no cursor, so nothing is shown until onClick calls changeCursor; the
			// true flag turns on automatic requery.
			super(context, null, true);
			this.mContext = context;
			this.Type = type;
			mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			// A fresh item is built for every bind, so the header click listener captures the
			// values of this exact row.
			final SearchInfoItem infoItem = new SearchInfoItem();
			TextView nameTxt = (TextView) view.findViewById(R.id.client_name);
			TextView contentTxt = (TextView) view
					.findViewById(R.id.client_content);
			TextView dateTxt = (TextView) view.findViewById(R.id.client_date);
			TextView newMsgNumTxt = (TextView) view
					.findViewById(R.id.common_icon_num);
			ImageView userHeaderIconImg = (ImageView) view
					.findViewById(R.id.common_icon_img);
			infoItem.mId = cursor.getLong(CONTENT_ID_COLUMN);
			infoItem.mCid = cursor.getString(CONTENT_MCID_COLUMN);
			infoItem.userName = cursor.getString(CONTENT_USERNAME_COLUMN);
			infoItem.content = cursor.getString(CONTENT_CONTENT_COLUMN);
			infoItem.time = cursor.getString(CONTENT_TIME_COLUMN);
			infoItem.newMsgNum = cursor.getInt(CONTENT_NEWMSGNUM_COLUMN);
			infoItem.picUrl = cursor.getString(CONTENT_PICURL_COLUMN);
			infoItem.memberId = cursor.getString(CONTENT_MEMBER_ID_COLUMN);
			infoItem.createTime = cursor.getString(CONTENT_CREATE_TIME);

			nameTxt.setText(infoItem.userName);
			// Chat rows show the formatted create time and highlight the current search text,
			// while other rows show the raw time column and plain content.
			if (Type.equals("chact")) {
				if (infoItem.createTime != null
						&& !"".equals(infoItem.createTime)) {
					dateTxt.setText(StringUtil.getMonthDate(infoItem.createTime));
				} else {
					dateTxt.setText("");
				}
				// Uses the live, trimmed text of the edit box, so the highlight follows what is
				// typed now, even if that differs from the text that was searched.
				displayHighLight(contentTxt, mContent.getText().toString()
						.trim(), infoItem.content);
				// Each bind stores its row at the cursor position in the shared list that the
				// item click handlers index by position.
				putItem(chactContentList, cursor.getPosition(), infoItem);
			} else {
				if (infoItem.time != null && !"".equals(infoItem.time)) {
					dateTxt.setText(infoItem.time);
				} else {
					dateTxt.setText("");
				}
				putItem(userContentList, cursor.getPosition(), infoItem);
				contentTxt.setText(infoItem.content);
			}
			// Hides the content line when binding left it empty, so rows without content do not
			// keep a blank gap.
			if (contentTxt.getText().toString() != null
					&& !contentTxt.getText().toString().equals("")) {
				contentTxt.setVisibility(View.VISIBLE);
			} else {
				contentTxt.setVisibility(View.GONE);
			}
			// The load runs asynchronously; on success the bitmap is made round, and a null bitmap
			// falls back to the default user drawable.
			try {

				ImageLoadUtil.getInstance().load(infoItem.picUrl,
						userHeaderIconImg, new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								if (loadedImage != null) {
									((ImageView) view)
											.setImageBitmap(BitmapUtil
													.toRoundBitmap(loadedImage));
								} else {
									((ImageView) view)
											.setImageResource(R.drawable.user_man);
								}

							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {

							}
						});
			} catch (OutOfMemoryError e) {
				LogUtil.e("ClientServieMain",
						"_bitmap OutOfMemoryError useDefault bitmap");
			}

			// The unread count is read into the item but never shown in these lists.
			newMsgNumTxt.setVisibility(View.GONE);

			userHeaderIconImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LogUtil.i(TAG, "头像点击");
					// Rows whose name is "游客", or that have no member id, only log on header click
					// and open nothing.
					if (!"游客".equals(infoItem.userName)
							&& infoItem.memberId != null) {
						LogUtil.i(TAG, "点击用户的用户名： " + infoItem.userName);
						CustomerAllDataManagerTabActivity
								.actioinToCustomerAllDataManagerTabAct(
										SearchUserRelativeAct.this,
										infoItem.memberId, infoItem.userName);
					} else {
						LogUtil.i(TAG, "点击的用户是游客");
					}
				}
			});

		}

		/**
		 * Pads the list with nulls up to the position and then writes the item, so rows can be
		 * bound in any order; for example, position 2 on an empty list gives [null, null, item].
		 */
		private void putItem(List<SearchInfoItem> list, int position,
				SearchInfoItem item) {
			while (list.size() <= position) {
				list.add(null);
			}
			list.set(position, item);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			View view = mInflater.inflate(R.layout.client_list_item, parent,
					false);

			return view;
		}

	}

	/**
	 * Plain holder for one cursor row, filled in bindView and read back by the click handlers.
	 */
	public class SearchInfoItem {
		public String userName;
		public String content;
		public String time;
		public int newMsgNum;
		public String picUrl;
		public String memberId;
		public String createTime;
		public String mCid;
		public long mId;

	}

	/**
	 * Shows or hides the user list together with its title; if either view is missing, nothing
	 * changes.
	 */
	public void setUserListState(boolean haveData) {
		if (userList != null && title_1 != null) {
			if (haveData) {
				userList.setVisibility(View.VISIBLE);
				title_1.setVisibility(View.VISIBLE);
			} else {
				userList.setVisibility(View.GONE);
				title_1.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Same as setUserListState, applied to the chat list and the second title.
	 */
	public void setChatListState(boolean haveData) {
		if (chatList != null && title_2 != null) {
			if (haveData) {
				chatList.setVisibility(View.VISIBLE);
				title_2.setVisibility(View.VISIBLE);
			} else {
				chatList.setVisibility(View.GONE);
				title_2.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 设置文本高亮的方法
	 * 
	 *            显示的view
	 *            <param name="content"
	 *            >需要显示的文字</param>
	 *            <param name="searchContent"
	 *            >需要高亮的文字</param>
	 */
	public void setHighLightTxt(TextView view, String content,
			String searchContent, int viewWidth) {
		// Shortens the content to about the number of characters that fit in viewWidth, using the
		// average character width, and colors the first case-insensitive match green.
		if (searchContent == null || "".equals(searchContent)) {
			LogUtil.i(TAG, "内容为空");
		} else {
			if (content != null && !"".equals(content)) {
				int startindex = getIndex(searchContent, content);
				LogUtil.i(TAG, "获得高亮的位置____: " + startindex);
				if (startindex >= 0) {
					if (view != null) {
						// 获得整个文字内容的占据的宽度，并且计算出平均每一个字的宽度
						int contentWidth1 = (int) view.getPaint().measureText(
								content);

						LogUtil.d(TAG, "content:" + content
								+ " content.length():" + content.length()
								+ "  contentWidth1:" + contentWidth1);

						// 通过上面平均字宽，计算出控件的宽度，能够显示下的文字个数
						int count = viewWidth / (contentWidth1 / content.length());
						LogUtil.d(TAG, "整个: " + "contentWidth2:" + contentWidth1
								+ " viewWidth:" + viewWidth);

						// 关键字按字面匹配，不作为正则表达式
						String searchRegex = "(?iu)(" + Pattern.quote(searchContent) + ")";

						// 如果显示文字内容的宽度小于控件的宽度，说明整个文字内容都能显示
						if (contentWidth1 < viewWidth) {
							// 将第一个关键字用其他的颜色表示
							view.setText(Html.fromHtml(content.replaceFirst(
									searchRegex,
									"<font color=#5db43b>$1</font>")));
							LogUtil.d(TAG, "整个");
						}
						// 如果整个文字内容的宽度大于控件的宽度，说明文字内容已经超过的控件的显示内容
						else {
							LogUtil.d(TAG, "count:" + count + " startindex:"
									+ startindex + " content.length() - "
									+ "startindex:"
									+ (content.length() - startindex));
							// 获得关键字的宽度
							int contentWidth2 = (int) view.getPaint()
									.measureText(searchContent);
							// 关键字大约占据的字数
							int searchContentWidth2 = contentWidth2
									/ (contentWidth1 / content.length());
							// 如果关键字的位置位于显示的前面部分
							if (startindex + searchContentWidth2 < count) {
								LogUtil.d(TAG, "前面");
								view.setText(Html
										.fromHtml((content.substring(0, count)
												+ "....").replaceFirst(
												searchRegex,
												"<font color=#5db43b>$1</font>")));
							}
							// 如果关键字的位置位于显示的后面部分
							else if (content.length() - startindex < count) {
								LogUtil.d(TAG, "后面");
								view.setText(Html.fromHtml(
										"..."
												+ content.substring(
														content.length()
																- (count -2),
														content.length())
														.replaceFirst(
																searchRegex,
																"<font color=#5db43b>$1</font>")));
							}
							// 如果关键字的位置位于显示的中间部分
							else {
								// At index 10, neither earlier test holds, so characters 6 to 17
								// are shown: start 10+1-6+1=6 and end 10+1+6+1=18, centred on the
								// keyword.
								LogUtil.d(TAG, "中间");
								view.setText(Html.fromHtml(("..."
										+ content.substring(startindex
												+ (searchContentWidth2 / 2) - count
												/ 2 + 1, startindex
												+ (searchContentWidth2 / 2)
												+ count / 2 + 1) + "...")
										.replaceFirst(searchRegex,
												"<font color=#5db43b>$1</font>")));
							}
						}
					}
				} else {
					// When the keyword does not occur, the full content is shown without
					// highlighting.
					if (view != null) {
						view.setText(content);
					}
				}
				view.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Case-insensitive position of check inside main, with both lowercased first; returns -1 if
	 * either string is null or there is no match.
	 */
	public int getIndex(String check, String main) {
		int index = -1;
		if (check != null && main != null) {
			main = main.toLowerCase();
			check = check.toLowerCase();
			index = main.indexOf(check);
		}
		return index;
	}

	/**
	 * Measures specContent by placing it in the view, then restores content; despite the name of
	 * the helper it calls, the returned number is a width in pixels.
	 */
	public int getSpecContentWidth(TextView view, String specContent,
			String content) {
		int len = 0;
		if (view != null && specContent != null) {
			view.setText(specContent);
			len = getViewContentHeight(view);
			view.setText(content);
		}
		return len;
	}

	/**
	 * Measures the view with no size limit in either direction and returns the width it measures,
	 * which is the natural single-line width of its text.
	 */
	public int getViewContentHeight(TextView child) {
		int width = 0;
		if (child != null) {
			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			child.measure(w, h);

			width = child.getMeasuredWidth();
		}
		return width;
	}

	/**
	 * Shows the plain content first and waits for a layout pass that gives the view a non-zero
	 * width; setHighLightTxt needs that width for its character-count maths.
	 */
	public void displayHighLight(final TextView view, final String searchContent,
			final String content) {
		if (view != null && searchContent != null && content != null) {
			view.setText(content);
			ViewTreeObserver vto2 = view.getViewTreeObserver();
			vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// The listener removes itself the first time a width is known, so the
					// highlight runs only once per bind.
					if (view.getWidth() != 0) {
						view.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						setHighLightTxt(view, content, searchContent,
								view.getWidth());
					}
				}
			});
		}
	}

}
