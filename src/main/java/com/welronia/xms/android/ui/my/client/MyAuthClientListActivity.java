/*
 * Shows authenticated clients in tabs, one tab per client type fetched from the server, and can
 * let the user pick recipients for a group message. onCreate reads the selection mode and message
 * type from the intent, then a LoadingPage hands off to load, which fetches the type list and
 * sizes mFragments, and to createLoadedView, which builds the pager whose adapter creates one
 * MyAuthClientListFragment per tab on demand. In selection mode, the select-all control and tab
 * switches keep each item's isSelect flag in step with the app-wide
 * mAppSelectAuthClientListItemBeans list. The send actions need that list to be non-empty, and
 * onDestroy empties it.
 */
package com.welronia.xms.android.ui.my.client;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.activity.more.SendMessageGroupActivity;
import com.welronia.xms.android.activity.more.SendMessageGroupSelectedClientsActivity;
import com.welronia.xms.android.dto.MyAuthClientListItemBean;
import com.welronia.xms.android.dto.MyAuthClientTypeInfoBean;
import com.welronia.xms.android.dto.MyAuthClientTypeResultBean;
import com.welronia.xms.android.dto.MyAuthClientTypeItemBean;
import com.welronia.xms.android.dto.MyAuthClientTypeDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.fragment.MyAuthClientListFragment;
import com.welronia.xms.android.ui.basic.BaseFragment;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.clientservice.multichat.MultiPlayerChatActivity;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.view.LoadingPage;
import com.welronia.xms.android.util.LogUtil;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabbed list of authenticated clients, one tab per client type from the server. With mSelectType
 * 1 the user can tick clients into the app-wide mAppSelectAuthClientListItemBeans list and send them
 * a group message.
 */
public class MyAuthClientListActivity extends BasicLoadedAct implements View.OnClickListener {

	private final static String TAG = "MyAuthClientListActivity";

	// 客户分组
	private List<MyAuthClientTypeItemBean> mMyAuthClientTypeItemBeans;

	// 分类对应的片段
	private BaseFragment[] mFragments;// BaseFragment
	// 分类当前的片段
	private int mCurrentIndex;

	private MyAuthClientPagerAdapter mMyAuthClientPagerAdapter;
	private ViewPager mViewPager;
	private TabPageIndicator mTabPageIndicator;
	
	public LinearLayout mLlSelectAll;

	ArrayList<MyAuthClientListItemBean> myAuthClientListItemBeans;
	// 0 非选择 1选择
	private int mSelectType = 0;
	// 全选中的按钮图片
	public ImageView mIvSelectAll;
	// 着一行数据的父布局
	public RelativeLayout mRlSelectNumber;
	// 已选择人数，点击即可发送
	public TextView mTvSelectNumber;
	// 全选的状态
	public boolean mIsSelectAll = false;
	
	/**
	 * Passed on unchanged as MESSAGE_TYPE_PUT_EXTRA when the title-bar send starts
	 * MultiPlayerChatActivity, and stays 0 if the launching intent has no such extra.
	 */
	private int messageType;
	
	/**
	 * initData runs first because createLoadedView branches on mSelectType, and setOnClickListener
	 * runs last because mTitleBar is only assigned inside initView.
	 */
	@Override
	protected void onCreate() {
		initData();
		initView();
		setOnClickListener();
	}

	private void initData() {
		// Each field's current value is the default, so missing extras leave messageType at 0 and
		// mSelectType at 0, which is the non-selection mode.
		messageType = mIntent
				.getIntExtra("MESSAGE_TYPE_PUT_EXTRA", messageType);
		mSelectType = mIntent.getIntExtra("is_select_put_extra", mSelectType);
	}

