/*
 * Customer detail screen with three swipeable tabs (maintenance, data, online behaviour) for one
 * customer whose id and name arrive as intent extras. Fragments are cached in mBaseFragments by
 * tab index, filled either by the adapter's getItem or, after recreation, by onAttachFragment.
 * Page selection, onActivityResult and onTransPort all reach the fragments through that array.
 * Basic info sent back through the CustomerMaintainFragment listener (onTransPort) drives the
 * title, the chat action and the deal state pushed to the third tab.
 */
package com.welronia.xms.android.ui.customer;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.activity.more.HouseSourceActivityA;
import com.welronia.xms.android.activity.more.LoanCaclulatorActivityA;
import com.welronia.xms.android.activity.more.SendMessageGroupActivity;
import com.welronia.xms.android.dto.ChoosedBean;
import com.welronia.xms.android.dto.CustomerDataConfigBean;
import com.welronia.xms.android.dto.GetMaintianUserBasicInfoCustomerBean;
import com.welronia.xms.android.fragment.CustomerDataFragment;
import com.welronia.xms.android.fragment.CustomerMaintainFragment;
import com.welronia.xms.android.fragment.WechatWebsiteFragment;
import com.welronia.xms.android.ui.basic.BaseFragment;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.clientservice.ChatActivity;
import com.welronia.xms.android.ui.clientservice.SearchUserRelativeAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.my.MessageReplyListActivity;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;
import com.viewpagerindicator.TabPageIndicator;

