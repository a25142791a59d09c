/*
 * Collects a new client's name, phone, sex and house-type, area and price choices, then submits
 * them through the API manager. On creation it takes a two-element name/phone array from the
 * launching intent to prefill the fields. It also starts ChoiseIntentionListTast, which loads the
 * option lists that the house, area and price rows pass to selector activities. Selections come
 * back through onActivityResult, are stored as NameIdBean lists, and their names reach the screen
 * through ChoiseIntentHandler messages. The submit button checks name and phone, maps the sex
 * label to MAN or WOMAN, and runs SubmitAddClients, which flattens the selected ids, toasts the
 * outcome and finishes the activity.
 */
package com.welronia.xms.android.ui.my.users;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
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
import com.welronia.xms.android.model.Result;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.MyAlertDialog;
import com.welronia.xms.android.ui.common.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class AddUserMainAct extends BasicLoadedAct implements OnClickListener {
    /**
     * Starts the screen with a given name/phone pair. A null array is replaced by two empty
     * strings, so initUI can always read indexes 0 and 1.
     */
    public static void actionAddUserMainAct(Context content, String[] peopleMsg) {
        Intent intent = new Intent(content, AddUserMainAct.class);
        if (peopleMsg == null) {
            intent.putExtra(PEOPLEMSG, new String[] { "", "" });
        } else {
            intent.putExtra(PEOPLEMSG, peopleMsg);
        }
        content.startActivity(intent);
    }

    /**
     * Starts the screen with empty name and phone fields, using the same two-empty-string array as
     * the null case above.
     */
    public static void actionAddUserMainAct(Context content) {
        Intent intent = new Intent(content, AddUserMainAct.class);
        intent.putExtra(PEOPLEMSG, new String[] { "", "" });
        content.startActivity(intent);
    }

    /**
     * Extra key written by both launchers and read back in onCreate.
     */
    private static final String PEOPLEMSG = "PEOPLEMSG";
    /**
     * Replaced in onCreate by the launcher's array: the name is at index 0 and the phone at index
     * 1.
     */
    private String[] peopleMsgArray = new String[2];
    /**
     * mErrorMess holds the message of the last MessagingException caught by either background
     * task. mSexTxt is set from the label and by the popup's choices.
     */
    private String mErrorMess, mSexTxt;
    private Intent mIntent;
    private TextView mSex, mHouse, mArea, mPrice, mSouce;
    private EditText mUserName, mUserPhone;
    private SubmitAddClients mSACtask;
    private Button mSubmitButton;
    private String[] houseType, areaType, priceType;
    /**
     * Option lists filled by ChoiseIntentionListTast and handed to the selector activities. They
     * stay empty until that task succeeds, so a tap before then passes empty lists.
     */
    private ArrayList<NameIdBean> mHouseTypeList = new ArrayList<NameIdBean>();
    private ArrayList<NameIdBean> mAreaList = new ArrayList<NameIdBean>();
    private ArrayList<NameIdBean> mPriceList = new ArrayList<NameIdBean>();

    /**
     * The user's current choices. Each list is replaced whole by onActivityResult and read for ids
     * by SubmitAddClients.
     */
    private ArrayList<NameIdBean> mHouseArray = new ArrayList<NameIdBean>();
    private ArrayList<NameIdBean> mAreaArray = new ArrayList<NameIdBean>();
    private ArrayList<NameIdBean> mPriceArray = new ArrayList<NameIdBean>();
    /**
     * Rebuilt from the three choice lists on every submit.
     */
    private String[] intentionItems;
    private ChoiseIntentionListTast mChoiseIntentionListTast;
    private RelativeLayout mSexLayout, mSourceLayout, mHouseTypeLayout, mAreaLayout, mPriceLayout;
    private PopupWindow popupWindow;

    private MyAlertDialog mAlertDialog;
    /**
     * Created with the activity on the main thread, so its messages update the summary TextViews
     * on the UI thread.
     */
    public ChoiseIntentHandler mIntentionHandler = new ChoiseIntentHandler();

    @Override
    protected void onCreate() {
        setContentView(R.layout.my_add_user_main_act);
        // Read before initUI, because initUI copies both entries into the edit texts.
        peopleMsgArray = getIntent().getStringArrayExtra(PEOPLEMSG);
        mIntent = getIntent();
        initUI();
        // Must follow initUI, since the task's onPreExecute shows the dialog that initUI creates.
        mChoiseIntentionListTast = (ChoiseIntentionListTast) new ChoiseIntentionListTast()
                .execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Drops any open popup when the screen returns to the front. The next sex tap builds a new
        // one through getPopupWindow.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public void initUI() {
        // Both tasks call showDialogLoading on this dialog in onPreExecute, so it has to exist
        // before either task starts.
        mAlertDialog = new MyAlertDialog(this);
        mTitleBar = (TitleBar) findViewById(R.id.title);
        // Registers this activity as the title bar's listener. onClick finishes only for the id
        // title_img_left.
        mTitleBar.setOnClickListener(this);
        mSexLayout = (RelativeLayout) findViewById(R.id.user_set_sex_layout);
        mHouseTypeLayout = (RelativeLayout) findViewById(R.id.user_add_housetype_layout);
        mAreaLayout = (RelativeLayout) findViewById(R.id.user_add_area_layout);
        mPriceLayout = (RelativeLayout) findViewById(R.id.user_add_price_layout);
        mSourceLayout = (RelativeLayout) findViewById(R.id.user_add_source_layout);

        mSexLayout.setOnClickListener(this);
        mHouseTypeLayout.setOnClickListener(this);
        mAreaLayout.setOnClickListener(this);
        mPriceLayout.setOnClickListener(this);
        mSourceLayout.setOnClickListener(this);

        mSubmitButton = (Button) findViewById(R.id.my_add_user_ok_btn);
        mSubmitButton.setOnClickListener(this);
        mUserName = (EditText) findViewById(R.id.user_custom_username);
        mUserPhone = (EditText) findViewById(R.id.user_phone_number);
        // Relies on the array having at least two entries, which both launchers provide.
        mUserName.setText(peopleMsgArray[0]);
        mUserPhone.setText(peopleMsgArray[1]);

        mSex = (TextView) findViewById(R.id.user_set_sex_content);
        mHouse = (TextView) findViewById(R.id.user_user_add_housetype_content);
        mArea = (TextView) findViewById(R.id.user_add_area_content);
        mPrice = (TextView) findViewById(R.id.user_add_price_content);

        mSouce = (TextView) findViewById(R.id.user_add_source_content);
        // Captures the label's initial text before the popup changes it.
        mSexTxt = mSex.getText().toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code carries its own extra key. Names are joined with a trailing space, so
        // two items "A" and "B" show as "A B ". When data is null, the previous selection and
        // label are kept.
        switch (requestCode) {
            case 1016:
                if (data != null) {
                    // Replaces the whole previous house selection. The ids stay in this list until
                    // submit.
                    mHouseArray = data.getParcelableArrayListExtra("HOUSE_LIST");
                    StringBuffer str = new StringBuffer();
                    for (NameIdBean item : mHouseArray) {
                        str.append(item.getName());
                        str.append(" ");
                    }
                    // Posted through the handler, so the label changes on a later pass of the
                    // message loop, not inside this call.
                    mIntentionHandler.refreshHouseType(str.toString());
                }
                break;

            case 1018:
                if (data != null) {
                    // Same flow as the house case, but reads the AREA_LIST extra.
                    mAreaArray = data.getParcelableArrayListExtra("AREA_LIST");
                    StringBuffer strs = new StringBuffer();
                    for (NameIdBean item : mAreaArray) {
                        strs.append(item.getName());
                        strs.append(" ");
                    }
                    mIntentionHandler.refreshArea(strs.toString());
                }
                break;

            case 1020:
                if (data != null) {
                    // Same flow as the house case, but reads the PRICE_LIST extra.
                    mPriceArray = data.getParcelableArrayListExtra("PRICE_LIST");
                    StringBuffer strss = new StringBuffer();
                    for (NameIdBean item : mPriceArray) {
                        strss.append(item.getName());
                        strss.append(" ");
                    }
                    mIntentionHandler.refreshPrice(strss.toString());
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_set_sex_layout:
                // getPopupWindow builds the window if none exists, or else dismisses the existing
                // one; the next line shows it either way.
                getPopupWindow();
                popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.user_add_housetype_layout:
                // Opens the house-type selector with the loaded options. onActivityResult reads
                // HOUSE_LIST under request code 1016.
                ClientHouseListAct.actionClientHouseListAct(this, mHouseTypeList);
                break;
            case R.id.user_add_area_layout:
                ClientAreaListAct.actionClientAreaListAct(this, mAreaList);
                break;
            case R.id.user_add_price_layout:
                ClientPriceListAct.actionClientPriceListAct(this, mPriceList);
                break;
            case R.id.user_add_source_layout:
                ClientMsgSourceListAct.actionClientMsgSourceListAct(this);
                break;
            case R.id.my_add_user_ok_btn:
                // The name is trimmed, must not be empty, and must be 2 to 10 characters long. For
                // example, "  Al  " trims to "Al" (length 2) and passes, while "A" gets the length
                // toast.
                String tempName = mUserName.getText().toString().trim();
                if (tempName == null || tempName.equals("")) {
                    Toast.makeText(this, getString(R.string.my_add_change_username_notice),
                            Toast.LENGTH_SHORT).show();
                } else if (tempName.length() > 10 || tempName.length() < 2) {
                    Toast.makeText(this, getString(R.string.common_toast_length_notice),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // All spaces are removed from the phone, and the rest must be exactly 11
                    // characters. For example, "138 0000 0000" becomes 11 digits and passes.
                    String phone = mUserPhone.getText().toString().replaceAll(" ", "");
                    if (phone == null || phone.equals("")) {
                        Toast.makeText(this, getString(R.string.my_add_change_userphone_notice),
                                Toast.LENGTH_SHORT).show();
                    } else if (phone.length() != 11) {
                        Toast.makeText(this, getString(R.string.my_add_change_right_userphone_notice),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // This submits the trimmed name, the same text that passed the length
                        // check above.
                        String username = tempName;
                        String sex = "";
                        // Sex is taken from the label text, not from mSexTxt. If no choice was
                        // made, the label matches neither value and an empty sex is sent.
                        if (mSex.getText().toString().equals("男")) {
                            sex = "MAN";
                        } else if (mSex.getText().toString().equals("女")) {
                            sex = "WOMAN";
                        }
                        // An empty picture value is always sent.
                        String pic = "";
                        mSACtask = (SubmitAddClients) new SubmitAddClients().execute(username, sex,
                                phone, pic);
                    }
                }
                break;

            case R.id.title_img_left:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Acts as a toggle: an existing window is dismissed but kept in the field, so onClick can show
     * it again.
     */
    private void getPopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        } else {
            initPopuptWindow();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSACtask != null) {
            // A cancelled AsyncTask runs onCancelled instead of onPostExecute, so it will not
            // touch the dialog that is nulled below.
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
     * Builds the sex picker. Boy and girl highlight the chosen option and set both mSexTxt and the
     * label. OK and cancel only dismiss, so a choice made before cancel is kept.
     */
    protected void initPopuptWindow() {
        View popupWindow_view = getLayoutInflater().inflate(R.layout.my_choose_sex_popuwindow,
                null, false);
        final TextView mBoy = (TextView) popupWindow_view.findViewById(R.id.text_boy);
        final TextView mGirl = (TextView) popupWindow_view.findViewById(R.id.text_girl);
        final TextView mOk = (TextView) popupWindow_view.findViewById(R.id.text_ok_update_sex);
        final TextView mCancel = (TextView) popupWindow_view
                .findViewById(R.id.text_cancel_update_sex);
        mBoy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mBoy.setTextColor(getResources().getColor(R.color.choose_sex_bg));
                mGirl.setTextColor(Color.GRAY);
                mSexTxt = "MAN";
                mSex.setText("男");
            }
        });
        mGirl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mGirl.setTextColor(getResources().getColor(R.color.choose_sex_bg));
                mBoy.setTextColor(Color.GRAY);
                mSexTxt = "WOMAN";
                mSex.setText("女");
            }
        });
        mOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        mCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        // Created after the listeners are attached, which is fine because they read the field only
        // when clicked.
        popupWindow = new PopupWindow(popupWindow_view, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, true);
        // ColorDrawable(0) is a fully transparent background.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setFocusable(false);
        popupWindow.setAnimationStyle(R.style.popuwindow_animationfade);
    }

    public class ChoiseIntentHandler extends Handler {
        private static final int MSG_PULLRESHE_HOUSE = 1;
        private static final int MSG_PULLRESHE_AREA = 2;
        private static final int MSG_PULLRESHE_PRICE = 3;

        @Override
        public void handleMessage(Message msg) {
            // msg.obj carries the space-joined names. Unknown codes are passed to the base
            // Handler.
            switch (msg.what) {
                case MSG_PULLRESHE_HOUSE:
                    mHouse.setText((String) msg.obj);
                    break;
                case MSG_PULLRESHE_AREA:
                    mArea.setText((String) msg.obj);
                    break;
                case MSG_PULLRESHE_PRICE:
                    mPrice.setText((String) msg.obj);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }

        public void refreshHouseType(String content) {
            // obtainMessage takes a pooled Message already targeted at this handler.
            Message msg = obtainMessage();
            msg.what = MSG_PULLRESHE_HOUSE;
            msg.obj = content;
            sendMessage(msg);
        }

        public void refreshArea(String content) {
            Message msg = obtainMessage();
            msg.what = MSG_PULLRESHE_AREA;
            msg.obj = content;
            sendMessage(msg);
        }

        public void refreshPrice(String content) {
            Message msg = obtainMessage();
            msg.what = MSG_PULLRESHE_PRICE;
            msg.obj = content;
            sendMessage(msg);
        }

    }

    /**
     * The parameters are, in order, username, sex, phone and picture. These match the order of the
     * execute call in onClick.
     */
    private class SubmitAddClients extends AsyncTask<String, Void, Result> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mErrorMess = null;
            mAlertDialog.showDialogLoading().show();
        }

        @Override
        protected Result doInBackground(String... params) {
            Result result = null;
            try {
                // house type ids, then area ids, then price ids
                intentionItems = new String[mHouseArray.size() + mAreaArray.size()
                        + mPriceArray.size()];
                // With 2 house, 1 area and 1 price choice, the array has length 4: house ids at 0
                // and 1, the area id at 2, the price id at 3.
                for (int i = 0; i < mHouseArray.size(); i++) {
                    intentionItems[i] = mHouseArray.get(i).getId();
                }
                for (int j = 0; j < mAreaArray.size(); j++) {
                    intentionItems[mHouseArray.size() + j] = mAreaArray.get(j).getId();
                }
                for (int k = 0; k < mPriceArray.size(); k++) {
                    intentionItems[mHouseArray.size() + mAreaArray.size() + k] = mPriceArray.get(k)
                            .getId();
                }
                // When nothing was chosen, null is sent instead of an empty array.
                if (intentionItems.length != 0) {
                    result = getAppContext().getApiManager().addOfflineMember(params[0], params[1],
                            params[2], params[3], intentionItems);
                } else {
                    result = getAppContext().getApiManager().addOfflineMember(params[0], params[1],
                            params[2], params[3], null);
                }
            } catch (MessagingException e) {
                // On failure the result stays null, so onPostExecute takes the failure branch and
                // shows this message.
                mErrorMess = e.getMessage();
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(Result result) {
            // Only a result code of "0" counts as success. mErrorMess is cleared before each
            // submit and set only by a caught MessagingException, so it can be null here.
            if (result != null && result.getResultCode().equals("0")) {
                Toast.makeText(AddUserMainAct.this, "提交成功", Toast.LENGTH_SHORT).show();
                // Tells listeners for this action that client data changed. It is sent only on
                // success.
                sendBroadcast(new Intent()
                        .setAction("com.welronia.xms.android.client.update.messagesinfo"));
            } else {
                Toast.makeText(AddUserMainAct.this, mErrorMess != null ? mErrorMess : "提交失败",
                        Toast.LENGTH_SHORT).show();
            }
            mAlertDialog.closeDialogLoading();
            // Finishes on both success and failure, so a failed submit also closes the form.
            finish();

            super.onPostExecute(result);
        }

    }

    /**
     * Loads the intention option groups once per activity creation.
     */
    private class ChoiseIntentionListTast extends AsyncTask<String, Void, IntentionResult> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mAlertDialog.showDialogLoading().show();
        }

        @Override
        protected IntentionResult doInBackground(String... params) {
            IntentionResult result = null;
            try {
                // Uses the API manager from the app context; the call is made on the worker
                // thread.
                result = getAppContext().getApiManager().choiseIntentionList();
            } catch (MessagingException e) {
                // This field is shared with SubmitAddClients, which clears it before each submit.
                mErrorMess = e.getMessage();
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(IntentionResult result) {
            // Groups are matched by their exact name against three fixed labels. Other groups are
            // ignored, and a label with no matching group leaves its list empty.
            if (result != null) {
                List<IntentionItemDTO> intentlist = result.getInfo();
                for (int i = 0; i < intentlist.size(); i++) {
                    IntentionItemDTO items = intentlist.get(i);
                    if ("意向价格".equals(items.getName())) {
                        mPriceList = items.getItems();
                    } else if ("期望户型".equals(items.getName())) {
                        mHouseTypeList = items.getItems();
                    } else if ("所需面积".equals(items.getName())) {
                        mAreaList = items.getItems();
                    }
                }
            } else {
                // On failure, shows the message captured in doInBackground.
                Toast.makeText(AddUserMainAct.this, mErrorMess, Toast.LENGTH_SHORT).show();
            }
            // Closed on both branches, so the dialog opened in onPreExecute never stays on screen.
            mAlertDialog.closeDialogLoading();
            super.onPostExecute(result);
        }
    }

    @Override
    public void onBackPressed() {
        // A back press first closes an open popup, and only a second press leaves the screen.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            finish();
        }
    }
}