	private void initView() {

		setContentView(R.layout.my_client_list_activity);

		mTitleBar = (TitleBar) findViewById(R.id.title);

		mTitleBar.setTitle("认证佣金客户");

		setTheme(R.style.StyledIndicatorsGreen);
		LoadingPage loadingPage = new LoadingPage(this) {
			@Override
			public LoadingPage.LoadResult load(int loadType) {
				return MyAuthClientListActivity.this.load();
			}

			@Override
			public View createLoadedView() {
				return MyAuthClientListActivity.this.createLoadedView();
			}
		};
		LinearLayout ll_my_client_list = (LinearLayout) findViewById(R.id.ll_my_client_list);
		// The instance initializer block sets gravity on the new params, which centres the loading
		// page inside the container.
		ll_my_client_list.addView(loadingPage,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT) {
					{
						this.gravity = Gravity.CENTER;
					}
				});
		// The overridden load and createLoadedView in the LoadingPage above delegate to this
		// activity's methods of the same names.
		loadingPage.show(0);

	}

	/**
	 * 命名规则：方法名 ：（create）+当前类的局部名称+view
	 */
	protected View createLoadedView() {
		View view = inflate(R.layout.my_client_auth_list_activity);
		// Only mode 1 assigns mLlSelectAll, mIvSelectAll and mTvSelectNumber; the page listener
		// below touches them only when mSelectType is 1.
		if(mSelectType == 1) {
			// 是选择
			LogUtil.d(TAG, "选择");
			mTitleBar.setRightText("发送");
			mRlSelectNumber = (RelativeLayout) findViewById(R.id.rl_select_number);
			mLlSelectAll = (LinearLayout) findViewById(R.id.ll_select_all);
			mIvSelectAll = (ImageView) findViewById(R.id.iv_select_all);
			mTvSelectNumber = (TextView) findViewById(R.id.tv_select_number);
			
			mRlSelectNumber.setVisibility(View.VISIBLE);
			
			mTvSelectNumber.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View V) {
					// The count label opens the selected-clients screen only when at least one
					// client is in the shared list; otherwise the tap does nothing.
					if (mAppContext.mAppSelectAuthClientListItemBeans != null && mAppContext.mAppSelectAuthClientListItemBeans.size() > 0) {
						SendMessageGroupSelectedClientsActivity.actionStart((Activity) getContext(), 0);
					}
					
				}
			});
			
			mIvSelectAll.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					LogUtil.d(TAG, "mCurrentIndex:" + MyAuthClientListActivity.this.mCurrentIndex);
					// Select-all acts only on the fragment of the tab at mCurrentIndex, and does
					// nothing if the adapter has not created it yet.
					if (mFragments[mCurrentIndex] != null && mFragments[mCurrentIndex] instanceof MyAuthClientListFragment) {
						MyAuthClientListFragment waitClientListFragment = (MyAuthClientListFragment) mFragments[mCurrentIndex];
						if (waitClientListFragment.mMyAuthClientListItemBeans != null 
								&& waitClientListFragment.mMyAuthClientListItemBeans.size() > 0) {
							for (MyAuthClientListItemBean myAuthClientListItemBean : waitClientListFragment.mMyAuthClientListItemBeans) {
								myAuthClientListItemBean.isSelect = !mIsSelectAll;
							}
							// Removing this tab's items before the optional addAll keeps
							// duplicates out of the shared list; e.g. with 2 clients picked on
							// another tab and 3 here, selecting all gives 5, and tapping again
							// gives 2.
							mAppContext.mAppSelectAuthClientListItemBeans
									.removeAll(waitClientListFragment.mMyAuthClientListItemBeans);
							if (mIsSelectAll) {
								// 已经全选就变成取消全选
								mIvSelectAll.setImageResource(R.drawable.common_unchoose_item2);	
							} else {
								// 非全选就变成全选
								mAppContext.mAppSelectAuthClientListItemBeans
										.addAll(waitClientListFragment.mMyAuthClientListItemBeans);
								mIvSelectAll.setImageResource(R.drawable.common_choosed_item);
							}
							
							// The flag flips only when the tab has items; for an empty tab the
							// state is unchanged, but the label below is still refreshed.
							mIsSelectAll = !mIsSelectAll;
						}
						if (waitClientListFragment.mMyAuthClientListAdapter != null ) {
							waitClientListFragment.mMyAuthClientListAdapter.notifyDataSetChanged();
						}
						
						mTvSelectNumber.setText("已选择" + mAppContext.mAppSelectAuthClientListItemBeans.size() + "人");
					}
					
				}
			});
			
		} else {
			LogUtil.d(TAG, "非选择");
			mRlSelectNumber = (RelativeLayout) findViewById(R.id.rl_select_number);
			mRlSelectNumber.setVisibility(View.GONE);
		}

		mMyAuthClientPagerAdapter = new MyAuthClientPagerAdapter(
				getSupportFragmentManager());

		mViewPager = (ViewPager) view.findViewById(R.id.pager);
		mViewPager.setAdapter(mMyAuthClientPagerAdapter);

		mTabPageIndicator = (TabPageIndicator) view
				.findViewById(R.id.indicator);
		mTabPageIndicator.setViewPager(mViewPager, 2);
		// Starting tab index, which getItem compares against so that the first visible fragment is
		// shown as soon as it is created.
		mCurrentIndex = mViewPager.getCurrentItem();
		mTabPageIndicator
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrollStateChanged(int state) {
					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageSelected(int position) {
						LogUtil.d(TAG, "onPageSelected");
						// Skips tabs whose fragment slot is still null, and in that case
						// mCurrentIndex keeps its old value.
						if (position < mFragments.length && mFragments[position] != null) {
							mFragments[position].show(0);
							mCurrentIndex = position;
							if (mSelectType == 1 && mFragments[mCurrentIndex] != null) {

								if (mFragments[mCurrentIndex] instanceof MyAuthClientListFragment) {
									// 判断是否显示全选
									// false:不显示 true:显示
									
									MyAuthClientListFragment waitClientListFragment = (MyAuthClientListFragment) mFragments[mCurrentIndex];
									
									if (waitClientListFragment.mMyAuthClientListItemBeans != null 
											&& waitClientListFragment.mMyAuthClientListItemBeans.size() > 0) {
										
										LogUtil.i(TAG, "有数据，显示全选按钮");
										
										mRlSelectNumber.setVisibility(View.VISIBLE);
										
										mLlSelectAll.setVisibility(View.VISIBLE);

										// Starts by assuming all are selected; any item flagged
										// selected but absent from the shared list is unflagged,
										// and any unflagged item clears mIsSelectAll. e.g. 3 items
										// with 2 in the list shows the unchosen icon.
										mIsSelectAll = true;
										
										for (MyAuthClientListItemBean myAuthClientListItemBean : waitClientListFragment.mMyAuthClientListItemBeans) {
											if (myAuthClientListItemBean.isSelect) {
												if (!mAppContext.mAppSelectAuthClientListItemBeans.contains(myAuthClientListItemBean)) {
													myAuthClientListItemBean.isSelect = false;
												} 
											} 
											
											if (!myAuthClientListItemBean.isSelect) {
												mIsSelectAll = false;
											}
										}
										
										waitClientListFragment.mMyAuthClientListAdapter.notifyDataSetChanged();
										
									} else {
										
										LogUtil.i(TAG, "无数据，不显示全选按钮");
										
										// With no items the select-all control is hidden and the
										// flag reset, so the icon below shows the unchosen state.
										mLlSelectAll.setVisibility(View.GONE);
										mIsSelectAll = false;
										
									}
									
									if (mIsSelectAll) {
										// 全选按钮
										mIvSelectAll.setImageResource(R.drawable.common_choosed_item);
									} else {
										// 取消全选按钮
										mIvSelectAll.setImageResource(R.drawable.common_unchoose_item2);
									}
									
									
								} 

							} 
						}
					}
				});

		return view;

	}

	/**
	 * 加载数据
	 */
	protected LoadingPage.LoadResult load() {

		// Outcomes: a null list gives ERROR, an empty one gives EMPTY, otherwise one null fragment
		// slot per type and SUCCEED; a MessagingException gives ERROR. The adapter reads both
		// mMyAuthClientTypeItemBeans and mFragments, so this must succeed before the pager is
		// built.
		LoadingPage.LoadResult loadResult = LoadingPage.LoadResult.ERROR;

		try {

			MyAuthClientTypeDto myClientTypeDto = getAppContext().getApiManager().getMyAuthClientType("1");
			MyAuthClientTypeInfoBean info = myClientTypeDto.info;
			MyAuthClientTypeResultBean resultBean = info.result;
			mMyAuthClientTypeItemBeans = resultBean.authenticationType;

			if (mMyAuthClientTypeItemBeans == null) {
				return LoadingPage.LoadResult.ERROR;
			}

			if (mMyAuthClientTypeItemBeans.size() <= 0) {
				return LoadingPage.LoadResult.EMPTY;
			}

			// 创建片段
			mFragments = new BaseFragment[mMyAuthClientTypeItemBeans.size()];

			loadResult = LoadingPage.LoadResult.SUCCEED;

		} catch (MessagingException e) {
			e.printStackTrace();
			loadResult = LoadingPage.LoadResult.ERROR;
		}
		return loadResult;
	}

	private void setOnClickListener() {
		mTitleBar.setOnClickListener(this);
	}

	public class MyAuthClientPagerAdapter extends FragmentPagerAdapter {

		public MyAuthClientPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			// Each fragment is built the first time its slot is empty, then kept in mFragments so
			// that onPageSelected and select-all can reach it by tab index.
			if (mFragments[position] == null || !(mFragments[position] instanceof BaseFragment)) {
				LogUtil.d(TAG, "new Fragment position:" + position +
						" id:" + mMyAuthClientTypeItemBeans.get(position).id + 
						"mFragments.length=" + mFragments.length);
				mFragments[position] = new MyAuthClientListFragment(MyAuthClientListActivity.this,
						mMyAuthClientTypeItemBeans.get(position).id, mSelectType);
			} 
			// At creation, only the current tab's fragment is told to show; other tabs get show(0)
			// from onPageSelected.
			if (position == mCurrentIndex) {
				LogUtil.i(TAG, "Fragment mCurrentIndex: " + mCurrentIndex);
				mFragments[position].show(0);
			}
			return mFragments[position];
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Tab titles and count both come from the type list, so there is exactly one tab per
			// client type.
			return mMyAuthClientTypeItemBeans.get(position).name;
		}

		@Override
		public int getCount() {
			return mMyAuthClientTypeItemBeans.size();
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.title_img_left:
				MyAuthClientListActivity.this.finish();
				break;
			// Sending needs at least one selected client; otherwise a toast is shown and no screen
			// opens.
			case R.id.title_right:
				if (mAppContext.mAppSelectAuthClientListItemBeans == null
								|| mAppContext.mAppSelectAuthClientListItemBeans.size() < 1) {
					Toast.makeText(getContext(), "至少选择1个客户", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent3 = new Intent(getContext(), MultiPlayerChatActivity.class);
				intent3.putExtra("SEND_TYPE_PUT_EXTRA", SendMessageGroupActivity.AUTH_CLIENT);//1:单聊，2：多聊
				intent3.putExtra("MESSAGE_MULTI_PUT_EXTRA", SendMessageGroupActivity.MESSAGE_MULTI);//0:单聊，1：多聊
				// 0:自定义消息，1:专家顾问，2:一键营销
				intent3.putExtra("MESSAGE_TYPE_PUT_EXTRA", messageType);
				startActivity(intent3);
				
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// Empties the app-wide selection so that a later opening of this screen starts with no
		// clients ticked.
		super.onDestroy();
		
		if (mAppContext.mAppSelectAuthClientListItemBeans != null && mAppContext.mAppSelectAuthClientListItemBeans.size() > 0) {
			mAppContext.mAppSelectAuthClientListItemBeans.clear();
		}
	}
}
