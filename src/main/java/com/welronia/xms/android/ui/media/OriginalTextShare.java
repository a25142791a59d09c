/*
 * Lets a user compose an original article with a title, body, optional picture and a public-number
 * switch, then either save it as a local draft or hand it to a share-method window. On creation a
 * background task fetches the server's menu list and restores the stored menu choice only if that
 * name is still in the list. onClick starts the picker, draft-box, menu and share activities.
 * Their answers come back through onActivityResult, which fills the form. Saving runs on a worker
 * thread that writes to the DraftBox content provider and reports back through the handler, which
 * shows a toast.
 */
package com.welronia.xms.android.ui.media;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.welronia.xms.android.R;
import com.welronia.xms.android.db.DBContent;
import com.welronia.xms.android.dto.media.CurrentTaskListBean;
import com.welronia.xms.android.dto.media.MenuDtoList;
import com.welronia.xms.android.dto.media.OraginalTaskListStatisticsDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.util.AndroidUtil;
import com.welronia.xms.android.util.BitmapUtil;
import com.welronia.xms.android.util.FileUtil;
import com.welronia.xms.android.util.ImageLoadUtil;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;
import com.welronia.xms.android.util.ToastTools;

import java.util.List;

/**
 * 原创软文
 */
public class OriginalTextShare extends BasicLoadedAct implements
		View.OnClickListener {

	private static final String TAG = "OriginalTextShare";

	/**
	 * Outcome codes carried in msg.obj of a HANDLER_MESSAGE_SAVE_COMPLETE message; the handler
	 * compares them to choose the toast.
	 */
	private static final int DRAFT_BOX_FULL = 0;
	private static final int DRAFT_BOX_SAVE_FAIL = 1;
	private static final int DRAFT_BOX_SAVE_SUCCESS = 2;
	private static final int HANDLER_MESSAGE_SAVE_COMPLETE = -1;
	/**
	 * A save is refused once the operator already has more than this many rows, so at most 20 are
	 * stored: a count of 19 still inserts and reaches 20, while a count of 20 is reported full.
	 */
	private static final int MAX_DRAFT_BOX_COUNT = 19;

	private EditText mTextTitle;
	private EditText mTextContent;
	private RelativeLayout mRelativeLayout;// 选择尾款网站外部布局
	private RelativeLayout mRelativeLayoutSelect;// 尾款网站选择框
	private ToggleButton mToggleButton;
	private Button mShareButton;
	private Button mSaveButton;
	private ImageView mPickImg; // 选择图片的按钮
	private Bitmap mImage;
	private ContentResolver mContentResolver;
	private Bitmap image;
	/**
	 * Held as the text "true" or "false" because it is written into drafts and into the share bean
	 * as a string; the toggle listener and the draft restore both change it.
	 */
	private String isshowpublicno = "true";// 显示
	private String isVisible = "false";// 是否选中
	private String menuName;//菜单名称
	private String menuValue;//菜单值
	// 尾款网用户带出 信息 用于跳转到分享选择窗口
	private CurrentTaskListBean CurrentTaskListBean;
	String ErrorMsg;
	/**
	 * Sent with the share intent; the camera and album branches set it to false once a picture
	 * loads.
	 */
	private boolean isNoImage;// 是否没有选择及拍照图片
	/**
	 * Created with the activity on the main thread, so handleMessage runs there; the save worker
	 * thread only sends messages to it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_MESSAGE_SAVE_COMPLETE:
				if (((Integer) msg.obj) == DRAFT_BOX_FULL) {
					ToastTools.show(OriginalTextShare.this, "草稿箱已满，保存失败");
				} else if (((Integer) msg.obj) == DRAFT_BOX_SAVE_SUCCESS) {
					ToastTools.show(OriginalTextShare.this, "保存成功");
				} else if (((Integer) msg.obj) == DRAFT_BOX_SAVE_FAIL) {
					ToastTools.show(OriginalTextShare.this, "保存失败");
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate() {
		setContentView(R.layout.original_text_share_a);
		// The lookup's onPostExecute only sets menuName and menuValue or shows a toast, so it does
		// not rely on the views built by initView.
		new OraginalTaskInfo().execute();
		initView();
	}

	private void initView() {
		mContentResolver = getContentResolver();

		mSaveButton = (Button) findViewById(R.id.save_button);
		mSaveButton.setOnClickListener(this);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		mPickImg = (ImageView) findViewById(R.id.add_photo_img);
		mPickImg.setOnClickListener(this);
		mShareButton = (Button) findViewById(R.id.button_share);
		mShareButton.setOnClickListener(this);
		mTextTitle = (EditText) findViewById(R.id.relate_title);
		mTextContent = (EditText) findViewById(R.id.text_want_to_say);
		mToggleButton = (ToggleButton) findViewById(R.id.toggle_button);
		mToggleButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						// isChecked is ignored; the listener flips the stored string and pairs
						// open_2 with "false" and open with "true", the same pairing the draft
						// restore uses.
						if (isshowpublicno.equals("true")) {
							mToggleButton.setBackgroundResource(R.drawable.open_2);
							isshowpublicno = "false";
						} else {
							mToggleButton.setBackgroundResource(R.drawable.open);
							isshowpublicno = "true";
						}
					}
				});
		mRelativeLayout = (RelativeLayout) this
				.findViewById(R.id.select_weiguangwang_web);
		mRelativeLayoutSelect = (RelativeLayout) this
				.findViewById(R.id.select_relativilayout);
		mRelativeLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
			finish();
			break;
		case R.id.save_button:
			// isBlank returns true when at least one of title and body has text; only then is a
			// draft saved.
			if (isBlank()) {
				showDialog();
				new Thread() {
					public void run() {
						Message message = Message.obtain();
						ContentValues values = new ContentValues();
						// Rows are keyed by the logged-in operator id, which also scopes the count
						// query below.
						values.put("id", mAppContext
								.getmUser().getAppOperatorId());
						values.put("title", mTextTitle
								.getText().toString());
						values.put("content", mTextContent
								.getText().toString());
						values.put("showpublicno", OriginalTextShare.this.isshowpublicno);
						values.put("time", System
								.currentTimeMillis() + "");
						Cursor mCursor = mContentResolver.query(
								DBContent.DraftBox.CONTENT_URI, null, "id=?",
								new String[] { mAppContext.getmUser()
										.getAppOperatorId() }, null);
						// 根据登陆用户id判断是否草稿箱中存多了
						int draftCount = mCursor.getCount();
						mCursor.close();
						if (draftCount > MAX_DRAFT_BOX_COUNT) {
							message.obj = DRAFT_BOX_FULL;
						} else {
							// The image file is named after the current millisecond time, so each
							// save writes a separate file; the row stores the path as external
							// storage plus /tempImageFiles/ plus that name.
							String imageName = System.currentTimeMillis()
									+ ".jpg";
							FileUtil.getInstanceFileUtil().setDirPath(
									"tempImageFiles");// 创建缓存目录
							// Without a picture the row gets no image value.
							if (mImage != null) {// 不为空才保存
								Bitmap mBitmap = BitmapUtil.comp(mImage);
								FileUtil.getInstanceFileUtil().store(imageName,
										mBitmap);
								values.put(
										"image",
										Environment.getExternalStorageDirectory()
												+ "/tempImageFiles/"
												+ imageName);
							}
							// 存图片的地址测试
							LogUtil.d("草稿箱图片地址", Environment
									.getExternalStorageDirectory()
									+ "/tempImageFiles/" + imageName);
							// A null Uri from insert is reported as a save failure.
							Uri uri = mContentResolver.insert(
									DBContent.DraftBox.CONTENT_URI, values);
							if (uri != null) {
								message.obj = DRAFT_BOX_SAVE_SUCCESS;
							} else {
								message.obj = DRAFT_BOX_SAVE_FAIL;
							}
						}
						// The handler is messaged before the progress dialog is dismissed.
						message.what = HANDLER_MESSAGE_SAVE_COMPLETE;
						handler.sendMessage(message);
						dismissDialog();
					}
				}.start();
			}
			break;
		case R.id.button_share:
			Intent intent = new Intent(OriginalTextShare.this,
					SelectShareMethodWindow.class);
			// Sharing needs only a title, while saving accepts a body alone.
			if (isRequired()) {
				CurrentTaskListBean = new CurrentTaskListBean();
				CurrentTaskListBean.setIsshowpublicno(isshowpublicno);
				CurrentTaskListBean.setMenuvalue(menuValue);
				// Summary and content both receive the body text.
				CurrentTaskListBean
						.setSummary(mTextContent.getText().toString());
				CurrentTaskListBean
						.setContent(mTextContent.getText().toString());
				CurrentTaskListBean.setTitle(mTextTitle.getText().toString());
				intent.putExtra("data", CurrentTaskListBean);
				intent.putExtra("isNoImage", isNoImage);
				intent.putExtra("com.welronia.android.xms.TEXT_TYPE_EXTRA",
						SelectShareMethodWindow.TEXT_CREATE);
				// The request codes used here (100, 1000, 1, 1029) are never read back, since
				// onActivityResult tells the callers apart by result code.
				startActivityForResult(intent, 100);
			}
			break;
		case R.id.add_photo_img:
			if (!AndroidUtil.isSDCardAvailable()) {
				ToastTools.show(this, "未装载SD卡,无法添加图片");
			} else {
				intent = new Intent(OriginalTextShare.this,
						SelectPicPopupWindow.class);
				startActivityForResult(intent, 1000);
			}
			break;

		case R.id.title_right:
			intent = new Intent(this, DraftBoxActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.select_weiguangwang_web:
			intent = new Intent(OriginalTextShare.this, WeiguanwangWeb.class);
			// The current menu name is passed only when one is already set.
			if (!StringUtil.isEmpty(menuName)) {
				intent.putExtra("menuName", menuName);
			}
			startActivityForResult(intent, 1029);
			break;
		default:
			break;
		}
	}

	// 获取选择窗口传递过来的标题,正文
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		LogUtil.i(TAG, "图片回调: " + resultCode);
		// This switches on resultCode, not requestCode. Each picker reports its source here: 1001
		// for the camera, 1002 or 1032 for the album, 2 for a draft, 1 for a micro-site menu, and
		// -1000 when reading a draft failed.
		switch (resultCode) {
		case 1001:
			// 得到拍照照片
			if (data.getIntExtra("resultCode", -1) == RESULT_OK) {
				try {
					String pathUrl = data.getStringExtra("PicPath");

					LogUtil.i(TAG, "拍照： " + pathUrl);
					Bitmap bmps = (Bitmap) BitmapUtil.DecodeBitmap(pathUrl);
					mPickImg.setImageBitmap(bmps);
					mImage = bmps;
					isNoImage = false;
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			break;
		case 1032:
			// No break: after taking isNoImage from the picker, 1032 runs the same album code as
			// 1002, which sets it to false once the picture loads.
			isNoImage = data.getBooleanExtra("isNoImage", false);
		case 1002:
			LogUtil.i(TAG, "从相册获取图片");
			try {
				Uri uri = (Uri) data.getParcelableExtra("PicPathUri");// 相册获取照片地址
				LogUtil.i(TAG, "从相册获取图片的地址： " + uri.toString());
				// The album Uri is loaded through ImageLoadUtil with common_add_icon as
				// placeholder; mImage changes only when a bitmap comes back, and a copy is then
				// written to mFileCache with 240 as the maximum width.
				image = ImageLoadUtil.getInstance().loadBitmap(uri.toString(),
						null, R.drawable.common_add_icon);
				if (null != image) {
					// 显示选择图片 进入方式
					mPickImg.setImageBitmap(image);
					mImage = image;
				}
				BitmapUtil.saveBitmapToMaxWidth(mFileCache, image, 240f);
				isNoImage = false;
			} catch (Exception e) {
				LogUtil.i(TAG, "从相册获取图片出错");
			}
			break;
		// Restores a draft from the draft box's extras, including the switch state, the menu and
		// the picture path.
		case 2:
			mTextTitle.setText(data.getStringExtra("title"));
			mTextContent.setText(data.getStringExtra("content"));
			if ("true".equals(data.getStringExtra("showpublicno"))) {
				mToggleButton.setBackgroundResource(R.drawable.open);
				isshowpublicno = "true";
			} else {
				mToggleButton.setBackgroundResource(R.drawable.open_2);
				isshowpublicno = "false";
			}
			menuValue = data.getStringExtra("menuvalue");
			menuName=data.getStringExtra("menuname");
			ImageLoadUtil.getInstance().load(
					"file://" + data.getStringExtra("picPath"), mPickImg,
					R.drawable.common_photo_add);
			// An empty picPath clears mImage and deletes temp.jpg from the file cache, so a
			// picture picked before loading the draft is not carried into it.
			if (!StringUtil.isEmpty(data.getStringExtra("picPath"))) {
				mImage = ImageLoadUtil.getInstance().loadBitmap(
						"file://" + data.getStringExtra("picPath"), null,
						R.drawable.common_photo_add);
				try {
					BitmapUtil.saveBitmapToMaxWidth(mFileCache, mImage, 240f);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				mImage = null;
				FileUtil.delFile(mFileCache.getFile("temp.jpg")
						.getAbsolutePath());
			}
			break;
		case 1:
			// the micro-site menu chosen in WeiguanwangWeb
			menuName = data.getStringExtra("menuName");
			menuValue = data.getStringExtra("menuValue");
			break;
		// Falls through into default, which does nothing more.
		case -1000:
			ToastTools.show(this, "草稿读取失败");
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the cached temp.jpg when the screen closes, the same file the draft branch
		// deletes.
		FileUtil.delFile(mFileCache.getFile("temp.jpg").getAbsolutePath());
	}

	/**
	 * 验证方法
	 */
	public boolean isRequired() {
		if (StringUtil.isEmpty(mTextTitle.getText().toString())) {
			ToastTools.show(this, "软文标题不能为空");
			return false;
		}
		return true;
	}

	/**
	 * 是否空验证
	 */
	public boolean isBlank() {
		if (StringUtil.isEmpty(mTextTitle.getText().toString())
				&& StringUtil.isEmpty(mTextContent.getText().toString())) {
			ToastTools.show(this, "软文标题与软文正文不能同时为空");
			return false;
		}
		return true;
	}

	// 在跳转线程中去查询尾款网下 用户信息
	private class OraginalTaskInfo extends
			AsyncTask<String, Void, OraginalTaskListStatisticsDto> {
		private List<MenuDtoList> MenuDtoList;

		@Override
		protected OraginalTaskListStatisticsDto doInBackground(String... params) {
			try {
				return getAppContext().getApiManager().getOraginalTaskInfo();
			} catch (MessagingException e) {
				// The error text goes into the activity field so that onPostExecute, on the main
				// thread, can show it.
				ErrorMsg = e.getMessage();
				return null;
			}

		}

		@Override
		protected void onPostExecute(OraginalTaskListStatisticsDto result) {
			if (result != null) {
				SharedPreferences sharedPreferences = getSharedPreferences(
						"WEIGUANWANG_CONFIG", MODE_PRIVATE);
				MenuDtoList = result.getInfo().getMenuDtoList();
				// The stored menu is adopted only when a server menu has the same name; with no
				// stored name, equals(null) is false and menuName and menuValue keep their values.
				for (int i = 0; i < MenuDtoList.size(); i++) {
					if (MenuDtoList.get(i).getMenuName()
							.equals(sharedPreferences.getString("menuName",
									null))) {
						menuName = sharedPreferences.getString("menuName", null);

						menuValue = sharedPreferences
								.getString("menuValue", null);
					}
				}

			} else {
				if (!StringUtil.isEmpty(ErrorMsg)) {
					ToastTools.show(OriginalTextShare.this, ErrorMsg);
				}
			}
			super.onPostExecute(result);
		}
	}
}
