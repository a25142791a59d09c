/*
 * Lets the user add a maintenance record for one customer, either a visit record (VISIT_TYPE) or a
 * phone-call record (RETURN_TYPE). The type, the customer details and the prior record count come
 * in through the intent extras. initData builds a small list of rows: intention level, an optional
 * screenshot row, and the next-call and next-visit reminder times. Taps on rows open a chooser,
 * the gallery or a date-time dialog, and the results are written back into those rows. The title
 * bar's right button starts a background upload whose outcome returns to mHandler on the UI
 * thread.
 */
package com.welronia.xms.android.ui.customer;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.activity.more.ListItemChooseActivity;
import com.welronia.xms.android.dto.AddRecordBean;
import com.welronia.xms.android.dto.GetMaintianUserBasicInfoCustomerBean;
import com.welronia.xms.android.dto.GetallConfigBasicInfoOptionBean;
import com.welronia.xms.android.dto.UploadScreenshotDto;
import com.welronia.xms.android.dto.account.UserUpdateNickNameResult;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.event.UpdateCustomerInfoEvent;
import com.welronia.xms.android.fragment.CustomerMaintainFragment;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.customer.dialog.DateTimeChooseDialog;
import com.welronia.xms.android.ui.media.SelfListView;
import com.welronia.xms.android.util.AndroidUtil;
import com.welronia.xms.android.util.BitmapUtil;
import com.welronia.xms.android.util.ImageLoadUtil;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;
import com.welronia.xms.android.util.TimeUtils;
import com.welronia.xms.android.util.ToastTools;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 添加客户维护记录界面
 */