public class CustomerAllDataManagerTabActivity extends BasicLoadedAct
        implements View.OnClickListener, CustomerMaintainFragment.OnFragmentListener {

    private final static String TAG = "CustomerAllDataManagerTabActivity";
    public static String CUSTOMER_ID_STRING = "customer_id_ing";
    public static String CUSTOMER_NAME_STRING = "customer_name_string";
    private String[] mTabNames = new String[]{"客户维护", "客户资料", "线上行为"};
    private ViewPager mContentPager;
    private Intent mIntent;
    private String mCustomerId;
    private CustomerDataAdapter mCustomerDataAdapter;
    private TabPageIndicator mTabPageIndicator;
    /**
     * Slots are indexed by tab position: 0 maintenance, 1 data, 2 online behaviour. Its length
     * must match mTabNames, because getCount uses mTabNames while getItem indexes this array.
     */
    private BaseFragment[] mBaseFragments = new BaseFragment[3];
    /**
     * Last selected tab, starting at 0; onActivityResult sends its results to the fragment at this
     * index.
     */
    private int mCurrentIndex;
    private ImageView ivRightImg;
    private String mCustomerName;
    private String sessionId;
    private GetMaintianUserBasicInfoCustomerBean mBasicInfoBean;
    private ChoosedBean mHouseSourceBean;
    private PopupWindow mPopupWindow;
    // 客户成交状态
    private int mCustomerState = 0;

    @Override
    protected void onCreate() {
        // Order matters: initData reads the id and name that initUI puts in the title and that
        // initTabData's adapter needs, and setOnListener comes last because it uses mTitleBar from
        // initUI.
        initData();
        initUI();
        initTabData();
        setOnListener();
    }

    private void initUI() {
        setContentView(R.layout.customer_alldata_info_tab_main_layout);
        mTitleBar = (TitleBar) findViewById(R.id.title);
        ivRightImg = (ImageView) findViewById(R.id.title_img_right);
        mTitleBar.setTitle(mCustomerName);
        setTheme(R.style.StyledIndicators);
    }

    /**
     * 初始化tab数据
     */
    private void initTabData() {
        mContentPager = (ViewPager) findViewById(R.id.content_viewpager);
        mContentPager.setAdapter(mCustomerDataAdapter);
        mTabPageIndicator = (TabPageIndicator) findViewById(R.id.customer_data_tab);
        mTabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageSelected(int index) {
                LogUtil.d(TAG, "onPageSelected");
                // Out-of-range indexes are ignored, mCurrentIndex update included; a tab whose
                // fragment does not exist yet is still recorded as current.
                if (index < mBaseFragments.length) {
                    if (mBaseFragments[index] != null) {
                        LogUtil.i(TAG, "页面选中1___:" + index);
                        mBaseFragments[index].show(0);
                        // Only the online-behaviour tab gets the deal state, so it always sees the
                        // latest value from onTransPort when shown.
                        if (index == 2) {
                            LogUtil.i(TAG, "第三个页面");
                            mBaseFragments[index].updateData(mCustomerState);
                        }
                    } else {
                        LogUtil.i(TAG, "页面选中2___:" + index);
                    }
                    mCurrentIndex = index;
                }
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens on tab 1 (customer data) rather than the first tab.
        mTabPageIndicator.setViewPager(mContentPager, 1);

    }

    /**
     * The keys written here are the ones initData reads back, so they must stay paired.
     */
    public static void actioinToCustomerAllDataManagerTabAct(Context context, String customerId, String userName) {
        Intent intent = new Intent(context, CustomerAllDataManagerTabActivity.class);
        intent.putExtra(CUSTOMER_ID_STRING, customerId);
        intent.putExtra(CUSTOMER_NAME_STRING, userName);
        context.startActivity(intent);
    }

    private void initData() {
        mIntent = getIntent();
        if (mIntent != null) {
            mCustomerId = mIntent.getStringExtra(CUSTOMER_ID_STRING);
            mCustomerName = mIntent.getStringExtra(CUSTOMER_NAME_STRING);
        }
        // The adapter is created here but attached in initTabData, once the layout exists.
        mCustomerDataAdapter = new CustomerDataAdapter(getSupportFragmentManager());
    }

    private void setOnListener() {
        // onClick below handles the title bar's left image, right text and right image ids.
        mTitleBar.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_img_left:
                finish();
                break;
            case R.id.title_right:
                // Chat needs the basic info delivered by onTransPort and a non-empty session id;
                // otherwise the user gets a toast or only a log line.
                if (mBasicInfoBean != null) {
                    if (!StringUtil.isEmpty(mBasicInfoBean.getSessionId())) {
                        ChatActivity.actionChatActivity(
                                this, mBasicInfoBean.getSessionId(),
                                mBasicInfoBean.getCustomerRemarkName(), mBasicInfoBean.getCustomerImageUrl(),
                                mBasicInfoBean.getCustomerId(), -1L);
                    } else {
                        Toast.makeText(this, "该客户不满足条件,不能发送微聊", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    LogUtil.e(TAG, "mBasicInfoBean is null!");
                }
                break;
            case R.id.title_img_right:
                showFirstChooseWindow(ivRightImg);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogUtil.i(TAG, "result_code: " + resultCode);
        if (intent != null) {
            // Results are keyed on resultCode, not requestCode. A null intent skips all handling,
            // and super is called either way.
            switch (resultCode) {
                case 2:
                    // 客户资料
                    LogUtil.i(TAG, "onActivityResult_CustomerData");
                    CustomerDataConfigBean configBean = (CustomerDataConfigBean) intent.
                            getSerializableExtra("user_data_single_choose_bean");
                    if (configBean != null) {
                        // The result goes to whichever tab is currently selected, not necessarily
                        // the fragment that started the request.
                        mBaseFragments[mCurrentIndex].updateData(configBean);
                    }
                    break;
                case 4:
                    // 客户维护
                    LogUtil.i(TAG, "onActivityResult_CustomerMaintain");
                    int action = intent.
                            getIntExtra("update_customer_maintain_tag_string ", 0);
                    mBaseFragments[mCurrentIndex].updateData(action);
                    break;
                case 6:
                case 33:
                    // 微网站
                    LogUtil.i(TAG, "onActivityResult_WechatWebsite");
                    // The chosen item is both kept in mHouseSourceBean and forwarded to the
                    // current fragment.
                    mHouseSourceBean = (ChoosedBean)
                            intent.getSerializableExtra("house_source_choose_tag");
                    if (mHouseSourceBean != null) {
                        mBaseFragments[mCurrentIndex].updateData(mHouseSourceBean);
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onTransPort(Object obj) {
        // Objects of any other type are ignored.
        if (obj instanceof GetMaintianUserBasicInfoCustomerBean) {
            mBasicInfoBean = (GetMaintianUserBasicInfoCustomerBean) obj;
            LogUtil.i(TAG, "fragment传递过来的sessionId为:" + mBasicInfoBean.getSessionId());
            if (mBasicInfoBean != null) {
                mTitleBar.setTitle(mBasicInfoBean.getCustomerRemarkName());
                try {
                    // A non-numeric or absent status leaves mCustomerState at its previous value;
                    // the exception is only logged.
                    mCustomerState = Integer.parseInt(mBasicInfoBean.getCustomerDealStatus());
                } catch (Exception e) {
                    LogUtil.e(TAG, "获取客户状态出错");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fragments the pager restores after recreation skip getItem, so they are cached here by the
     * same tab order that getItem uses.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Slots follow getItem's mapping (data 1, online behaviour 2, maintenance 0); a mismatch
        // would send page and result events to the wrong fragment.
        if (fragment instanceof CustomerDataFragment) {
            mBaseFragments[1] = (BaseFragment) fragment;
        } else if (fragment instanceof WechatWebsiteFragment) {
            mBaseFragments[2] = (BaseFragment) fragment;
        } else if (fragment instanceof CustomerMaintainFragment) {
            mBaseFragments[0] = (BaseFragment) fragment;
        }
    }

    @Override
    protected void onDestroy() {
        // The application-level copy of the basic info is reset, so anything reading it after this
        // screen closes sees null.
        mAppContext.mBasicInfoBean = null;
        super.onDestroy();
    }

    /**
     * Builds a fresh popup menu on each call. Each of the five items starts its screen, then
     * dismisses the popup and drops the reference, so the next call starts clean.
     */
    private void showFirstChooseWindow(View parent) {
        View pView = getLayoutInflater().inflate(R.layout.customer_detail_popumenu_layout, null, false);
        LinearLayout mChangeLayout = (LinearLayout) pView.findViewById(R.id.customer_menu_change_detail_layout);
        LinearLayout wechatLayout = (LinearLayout) pView.findViewById(R.id.customer_menu_wechat_layout);
        LinearLayout addPhoneLayout = (LinearLayout) pView.findViewById(R.id.customer_menu_add_phone_layout);
        LinearLayout authlLayout = (LinearLayout) pView.findViewById(R.id.customer_menu_apply_auth_layout);
        LinearLayout giveUpLayout = (LinearLayout) pView.findViewById(R.id.customer_menu_give_up_layout);
        mChangeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发送群短信
                Intent intent = new Intent(CustomerAllDataManagerTabActivity.this, SendMessageGroupActivity.class);
                startActivity(intent);
                if (null != mPopupWindow) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }
            }
        });
        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 消息回复列表
                Intent intent = new Intent(CustomerAllDataManagerTabActivity.this, MessageReplyListActivity.class);
                startActivity(intent);
                if (null != mPopupWindow) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }
            }
        });
        addPhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 贷款计算器
                LoanCaclulatorActivityA.startAction(CustomerAllDataManagerTabActivity.this);
                if (null != mPopupWindow) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }
            }
        });
        authlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 楼盘房源
                HouseSourceActivityA.actionStart(getContext());
                if (null != mPopupWindow) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }
            }
        });
        giveUpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 搜索客户
                Intent intent = new Intent(CustomerAllDataManagerTabActivity.this, SearchUserRelativeAct.class);
                intent.putExtra("searchType", 1027);
                startActivity(intent);
                if (null != mPopupWindow) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }
            }
        });
        // The popup is half the title bar wide and shifted right by the same half, so it sits
        // under the bar's right half; a 720-pixel bar gives a 360-pixel popup at x offset 360.
        mPopupWindow = new PopupWindow(pView, mTitleBar.getWidth() / 2,
                LayoutParams.WRAP_CONTENT);
        mPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        // Focusable plus outside-touchable with a non-null background lets a tap outside, or the
        // back key, close the popup.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.showAsDropDown(mTitleBar, mTitleBar.getWidth() / 2, 0);
    }

    public class CustomerDataAdapter extends FragmentPagerAdapter {

        public CustomerDataAdapter(FragmentManager fm) {
            super(fm);
        }

        public Fragment getItem(int index) {
            LogUtil.i(TAG, "position: " + index);
            // Each tab's fragment is created once and then reused from the array; the else branch
            // covers index 0, the maintenance tab, and every fragment gets the same customer id.
            if ((mBaseFragments[index] == null) || !(mBaseFragments[index] instanceof BaseFragment)) {
                if (index == 1) {
                    LogUtil.i(TAG, "position1: " + index);
                    mBaseFragments[index] = new CustomerDataFragment((BasicLoadedAct) getContext(), mCustomerId);
                } else if (index == 2) {
                    LogUtil.i(TAG, "position2: " + index);
                    mBaseFragments[index] = new WechatWebsiteFragment((BasicLoadedAct) getContext(), mCustomerId);
                } else {
                    LogUtil.i(TAG, "position3: " + index);
                    mBaseFragments[index] = new CustomerMaintainFragment((BasicLoadedAct) getContext(), mCustomerId);
                }
            }
            LogUtil.i(TAG, "mCurrentIndex: " + mCurrentIndex);
            // Only the fragment matching mCurrentIndex is shown here; the others are shown when
            // onPageSelected picks them.
            if (index == mCurrentIndex) {
                LogUtil.i(TAG, "Fragment mCurrentIndex: " + mCurrentIndex);
                mBaseFragments[index].show(0);
            }

            return mBaseFragments[index];
        }

        public CharSequence getPageTitle(int position) {
            // Titles come from mTabNames in the same order as the fragment slots.
            return mTabNames[position];
        }

        public int getCount() {
            return mTabNames.length;
        }
    }
}
