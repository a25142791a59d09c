/*
 * Lets the user write a titled article with an optional image, save it to a per-operator draft
 * box, reload a draft, or hand it to a share window. The radio group works as a row of action
 * buttons: each choice runs one action and then unchecks itself. Saving runs on a worker thread
 * that queries and inserts through the content resolver, then posts a status code to `handler`,
 * which shows the result on the UI thread. `onActivityResult` branches on the returned result code
 * to fill `mImage`, which the draft save later compresses and stores.
 */
package com.welronia.xms.android.activity.development;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.db.DBContent;
import com.welronia.xms.android.dto.media.CurrentTaskListBean;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.media.DetailInfo;
import com.welronia.xms.android.ui.media.DraftBoxActivity;
import com.welronia.xms.android.ui.media.SelectPicPopupWindow;
import com.welronia.xms.android.ui.media.SelectShareMethodWindow;
import com.welronia.xms.android.util.AndroidUtil;
import com.welronia.xms.android.util.BitmapUtil;
import com.welronia.xms.android.util.FileUtil;
import com.welronia.xms.android.util.ImageLoadUtil;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;
import com.welronia.xms.android.util.ToastTools;

import de.keyboardsurfer.android.widget.crouton.Crouton;

public class OriginalTextShareA extends BasicLoadedAct {
	private static final String TAG = "OriginalTextShareA";
	private TextView tv_content_n;
	private EditText et_content;
	private EditText et_title;
	private RadioGroup rg_container;
	private ImageView iv_add_phone;
	private ContentResolver mContentResolver;

	/**
	 * The save is refused only when the operator already has more than this many drafts. With 19
	 * drafts the 20th is still inserted; with 20 the box counts as full.
	 */
	private static final int MAX_DRAFT_BOX_COUNT = 19;
	/**
	 * `what` code for a finished save; `obj` carries one of the three status codes below.
	 */
	private static final int HANDLER_MESSAGE_SAVE_COMPLETE = -1;
	private static final int DRAFT_BOX_FULL = 0;
	private static final int DRAFT_BOX_SAVE_FAIL = 1;
	private static final int DRAFT_BOX_SAVE_SUCCESS = 2;

	/**
	 * Sent to the share window. It is set by result 1032 and set back to false once a gallery
	 * image loads.
	 */
	private boolean isNoImage;
	private Bitmap image;
	/**
	 * `image` holds the last gallery bitmap. `mImage` is the picture that a draft save stores,
	 * whichever source set it.
	 */
	private Bitmap mImage;

	private CurrentTaskListBean CurrentTaskListBean;

