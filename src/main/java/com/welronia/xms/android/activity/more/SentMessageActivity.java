/*
 * Shows sent messages in two tabs, phone SMS and micro-site messages, each backed by a
 * MySentMessageFragment in a ViewPager driven by a TabPageIndicator. initView wraps the content in
 * a LoadingPage whose load and createLoadedView delegate to this activity. load allocates the
 * two-slot fragment array that the pager adapter fills lazily, so it has to run before the adapter
 * asks for pages. mCurrentIndex records the visible tab, and a fragment is told to show(0) when it
 * becomes current or is created while current.
 */
package com.welronia.xms.android.activity.more;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.welronia.xms.android.R;
import com.welronia.xms.android.fragment.MySentMessageFragment;
import com.welronia.xms.android.ui.basic.BaseFragment;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.view.LoadingPage;
import com.viewpagerindicator.TabPageIndicator;

/**
 * 已发信息
 */
public class SentMessageActivity extends BasicLoadedAct implements View.OnClickListener {

    private static final String TAG = SentMessageActivity.class.getSimpleName();
    public static final String SMS_STR = "手机短信";
    public static final String WECHAT_STR = "微官网信息";
    private String[] mTitleArr;
    private TabPageIndicator mTabPageIndicator;
    private ViewPager mViewPager;
    private MySentMessagePagerAdapter mMSentMessagePagerAdapter;
    /**
     * One slot per title; a slot stays null until the pager first asks for that position.
     */
    private BaseFragment[] mFragments;
    /**
     * Starts at 0, so the first tab's fragment is shown as soon as the adapter creates it.
     */
    private int mCurrentIndex;

    public static void actionStart(Context pContext) {
        Intent _Intent = new Intent(pContext, SentMessageActivity.class);
        pContext.startActivity(_Intent);
    }

    @Override
    protected void onCreate() {
        initData();
        initView();
        setOnClickListener();
    }

    private void initData() {
        mTitleArr = new String[]{SMS_STR, WECHAT_STR};
    }

    private void initView() {
        setContentView(R.layout.my_tools_sent_activity);
        mTitleBar = (TitleBar) findViewById(R.id.title);
        mTitleBar.setOnClickListener(this);
        mTitleBar.setTitle("已发信息");
        LoadingPage mLoadingPage = new LoadingPage(this) {
            @Override
            public LoadingPage.LoadResult load(int pLoadState) {
                return SentMessageActivity.this.load();
            }

            @Override
            public View createLoadedView() {
                return SentMessageActivity.this.createLoadedView();
            }
        };
        LinearLayout _LinearLayout = (LinearLayout) findViewById(R.id.ll_my_client_list);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // The loading page fills the ll_my_client_list container and is centred in it.
        _LinearLayout.addView(mLoadingPage, params);
        mLoadingPage.show(0);
    }

    protected View createLoadedView() {
        View view = inflate(R.layout.my_client_auth_list_activity);
        mMSentMessagePagerAdapter = new MySentMessagePagerAdapter(getSupportFragmentManager());
        mViewPager = (ViewPager) view.findViewById(R.id.pager);
        mViewPager.setAdapter(mMSentMessagePagerAdapter);
        mTabPageIndicator = (TabPageIndicator) view.findViewById(R.id.indicator);
        mTabPageIndicator.setViewPager(mViewPager);

        // Selecting a page shows its fragment and updates mCurrentIndex, but only when the
        // position is inside the array and its slot is filled; an empty slot leaves mCurrentIndex
        // unchanged.
        mTabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                if (position < mFragments.length) {
                    if (mFragments[position] != null) {
                        mFragments[position].show(0);
                        mCurrentIndex = position;
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageScrollStateChanged(int state) {}

        });

        return view;
    }

    protected LoadingPage.LoadResult load() {
        // Two slots to match the two titles in mTitleArr; this load always reports SUCCEED.
        mFragments = new BaseFragment[2];
        return LoadingPage.LoadResult.SUCCEED;
    }

    private void setOnClickListener() {
        mTitleBar.setOnClickListener(this);
    }

    public class MySentMessagePagerAdapter extends FragmentPagerAdapter {

        public MySentMessagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Creates the fragment on the first request for a position, using the matching title,
            // then reuses it; for example position 1 gets the 微官网信息 fragment.
            if (mFragments[position] == null || (!(mFragments[position] instanceof BaseFragment))) {
                MySentMessageFragment mMySentMessageFragment = new MySentMessageFragment(SentMessageActivity.this, mTitleArr[position]);
                mFragments[position] = mMySentMessageFragment;
            }
            // Pages the pager builds ahead of display are not shown here; only the one at
            // mCurrentIndex is.
            if (position == mCurrentIndex) {
                mFragments[position].show(0);
            }
            return mFragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitleArr[position];
        }

        @Override
        public int getCount() {
            // Page count follows mTitleArr, so adding a title also needs a larger mFragments array
            // in load.
            return mTitleArr.length;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_img_left:
                finish();
                break;
        }
    }

    @Override
    public boolean executeSlildingAction() {
        return false;
    }
}