public class NewAddRecordActivity extends BasicLoadedAct implements View.OnClickListener,
    AdapterView.OnItemClickListener {

    private static final String TAG = "NewAddRecordActivity";

    public static final String VISIT_RETRUN_TYPE_EXTRA = "VISIT_RETRUN_TYPE_EXTRA";

    public static final String VISIT_RETRUN_COUNT_EXTRA = "VISIT_RETRUN_COUNT_EXTRA";

    public static final String USERBASICINFO_EXTRA = "USERBASICINFO_EXTRA";

    public static final String MINTENTIONAL_EXTRA = "MINTENTIONAL_EXTRA";

    /**
     * Message codes sent from the upload thread to mHandler: DATA_FINISH carries the server reply,
     * and DATA_FAIL_FINISH is sent when the request throws MessagingException.
     */
    private static final int DATA_FINISH = 4096;

    private static final int DATA_FAIL_FINISH = 4097;

    /**
     * Record types; the value is sent to the server as a string ("1" or "2") and decides which
     * rows initListData builds.
     */
    public static final int VISIT_TYPE = 1;

    public static final int RETURN_TYPE = 2;

    /**
     * Plays on the remark layout when executeAnimation reveals it.
     */
    private Animation mATAnimation;

    private Animation mSAnimation;

    private RecordAdatper mAdatper;

    /**
     * Selected intention-level option; its id is sent on upload and its description fills row 0.
     * It starts empty and is replaced by the chooser's result.
     */
    private GetallConfigBasicInfoOptionBean mGetallConfigBasicInfoOptionBean;

    private GetMaintianUserBasicInfoCustomerBean mGetMaintianUserBasicInfoCustomerBean;

    private Calendar mCalendar;

    /**
     * Rows backing the list, shared with mAdatper. Row indexes differ by type: a visit record has
     * intention, next call and next visit at 0 to 2; a call record has intention, screenshot, next
     * call and next visit at 0 to 3.
     */
    private ArrayList<AddRecordBean> mRecordBeans;

    /**
     * Row index that the date-time dialog callback writes into; set just before the dialog is
     * shown.
     */
    private int clickParentIndex;

    private TimePickerDialog mTimePickerDialog;

    private DatePickerDialog mDatePickerDialog;

    private RelativeLayout rlEditLayout;

    private SelfListView mListView;

    private TextView tvNoticeTextView;

    private EditText etInputEditText;

    private String mCustomerId;

    // 截图上传结果
    private UserUpdateNickNameResult userUpdateNickNameResult;

    /**
     * Toast shown when the server returns result code "0" but a response status other than "2";
     * the text is chosen by type in initData.
     */
    private String mToastNote;

    /**
     * Number of earlier records, kept as a string; upload sends it plus one, so "3" becomes "4".
     */
    private String mCount;

    private TextView tv_add_note;

    // 临时文件
    private File mPicFile = null;

    /**
     * Defaults to VISIT_TYPE when the intent carries no type.
     */
    private int mCurrentType = VISIT_TYPE;

    /**
     * Order matters: initUI must find the views before setListener attaches listeners, and
     * initData then needs the title bar, the list and the remark layout.
     */
    @Override
    protected void onCreate() {
        initUI();
        setListener();
        initData();
        registBroadCast();

    }

    /**
     * 跳转界面（不带额外参数）
     *
     * @param pContext
     */
    public static void actionToNewAddRecordAct(Context pContext) {
        Intent mIntent = new Intent(pContext, NewAddRecordActivity.class);
        pContext.startActivity(mIntent);
    }

    /**
     * 跳转界面方法
     *
     * @param pContext
     * @param type 维护类型
     * @param userBasicInfo 客户基本信息
     * @param count 第N次维护
     */
    public static void actionToNewAddRecordAct(Context pContext, int type, GetMaintianUserBasicInfoCustomerBean userBasicInfo,
        String count) {
        // Packs the three extras that initData reads back; userBasicInfo travels as a
        // Serializable.
        Intent intent = new Intent(pContext, NewAddRecordActivity.class);
        intent.putExtra(VISIT_RETRUN_TYPE_EXTRA, type);
        intent.putExtra(USERBASICINFO_EXTRA, userBasicInfo);
        intent.putExtra(VISIT_RETRUN_COUNT_EXTRA, count);
        pContext.startActivity(intent);
    }

    /**
     * Only looks up the views; the remark layout is made visible later by executeAnimation.
     */
    private void initUI() {
        setContentView(R.layout.new_add_record_main_layout);
        mTitleBar = (TitleBar)findViewById(R.id.title);

        mListView = (SelfListView)findViewById(R.id.add_record_list_view);
        rlEditLayout = (RelativeLayout)findViewById(R.id.add_record_remark_layout);

        tvNoticeTextView = (TextView)findViewById(R.id.add_record_remark_notice);
        etInputEditText = (EditText)findViewById(R.id.add_record_remark_edit);

    }

    private void registBroadCast() {

    }

    /**
     * Reads the intent, sets the title and toast text for the type, seeds the intention option
     * from the customer, builds the rows and then schedules the remark-box animation.
     */
    private void initData() {

        mCalendar = Calendar.getInstance();

        mATAnimation = AnimationUtils.loadAnimation(this, R.anim.record_edit_animation);
        mSAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_in);

        mCurrentType = mIntent.getIntExtra(VISIT_RETRUN_TYPE_EXTRA, VISIT_TYPE);
        mCount = mIntent.getStringExtra(VISIT_RETRUN_COUNT_EXTRA);
        // An absent or empty count becomes "0" so the later Integer.parseInt in the upload has a
        // number to parse.
        if (StringUtil.isEmpty(mCount)) {
            mCount = "0";
        }
        if (mCurrentType == VISIT_TYPE) {
            mTitleBar.setTitle("\u6dfb\u52a0\u5230\u8bbf\u8bb0\u5f55");
            mToastNote = "\u8bf7\u6dfb\u52a0\u5230\u8bbf\u8bb0\u5f55\u622a\u56fe";
        } else {
            mTitleBar.setTitle("\u6dfb\u52a0\u7535\u8bbf\u8bb0\u5f55");
            mToastNote = "\u8bf7\u6dfb\u52a0\u901a\u4fe1\u8bb0\u5f55\u622a\u56fe";
        }

        userUpdateNickNameResult = new UserUpdateNickNameResult();
        mGetallConfigBasicInfoOptionBean = new GetallConfigBasicInfoOptionBean();
        // The customer bean may be absent when the activity was started through the no-argument
        // launcher; in that case mCustomerId stays null.
        mGetMaintianUserBasicInfoCustomerBean =
            (GetMaintianUserBasicInfoCustomerBean)mIntent.getSerializableExtra(NewAddRecordActivity.USERBASICINFO_EXTRA);

        if (mGetMaintianUserBasicInfoCustomerBean != null) {
            mCustomerId = mGetMaintianUserBasicInfoCustomerBean.getCustomerId();
            final String configId = mGetMaintianUserBasicInfoCustomerBean.getCustomerConfigValue();
            final String configValue = mGetMaintianUserBasicInfoCustomerBean.getCustomerConfigValueDesc();
            // The current intention is copied only when both id and description are non-empty;
            // otherwise the option stays blank and row 0 shows its empty description.
            if (!StringUtil.isEmpty(configId) && !StringUtil.isEmpty(configValue)) {
                mGetallConfigBasicInfoOptionBean.setConfigInfoId(configId);
                mGetallConfigBasicInfoOptionBean.setConfigInfoDesc(configValue);
            }
        }

        mRecordBeans = new ArrayList<AddRecordBean>();
        // Must run after mGetallConfigBasicInfoOptionBean is seeded, because row 0 copies its
        // description at build time.
        initListData(mCurrentType);

        mAdatper = new RecordAdatper(this, mRecordBeans);

        mListView.setAdapter(mAdatper);

        // Delays showing the remark box; it appears one second after data setup.
        executeAnimation(R.id.add_record_remark_layout);
    }

    /**
     * Uses the field mCurrentType rather than its parameter. Row order here fixes the indexes that
     * onItemClick, onActivityResult and uploadRecordTask rely on.
     */
    private void initListData(int currtype) {
        AddRecordBean mbBean1 = new AddRecordBean();
        mbBean1.setrTitle("\u610f\u5411\u5ea6");
        mbBean1.setrContent(mGetallConfigBasicInfoOptionBean.getConfigInfoDesc());
        mRecordBeans.add(mbBean1);
        // Only call records get the screenshot row; item type 1 makes the adapter show an image in
        // place of text.
        if (mCurrentType == RETURN_TYPE) {
            AddRecordBean mbBean2 = new AddRecordBean();
            mbBean2.setrTitle("\u6dfb\u52a0\u901a\u8bdd\u8bb0\u5f55\u622a\u56fe");
            mbBean2.setItemType(1);
            mRecordBeans.add(mbBean2);
        }
        // For a visit record the next-call row is prefilled from the customer; for a call record
        // it is the next-visit row that gets prefilled.
        if (mCurrentType == VISIT_TYPE) {
            AddRecordBean mbBean3 = new AddRecordBean();
            mbBean3.setrTitle("\u4e0b\u6b21\u7535\u8bbf\u63d0\u9192\u65f6\u95f4");
            mbBean3.setrContent(mGetMaintianUserBasicInfoCustomerBean == null ? ""
                : mGetMaintianUserBasicInfoCustomerBean.getNextCallTime());
            mRecordBeans.add(mbBean3);
            AddRecordBean mbBean4 = new AddRecordBean();
            mbBean4.setrTitle("\u4e0b\u6b21\u5230\u8bbf\u63d0\u9192\u65f6\u95f4");
            mbBean4.setrContent("");
            mRecordBeans.add(mbBean4);

        } else {
            AddRecordBean mbBean3 = new AddRecordBean();
            mbBean3.setrTitle("\u4e0b\u6b21\u7535\u8bbf\u63d0\u9192\u65f6\u95f4");
            mbBean3.setrContent("");
            mRecordBeans.add(mbBean3);
            AddRecordBean mbBean4 = new AddRecordBean();
            mbBean4.setrTitle("\u4e0b\u6b21\u5230\u8bbf\u63d0\u9192\u65f6\u95f4");
            mbBean4.setrContent(mGetMaintianUserBasicInfoCustomerBean == null ? ""
                : mGetMaintianUserBasicInfoCustomerBean.getNextVisitTime());
            mRecordBeans.add(mbBean4);

        }
    }

    /**
     * The title bar's clicks reach onClick, which tells the back and save buttons apart by view
     * id.
     */
    private void setListener() {
        mTitleBar.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        etInputEditText.addTextChangedListener(new NewAddRecordActivity.TextChangeWatcher(this));
    }

    /**
     * Positions match the rows from initListData. On a call record, 1 is the screenshot, 2 next
     * call and 3 next visit. On a visit record, 1 is next call and 2 next visit, and position 3
     * does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.i(TAG, "\u70b9\u4e2d\u4f4d\u7f6e: " + position);
        switch (position) {
            case 0:
                // The chosen option comes back in onActivityResult under result code RESULT_OK
                // with the extra "ITEM_CHOOSE_EXTRA".
                ListItemChooseActivity.actionStart(this, "11", ListItemChooseActivity.FROM_ADDRECORD_REQUEST_CODE);
                break;
            case 1:
                if (mCurrentType == RETURN_TYPE) {
                    // Picking an image goes through the gallery, which requires external storage.
                    if (AndroidUtil.isSDCardAvailable()) {
                        getCutPng();
                    } else {
                        ToastTools.show(this, "\u672a\u88c5\u8f7dSD\u5361,\u65e0\u6cd5\u6dfb\u52a0\u56fe\u7247");
                    }
                } else {
                    initShowTimePicker(1);
                }
                break;
            case 2:
                if (mCurrentType == RETURN_TYPE) {
                    initShowTimePicker(2);
                } else {
                    initShowTimePicker(2);
                }
                break;
            case 3:
                if (mCurrentType == RETURN_TYPE) {
                    initShowTimePicker(3);
                }
                break;
        }
    }

    /**
     * position is the row to fill; it is stored in clickParentIndex before the dialog opens so
     * that the callback writes into the right row.
     */
    private void initShowTimePicker(int position) {

        clickParentIndex = position;

        // The dialog is created with 0L as its second argument.
        new DateTimeChooseDialog(NewAddRecordActivity.this, 0L).show(new DateTimeChooseDialog.DateTimeChooseDialogCallBack() {

            @Override
            public void callBack(long time) {
                final long currentTime = System.currentTimeMillis();
                // Only future times are accepted. A time equal to or before now leaves the row
                // unchanged and shows a toast.
                if (time > currentTime) {
                    // The epoch millis are passed as a string and formatted as "yyyy-MM-dd HH:mm",
                    // such as "2030-01-05 09:30".
                    final String formatTime = TimeUtils.getTimeStrOfLongStr(time + "", "yyyy-MM-dd HH:mm");
                    mRecordBeans.get(clickParentIndex).setrContent(formatTime);
                    mAdatper.notifyDataSetChanged();
                } else {
                    Toast.makeText(getContext(),
                        "\u65f6\u95f4\u8bbe\u7f6e\u6709\u8bef\uff0c\u8bbe\u7f6e\u7684\u65f6\u95f4\u4e0d\u80fd\u65e9\u4e8e\u5f53\u524d\u65f6\u95f4",
                        Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * 从相册选择通话记录截图
     */
    private void getCutPng() {
        // Request code 2 is what onActivityResult checks first to handle the picked image.
        Intent intent2 = new Intent(Intent.ACTION_PICK, null);
        intent2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent2, 2);
    }

    /**
     * Only the remark layout id is handled; any other id does nothing.
     */
    private void executeAnimation(int pResId) {
        switch (pResId) {
            case R.id.add_record_remark_layout:
                mATAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }
                });

                // A Handler created here posts to the main looper, so the view change after 1000
                // ms runs on the UI thread.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        rlEditLayout.setVisibility(View.VISIBLE);
                        rlEditLayout.startAnimation(mATAnimation);
                    }
                }, 1000);
                break;

            default:
                break;
        }
    }

    /**
     * The left title id closes the screen with a slide-out transition. The right title id submits
     * the record after deciding whether a screenshot is attached.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_img_left:
                finish();
                overridePendingTransition(0, R.anim.base_slide_right_out);
                break;
            case R.id.title_right:
                if (mCurrentType == RETURN_TYPE) {
                    boolean isScreenShot = false;
                    if (mGetMaintianUserBasicInfoCustomerBean != null) {
                        // Compares with the string "true"; any other value, or a missing customer
                        // bean, means no screenshot is required.
                        if ("true".equals(mGetMaintianUserBasicInfoCustomerBean.getScreenshotRequired())) {
                            isScreenShot = true;
                        } else {
                            isScreenShot = false;
                        }
                    }
                    // 电访是否要求提供截图
                    LogUtil.i(TAG, "RECORD_TYPE____: " + isScreenShot);

                    // Treats the presence of "temp.jpg" in the file cache as a screenshot being
                    // attached; onDestroy deletes that file.
                    File picFile = mFileCache.getFile("temp.jpg");
                    if (!picFile.exists()) {
                        // Stops here with a toast only when the screenshot is required and
                        // missing; otherwise the record goes up without one.
                        if (isScreenShot) {
                            Toast.makeText(this, "\u8bf7\u4e0a\u4f20\u901a\u8bdd\u8bb0\u5f55\u622a\u56fe", Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            uploadRecordTask(false, null);
                        }
                    } else {
                        uploadRecordTask(true, picFile);
                    }
                } else if (mCurrentType == VISIT_TYPE) {
                    // Visit records never require a screenshot, but one found in the cache is
                    // still uploaded.
                    File picFile = mFileCache.getFile("temp.jpg");
                    if (!picFile.exists()) {
                        uploadRecordTask(false, null);
                    } else {
                        uploadRecordTask(true, picFile);
                    }
                }
                break;
        }
    }

    /**
     * Disables the save button and shows the progress dialog; both are undone in mHandler for
     * either outcome, so repeat taps cannot start a second upload.
     */
    private void uploadRecordTask(final boolean isScreenShot, final File picFile) {
        mTitleBar.setRightEnable(false);
        showDialog();
        // Network calls run on a plain background thread; results reach the UI only through
        // mHandler messages.
        new Thread() {
            @Override
            public void run() {
                try {

                    LogUtil.d(TAG, "isScreenShot::" + isScreenShot);
                    // 有截图时先上传图片
                    if (isScreenShot) {
                        // The picture is uploaded first so that its web path can go into the
                        // record. Without a screenshot, the instance created in initData is used
                        // as it stands.
                        userUpdateNickNameResult = mAppContext.getApiManager().uploadSharePics(picFile);
                    }

                    UploadScreenshotDto uploadScreenshotDto;
                    // For a call record, times come from rows 2 and 3 and the screenshot path is
                    // included.
                    if (mCurrentType == RETURN_TYPE) {
                        LogUtil.i(TAG, ">>>>>>>>>>>>>>>\u7535\u8bbfuserUpdateNickNameResult\uff1a " + userUpdateNickNameResult);

                        LogUtil.i(TAG, ">>>>>>>>>>>>>>>\u7535\u8bbfmGetallConfigBasicInfoOptionBean\uff1a " + mGetallConfigBasicInfoOptionBean);
                        uploadScreenshotDto =
                            mAppContext.getApiManager().AddVisitRecord(mCustomerId, mCurrentType + "",
                                mGetallConfigBasicInfoOptionBean.getConfigInfoId(), etInputEditText.getText().toString(),
                                userUpdateNickNameResult.getWebPath(), mRecordBeans.get(2).getrContent(),
                                mRecordBeans.get(3).getrContent(), (Integer.parseInt(mCount) + 1) + "");
                    } else {
                        // For a visit record, times come from rows 1 and 2, and no screenshot path
                        // is sent.
                        uploadScreenshotDto =
                            mAppContext.getApiManager().AddVisitRecord(mCustomerId, mCurrentType + "",
                                mGetallConfigBasicInfoOptionBean.getConfigInfoId(), etInputEditText.getText().toString(),
                                null, mRecordBeans.get(1).getrContent(), mRecordBeans.get(2).getrContent(),
                                (Integer.parseInt(mCount) + 1) + "");

                    }

                    // A null reply still produces DATA_FINISH; mHandler skips the reply checks for
                    // a null object.
                    Message msg = Message.obtain();
                    msg.what = DATA_FINISH;
                    msg.obj = uploadScreenshotDto;
                    mHandler.sendMessage(msg);

                } catch (MessagingException e) {
                    // Only MessagingException is reported as a failure here.
                    mHandler.sendEmptyMessage(DATA_FAIL_FINISH);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Last loaded picture, shown in row 1 and saved to the file cache.
     */
    private Bitmap mBitmap;

    /**
     * Request code 2 is handled first and returns early. Everything else is sorted by resultCode:
     * 1002 and 1001 deliver pictures by URI or path, and RESULT_OK delivers the intention choice.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i(TAG, "\u56fe\u7247\u56de\u8c03: " + resultCode);

        if (2 == requestCode) {
            LogUtil.i(TAG, "\u76f4\u63a5\u4ece\u76f8\u518c\u83b7\u53d6\u56fe\u7247");
            try {

                // Loads from the gallery URI, falling back to the add icon drawable as a default
                // resource.
                mBitmap =
                    ImageLoadUtil.getInstance().loadBitmap(data.getData().toString(), null, R.drawable.common_add_icon);
                if (mBitmap != null) {
                    mRecordBeans.get(1).setBitmap(mBitmap);
                    mAdatper.notifyDataSetChanged();
                }
                // Saves the bitmap into the file cache scaled to a maximum width of 240.
                BitmapUtil.saveBitmapToMaxWidth(mFileCache, mBitmap, 240);

            } catch (Exception e) {
                LogUtil.i(TAG, "\u76f4\u63a5\u4ece\u76f8\u518c\u83b7\u53d6\u56fe\u7247\u51fa\u9519");
                e.printStackTrace();
            }
            // Returns so the resultCode switch below does not also treat this gallery result.
            return;
        }

        switch (resultCode) {
            // The picture arrives as a Uri in "PicPathUri" and is handled like the gallery case.
            case 1002:
                LogUtil.i(TAG, "\u4ece\u76f8\u518c\u83b7\u53d6\u56fe\u7247");
                try {
                    Uri uri = data.getParcelableExtra("PicPathUri");
                    LogUtil.i(TAG, "\u4ece\u76f8\u518c\u83b7\u53d6\u56fe\u7247\u7684\u5730\u5740\uff1a " + uri.toString());

                    mBitmap =
                        ImageLoadUtil.getInstance().loadBitmap(uri.toString(), null, R.drawable.common_add_icon);
                    if (mBitmap != null) {
                        mRecordBeans.get(1).setBitmap(mBitmap);
                        mAdatper.notifyDataSetChanged();
                    }
                    BitmapUtil.saveBitmapToMaxWidth(mFileCache, mBitmap, 240);

                } catch (Exception e) {
                    LogUtil.i(TAG, "\u4ece\u76f8\u518c\u83b7\u53d6\u56fe\u7247\u51fa\u9519");
                    e.printStackTrace();
                }
                break;
            case 1001:
                // Goes on only when the nested "resultCode" extra equals RESULT_OK (-1); the
                // default of -1 for a missing extra also passes. The path is then decoded into row
                // 1.
                if (data.getIntExtra("resultCode", -1) == RESULT_OK) {
                    // 表示回调是正常了
                    try {
                        String pathUrl = data.getStringExtra("PicPath");
                        LogUtil.i(TAG, "\u62cd\u7167\uff1a " + pathUrl);

                        Bitmap bmps = BitmapUtil.DecodeBitmap(pathUrl);
                        mRecordBeans.get(1).setBitmap(bmps);
                        mAdatper.notifyDataSetChanged();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            // RESULT_OK is -1, so it cannot clash with 1001 or 1002; this case receives the choice
            // from ListItemChooseActivity.
            case Activity.RESULT_OK:
                LogUtil.e(TAG, "\u8fd9\u91cc\u4e5f\u56de\u8c03\u4e86\uff01\uff01\uff01\uff01");
                mGetallConfigBasicInfoOptionBean =
                    (GetallConfigBasicInfoOptionBean)data
                        .getSerializableExtra("ITEM_CHOOSE_EXTRA");
                LogUtil.i(TAG, "mGetallConfigBasicInfoOptionBean : " + mGetallConfigBasicInfoOptionBean);

                // A null result keeps row 0 as it was, but mGetallConfigBasicInfoOptionBean is already
                // replaced by null at this point.
                if (mGetallConfigBasicInfoOptionBean != null) {
                    // 显示选中的意向度
                    mRecordBeans.get(0).setrContent(mGetallConfigBasicInfoOptionBean.getConfigInfoDesc());
                    mAdatper.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Adapter over the shared row list; notifyDataSetChanged redraws rows after any change to
     * mRecordBeans.
     */
    class RecordAdatper extends BaseAdapter {
        private Context context;

        private List<AddRecordBean> list;

        public RecordAdatper(Context context, List<AddRecordBean> list) {
            super();
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list is treated as empty.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list == null ? null : list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView through its ViewHolder tag, so every visibility must be set on each
         * call or a recycled row keeps the previous row's state.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView =
                    LayoutInflater.from(context).inflate(R.layout.add_record_list_item_layout, parent, false);
                holder.tvTitleTextView = (TextView)convertView.findViewById(R.id.add_record_item_title);
                holder.tvContentTextView = (TextView)convertView.findViewById(R.id.add_record_visit_record_content);
                holder.ivPngImageView = (ImageView)convertView.findViewById(R.id.add_record_item_png);
                holder.divider = convertView.findViewById(R.id.divider);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            holder.tvTitleTextView.setText(list.get(position).getrTitle());

            // Item type 1 shows the row's bitmap and hides the text; all other rows show text.
            if (list.get(position).getItemType() == 1) {
                holder.ivPngImageView.setVisibility(View.VISIBLE);
                holder.ivPngImageView.setImageBitmap(list.get(position).getBitmap());
                holder.tvContentTextView.setVisibility(View.GONE);
            } else {
                holder.ivPngImageView.setVisibility(View.GONE);
                holder.tvContentTextView.setVisibility(View.VISIBLE);
            }

            // Hides the divider under the last row only, keeping its space with INVISIBLE.
            if (position == getCount() - 1) {
                holder.divider.setVisibility(View.INVISIBLE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            // Content is set for every row, including image rows where the text view is hidden.
            holder.tvContentTextView.setText(list.get(position).getrContent());

            return convertView;
        }
    }

    /**
     * Caches the four child views of one list item.
     */
    static class ViewHolder {
        ImageView ivPngImageView;

        TextView tvTitleTextView;

        TextView tvContentTextView;

        View divider;

    }

    /**
     * Updates the remark counter as the user types.
     */
    class TextChangeWatcher implements TextWatcher {
        private Context context;

        public TextChangeWatcher(Context context) {
            this.context = context;
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * Counts the trimmed text, so "  abc " shows "3/500". The counter turns red at 500 or more
         * characters, and empty text shows "0/500".
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int after) {
            // 显示已输入的字数
            final String str = s.toString().trim();
            if (str != null && !"".equalsIgnoreCase(str)) {
                tvNoticeTextView.setText(String.valueOf(str.length()) + "/500");

                if (str.length() >= 500) {
                    tvNoticeTextView.setTextColor(Color.RED);
                } else {
                    tvNoticeTextView.setTextColor(getResColor(R.color.gray_light_2_1));
                }
            } else {
                tvNoticeTextView.setText("0/500");
            }

        }

    }

    /**
     * Created as a field while the activity is built on the main thread, so messages from the
     * upload thread are handled on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // The progress dialog closes for every message, success or failure.
            dismissDialog();

            switch (msg.what) {
                case DATA_FINISH:
                    if (msg.obj != null) {

                        final UploadScreenshotDto uploadScreenshotDto = (UploadScreenshotDto)msg.obj;
                        // Success needs result code "0" and response status "2". Status "0" with
                        // another response status shows mToastNote, and any other code shows the
                        // server's own result text.
                        if ("0".equals(uploadScreenshotDto.getResultCode())) {

                            if ("2".equals(uploadScreenshotDto.info.responseStatus)) {
                                Toast.makeText(getContext(), "\u6dfb\u52a0\u6210\u529f", Toast.LENGTH_SHORT).show();
                                // Returns result code 4 with a state flag from
                                // CustomerMaintainFragment so the caller can refresh its recent
                                // records.
                                setResult(4, new Intent().putExtra("update_customer_maintain_tag_string ", CustomerMaintainFragment.UPDATE_RECENTLY_RECORD_STATE));
                                finish();

                            } else {
                                Toast.makeText(getContext(), mToastNote, Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(getContext(), uploadScreenshotDto.getResultInfo(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // 添加通知
                    EventBus.getDefault().post(new UpdateCustomerInfoEvent(true));

                    sendBroadcast(new Intent("com.welronia.xms.UPDATE_DIFF_USER_COUNT"));
                    sendBroadcast(new Intent("com.welronia.xms.UPDATE_MAINTAIN_ABOUT_USER_DATA"));

                    // Re-enables save so the user can retry after a server-side rejection.
                    mTitleBar.setRightEnable(true);

                    break;
                // The save button is re-enabled and a toast asks the user to retry.
                case DATA_FAIL_FINISH:
                    mTitleBar.setRightEnable(true);
                    Toast.makeText(getContext(), "\u4fdd\u5b58\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private boolean mFirst = true;

    @Override
    protected void onDestroy() {
        // Deletes the cached screenshot so that onClick will not send it with the next record.
        final File picFile = mFileCache.getFile("temp.jpg");
        if (picFile.exists()) {
            picFile.delete(); // 删除不用的图片
        }
        super.onDestroy();
    }

}