	/**
	 * Handler,用于在线程中更新UI
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_MESSAGE_SAVE_COMPLETE:// 保存草稿回调

				// `obj` is unboxed from Integer. A status other than the three codes shows
				// nothing.
				if ((Integer) msg.obj == DRAFT_BOX_FULL) {
					Crouton.makeText(OriginalTextShareA.this, "草稿箱已满，保存失败", mAppContext.TOAST_ORANGE, R.id.rl_container).show();
				} else if ((Integer) msg.obj == DRAFT_BOX_SAVE_SUCCESS) {
					Crouton.makeText(OriginalTextShareA.this, "软文已保存至草稿箱", mAppContext.TOAST_ORANGE, R.id.rl_container).show();
				} else if ((Integer) msg.obj == DRAFT_BOX_SAVE_FAIL) {
					Crouton.makeText(OriginalTextShareA.this, "保存失败", mAppContext.TOAST_ORANGE, R.id.rl_container).show();
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate() {
		setContentView(R.layout.original_text_share);
		initData();
		initView();
		setOnClickListener();
	}

	private void initData() {
		mContentResolver = getContentResolver();
	}

	private void initView() {
		mTitleBar = (TitleBar) findViewById(R.id.title);
		et_title = (EditText) findViewById(R.id.et_title);
		et_content = (EditText) findViewById(R.id.et_content);
		tv_content_n = (TextView) findViewById(R.id.tv_content_n);
		rg_container = (RadioGroup) findViewById(R.id.rg_container);
		iv_add_phone = (ImageView) findViewById(R.id.iv_add_phone);
		rg_container.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radio0:
					// Without mounted external storage the picker is not opened and only a toast
					// is shown.
					if (AndroidUtil.isSDCardAvailable()) {// SD卡已装载时才能选择图片
						LogUtil.d(TAG, "AndroidUtil.isSDCardAvailable()");
						Intent intent = new Intent(ctx, SelectPicPopupWindow.class);
						// 跳转到选择图片界面
						startActivityForResult(intent, 1000);
						LogUtil.d(TAG, "startActivityForResult");
					} else {// 未装载SD卡
						Toast.makeText(ctx, "未装载SD卡,无法添加图片", Toast.LENGTH_SHORT).show();
					}
					break;

				case R.id.radio1:
					// `isBlank` returns true when at least one of title and body has text, so the
					// save runs only then.
					if (isBlank()) {
						showDialog();
						new Thread() {
							@Override
							public void run() {
								// One message is filled on every path and sent exactly once at the
								// end.
								Message _Message = Message.obtain();
								ContentValues values = new ContentValues();
								values.put("id", mAppContext.getmUser().getAppOperatorId()); // id
								values.put("title", et_title.getText().toString());// 标题
								values.put("content", et_content.getText().toString());// 文章内容
								values.put("time", System.currentTimeMillis() + "");// 时间
								// The drafts are counted by querying rows whose id equals the
								// current operator id. The cursor is closed before any insert.
								Cursor mCursor = mContentResolver.query(DBContent.DraftBox.CONTENT_URI, null, "id=?",
										new String[] { mAppContext.getmUser().getAppOperatorId() }, null);
								int draftCount = mCursor.getCount();
								mCursor.close();
								// 操作数据库、耗时操作放在线程中
								if (draftCount > MAX_DRAFT_BOX_COUNT) {
									_Message.obj = DRAFT_BOX_FULL;
								} else {
									// The file name is the current time in milliseconds plus
									// `.jpg`. The log below prints this path even when no image is
									// written.
									String imageName = System.currentTimeMillis() + ".jpg";
									FileUtil.getInstanceFileUtil().setDirPath("tempImageFiles");
									// The `image` column is only added when a picture is attached.
									// A text-only draft has no path.
									if (mImage != null) {
										Bitmap mBitmap = BitmapUtil.comp(mImage);
										FileUtil.getInstanceFileUtil().store(imageName, mBitmap);
										values.put("image", Environment.getExternalStorageDirectory()
												+ "/tempImageFiles/" + imageName);// 图片地址
									}
									LogUtil.d("草稿箱图片地址", Environment.getExternalStorageDirectory() + "/tempImageFiles/"
											+ imageName);
									Uri uri = mContentResolver.insert(DBContent.DraftBox.CONTENT_URI, values);

									if (uri != null) {
										_Message.obj = DRAFT_BOX_SAVE_SUCCESS;
									} else {
										_Message.obj = DRAFT_BOX_SAVE_FAIL;
									}
								}
								_Message.what = HANDLER_MESSAGE_SAVE_COMPLETE;
								handler.sendMessage(_Message);
								dismissDialog();
							}

						}.start();
					}
					break;

				case R.id.radio2:
					Intent intent = new Intent(ctx, DraftBoxActivity.class);
					// On success the draft box returns result code 2 with `content`, `title` and
					// `picPath` extras, handled in `onActivityResult`.
					startActivityForResult(intent, 1);
					break;

				case R.id.radio3:
					Intent mIntent = new Intent(getContext(), DetailInfo.class);
					startActivity(mIntent);
					break;

				case R.id.radio4:
					InstructionActivity.actionStart(getContext());
					break;
				default:
					break;
				}

				// Clears the chosen button so the group keeps no selection between actions.
				RadioButton r = (RadioButton) findViewById(checkedId);
				r.setChecked(false);
			}
		});
	}

	private void setOnClickListener() {
		mTitleBar.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
			finish();
			break;
		case R.id.title_img_right:
			Intent intent = new Intent(this, SelectShareMethodWindow.class);
			if (isRequired()) {
				String tempeTitle = et_title.getText().toString();
				if (tempeTitle != null && tempeTitle.length() > 50) {
					Toast.makeText(this, "标题最多只能输入50个字符", Toast.LENGTH_SHORT).show();
					return;
				}
				CurrentTaskListBean = new CurrentTaskListBean();
				// The body text is used both as the summary and as the full content.
				CurrentTaskListBean.setSummary(et_content.getText().toString());
				CurrentTaskListBean.setContent(et_content.getText().toString());
				CurrentTaskListBean.setTitle(et_title.getText().toString());
				intent.putExtra("data", CurrentTaskListBean);
				intent.putExtra("isNoImage", isNoImage);
				// 可以分享的类型
				intent.putExtra("com.welronia.android.xms.TEXT_TYPE_EXTRA", SelectShareMethodWindow.TEXT_CREATE);
				startActivityForResult(intent, 100);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.i(TAG, "图片回调: " + resultCode);
		switch (resultCode) {
		case -1000:
			ToastTools.show(this, "草稿读取失败");
			break;
		case 2:
			// Restores a draft. A non-empty `picPath` becomes `mImage`. An empty one clears
			// `mImage` and deletes the cached `temp.jpg`, so the next save stores no picture.
			et_content.setText(data.getStringExtra("content"));
			et_title.setText(data.getStringExtra("title"));
			ImageLoadUtil.getInstance().load("file://" + data.getStringExtra("picPath"), iv_add_phone);
			if (!StringUtil.isEmpty(data.getStringExtra("picPath"))) {
				mImage = ImageLoadUtil.getInstance().loadBitmap("file://" + data.getStringExtra("picPath"), null);
				try {
					// Writes a copy no wider than 240 into the file cache. A failure is only
					// printed, and `mImage` is kept.
					BitmapUtil.saveBitmapToMaxWidth(mFileCache, mImage, 240.0F);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				mImage = null;
				FileUtil.delFile(mFileCache.getFile("temp.jpg").getAbsolutePath());
			}
			break;
		case 1001:
			// 拍照后显示拍摄的图片
			if (data.getIntExtra("resultCode", -1) == RESULT_OK) {
				try {
					String SketchPath = data.getStringExtra("PicPath");
					LogUtil.i(TAG, "拍照： " + SketchPath);
					Bitmap bmps = BitmapUtil.DecodeBitmap(SketchPath);

					iv_add_phone.setImageBitmap(bmps);
					mImage = bmps;
					isNoImage = false;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 1032:
			// With no `break`, this case falls through to the gallery branch, which reads the same
			// `PicPathUri` extra.
			isNoImage = data.getBooleanExtra("isNoImage", false);
			// 继续按从相册获取图片处理
		case 1002:
			LogUtil.i(TAG, "从相册获取图片");
			// 从相册获取图片
			try {
				Uri uri = data.getParcelableExtra("PicPathUri");
				LogUtil.i(TAG, "从相册获取图片的地址： " + uri.toString());
				// If loading yields null, the old preview and `mImage` stay, but the null is still
				// passed to the cache save below.
				image = ImageLoadUtil.getInstance().loadBitmap(uri.toString(), null, R.drawable.common_add_icon);
				if (image != null) {
					iv_add_phone.setImageBitmap(image);
					mImage = image;
				}
				BitmapUtil.saveBitmapToMaxWidth(mFileCache, image, 240.0F);
				isNoImage = false;
			} catch (Exception e) {
				LogUtil.i(TAG, "从相册获取图片出错");
			}
			break;
		default:
			break;
		}
	}

	// 判断标题或者内容是否为空
	public boolean isBlank() {
		// Fails only when both fields are empty; a title alone or a body alone passes.
		if (StringUtil.isEmpty(et_title.getText().toString())
				&& StringUtil.isEmpty(et_content.getText().toString())) {
			Crouton.makeText(OriginalTextShareA.this, "软文标题与软文正文不能同时为空", mAppContext.TOAST_ORANGE, R.id.rl_container).show();
			return false;
		}
		return true;
	}

	// 判断标题是否为空
	public boolean isRequired() {
		// Sharing needs a title even when the body is filled.
		if (StringUtil.isEmpty(et_title.getText().toString())) {
			Crouton.makeText(OriginalTextShareA.this, "软文标题不能为空", mAppContext.TOAST_ORANGE, R.id.rl_container).show();
			return false;
		}
		return true;
	}
}
