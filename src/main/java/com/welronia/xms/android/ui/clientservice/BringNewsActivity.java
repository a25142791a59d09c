/*
 * Shows the clients that one member influenced, as a paged grid, and lets the user drill down into
 * any client who influenced others. The LoadingPage's load override calls load() with the root id,
 * the current member id and the page number. load() fetches one page and posts it to the handler,
 * which caches it per member in mMapContainer and shows it only if that member is still current.
 * Tapping a grid entry adds a head to the horizontal chain in mLlSubRelation and switches
 * mCurrentMemberId. Tapping a chain head trims the chain after it, and tapping the main head
 * clears the chain. Cached lists are reused on each switch, and scrolling to the end appends the
 * next page, fetched on a worker thread.
 */
package com.welronia.xms.android.ui.clientservice;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.EffectRelationInfoBean;
import com.welronia.xms.android.dto.EffectRelationMemberBean;
import com.welronia.xms.android.dto.EffectRelationDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.PageInfo;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.my.InfluencePersonInfo;
import com.welronia.xms.android.ui.view.LoadingPage;
import com.welronia.xms.android.util.BitmapUtil;
import com.welronia.xms.android.util.ImageLoadUtil;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;
import com.twotoasters.jazzylistview.JazzyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能说明：带新人界面
 */
public class BringNewsActivity extends BasicLoadedAct implements View.OnClickListener {

	/**
	 * Log tag for every LogUtil call in this activity.
	 */
	private static final String TAG = "BringNewsActivity";
	private static final int PAGE_ONE = 1;// 第一页
	private static final int PAGE_SIZE = 15;// 默认加载15条
	private static final int PULL_DOWN_REFRESH = 1;// 下拉刷新
	private static final int PULL_UP_REFRESH = 2;// 上拉刷新
	/**
	 * These public keys are the extras put on the intent that opens InfluencePersonInfo from a
	 * grid cell's more-info button.
	 */
	public static final String EFFECT_DEAL_NUMBER_EXTRA = "EFFECT_DEAL_NUMBER_EXTRA";// 影响成交人数intent对应名称
	public static final String EFFECT_NUMBER_EXTRA = "EFFECT_NUMBER_EXTRA";// 影响人数intent对应名称
	public static final String CURRENT_MEMBER_NAME_EXTRA = "CURRENT_MEMBER_NAME_EXTRA";// 顾客员工姓名intent对应名称
	public static final String CURRENT_MEMBER_PHOTO_EXTRA = "CURRENT_MEMBER_PHOTO_EXTRA";// 顾客员工头像intent对应名称
	public static final String CURRENT_MEMBER_ID_EXTRA = "CURRENT_MEMBER_ID_EXTRA";// 顾客业务员id
	public static final String IS_DEAL_EXTRA = "IS_DEAL_EXTRA";// 是否成交intent对应名称
	/**
	 * The message `what` for both kinds of message the handler handles: loaded pages and cache
	 * hits.
	 */
	public static final int DATA_LOAD_SUCCESS = 0;

	/**
	 * Set from the launching intent; these six fields describe the root member and are not changed
	 * after initData().
	 */
	private String mName;
	private int mInfluenceNo;
	private int mInfluenceDealNo;
	private String mTotalCommission;
	private String mVipId;
	private String mUserPhotoUrl;
	private ImageView mIvMainHead;
	private TextView mTvMainName;
	private TextView mTvEffectNumber;// 影响人数
	private TextView mTvEffectDealNumber;// 成交人数
	private HorizontalScrollView mHsvContainer;
	private LinearLayout mLlMainCounselor;
	private JazzyGridView mJgvEffectClient;
	private TextView mIcTvOnlyEffectNumber;//一度影响人数
	/**
	 * Kept from getIntent() in initData().
	 */
	private Intent mIntent;
	private BringNewsAdapter mBringNewsAdapter;
	private List<EffectRelationMemberBean> mEffectRelationMemberBeanList;// 带新人员列表
	private PageInfo mPageInfo; // 分页信息
	/**
	 * Page of the current member's list that was last requested; it is rebuilt from the cached row
	 * count whenever a cached list is shown.
	 */
	private int mCurrPage = PAGE_ONE;// 当前显示的页数
	private int mTotal = 0;// 总条数
	/**
	 * Guards the scroll listener against starting a second load while one is in progress.
	 */
	private boolean isDataLoading = false;// 是否正在加载数据
	/**
	 * Decides in load() whether a page is appended to the current list (PULL_UP_REFRESH) or
	 * replaces it; refresh() and loadMore() set it.
	 */
	private int mRefreshStatus = PULL_DOWN_REFRESH;
	private LoadingPage mLoadingPage;
	/**
	 * Cache keyed by member id string; each value is Object[2] with [0] the Integer total and [1]
	 * the List<EffectRelationMemberBean> loaded so far for that member.
	 */
	private Map<String, Object[]> mMapContainer;
	/**
	 * Holds one head view per drilled-down level, in tap order; the last child is the level whose
	 * clients the grid shows.
	 */
	private LinearLayout mLlSubRelation;
	private ImageView mIvMainArrows;
	private LinearLayout mLlEffectInfo;
	/**
	 * Padding in pixels that is put on a head to draw it smaller while it is not the active level.
	 */
	private int mHeadZoomSize;
	private TextView mTvCommission;
	/**
	 * Id of the member whose influenced clients are shown; it starts as the root mVipId and is
	 * compared with each finished load in the handler.
	 */
	private String mCurrentMemberId;
	/**
	 * The root member's compact counters beside the main head, shown only while the info panel is
	 * hidden by a drill-down.
	 */
	private TextView mIcTvEffectNumber;
	private TextView mIcTvDealNumber;
	/**
	 * Posted to from load(), which loadMore() runs on a worker thread; this handler is created
	 * with the activity, so the loaded rows are put in place and the adapter refreshed on that
	 * thread's looper and not on the worker.
	 */
	private Handler handler = new Handler() {

		// Messages arrive in two forms: from load(), with obj holding {member id, cache entry},
		// and empty ones from cache hits, whose senders have already set
		// mEffectRelationMemberBeanList, mTotal and mCurrPage.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DATA_LOAD_SUCCESS:
				// A load hands over its member id and cache entry. The entry is cached, and its
				// total and rows are shown only while that member is still the current one.
				if (msg.obj != null) {
					Object[] loaded = (Object[]) msg.obj;
					mMapContainer.put((String) loaded[0], (Object[]) loaded[1]);
					// This flag is cleared before the member check, so a load that finishes after
					// the user has moved to another member still lets the scroll listener load
					// again.
					isDataLoading = false;
					if (!loaded[0].equals(mCurrentMemberId)) {
						break;
					}
					mTotal = (Integer) ((Object[]) loaded[1])[0];
					mEffectRelationMemberBeanList = (List<EffectRelationMemberBean>) ((Object[]) loaded[1])[1];
				}
				// The adapter is null until createLoadedView() has run, so a message that arrives
				// earlier only updates the fields and the cache.
				if (mBringNewsAdapter != null) {
					mLoadingPage.setState(LoadingPage.STATE_SUCCEED);
					mBringNewsAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate() {
		// initData() must come first, because initView() copies mVipId into mCurrentMemberId and
		// starts the loading page, whose load override reads these fields.
		initData();
		initView();
	}

	private void initData() {
		mIntent = getIntent();
		if (mIntent != null) {
			// The intent keys here are literals, not the public constants above; a missing int
			// extra gives 0, and a missing string extra gives null.
			mInfluenceNo = mIntent.getIntExtra("INFLUENCE_NO_EXTRA", 0);
			mInfluenceDealNo = mIntent.getIntExtra("INFLUENCE_DEAL_NO_EXTRA", 0);
			mTotalCommission = mIntent.getStringExtra("TOTAL_COMMISSION_EXTRA");
			mVipId = mIntent.getStringExtra("mVipId");
			mUserPhotoUrl = mIntent.getStringExtra("USER_PHOTO_EXTRA");
			mName = mIntent.getStringExtra("NAME_EXTRA");
			LogUtil.d(TAG, "initData初始化数据");
			LogUtil.d(TAG, "mInfluenceNo:" + mInfluenceNo);
			LogUtil.d(TAG, "mInfluenceDealNo:" + mInfluenceDealNo);
			LogUtil.d(TAG, "mTotalCommission:" + mTotalCommission);
			LogUtil.d(TAG, "mVipId:" + mVipId);
			LogUtil.d(TAG, "mUserPhotoUrl:" + mUserPhotoUrl);
			// The cache is created only when an intent is present, alongside the rest of the root
			// data.
			mMapContainer = new HashMap<String, Object[]>();
			// getDimension returns pixels as a float; the cast truncates it, so 10.7 becomes 10.
			mHeadZoomSize = (int) getResources().getDimension(R.dimen.relation_sub_head_padding);
		}
	}

	private void initView() {
		setContentView(R.layout.bring_new_activity);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		// The first load fetches the root member's own clients.
		mCurrentMemberId = mVipId;
		mLoadingPage = new LoadingPage(this) {

			@Override
			public LoadResult load(int pLoadState) {
				LogUtil.d(TAG, "load:mVipId=" + mVipId + " mCurrentMemberId:" + mCurrentMemberId
						+ " mCurrPage=" + mCurrPage + " PAGE_SIZE=" + PAGE_SIZE);
				// The fields are read when load runs, not when the page is built, so refresh()
				// changing them before show(0) decides which member and page are fetched.
				return BringNewsActivity.this.load(mVipId, mCurrentMemberId, mCurrPage, PAGE_SIZE);
			}

			@Override
			public View createLoadedView() {
				return BringNewsActivity.this.createLoadedView();
			}
		};
		LinearLayout llClientList = (LinearLayout) findViewById(R.id.ll_my_client_list);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		llClientList.addView(mLoadingPage, params);
		// The loading page is added to the list container first and then shown.
		mLoadingPage.show(0);
	}

	/***
	 * 创建有数据显示的view
	 */
	protected View createLoadedView() {
		View view = inflate(R.layout.bring_new_gridview);
		mHsvContainer = (HorizontalScrollView) findViewById(R.id.hsv_container);
		mTitleBar.setTitle(new StringBuilder(String.valueOf(mName)).append("影响的客户").toString());
		mIvMainHead = (ImageView) findViewById(R.id.iv_main_head);
		// The head image loader listener only acts on completion; a null bitmap falls back to the
		// default head, and any other bitmap is drawn with rounded corners.
		ImageLoadUtil.getInstance().load(mUserPhotoUrl, mIvMainHead, R.drawable.ic_head_default_0, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (loadedImage == null) {
					mIvMainHead.setImageResource(R.drawable.ic_head_default_0);
				} else {
					mIvMainHead.setImageBitmap(BitmapUtil.getRoundedCornerBitmap(loadedImage));
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
		mTvMainName = (TextView) findViewById(R.id.tv_bring_name);
		mTvMainName.setText(mName);
		mTvEffectNumber = (TextView) findViewById(R.id.tv_bring_effect_number);
		mTvEffectNumber.setText(new StringBuilder(String.valueOf(mInfluenceNo)).append("人").toString());
		mTvEffectDealNumber = (TextView) findViewById(R.id.tv_bring_effect_deal_number);
		mTvEffectDealNumber.setText(new StringBuilder(String.valueOf(mInfluenceDealNo)).append("人").toString());
		mTvCommission = (TextView) findViewById(R.id.tv_commission);
		// An absent or empty commission is shown as "0元" instead of being appended to the unit.
		if (!StringUtil.isEmpty(mTotalCommission)) {
			mTvCommission.setText(new StringBuilder(String.valueOf(mTotalCommission)).append("元").toString());
		} else {
			mTvCommission.setText("0元");
		}
		mIvMainArrows = (ImageView) findViewById(R.id.iv_main_arrows);
		mIcTvOnlyEffectNumber = (TextView) findViewById(R.id.tv_only_effect_number);
		mIcTvEffectNumber = (TextView) findViewById(R.id.tv_effect_number);
		mIcTvDealNumber = (TextView) findViewById(R.id.tv_deal_number);
		mLlSubRelation = (LinearLayout) findViewById(R.id.ll_sub_relation);
		mLlMainCounselor = (LinearLayout) findViewById(R.id.ll_main_counselor);
		mLlEffectInfo = (LinearLayout) findViewById(R.id.ll_effect_info);
		// The info panel is sized to the screen width left over beside the main counselor block.
		int llEffectInfoWidth = screenWidth - mLlMainCounselor.getWidth();
		ViewGroup.LayoutParams lp = mLlEffectInfo.getLayoutParams();
		lp.width = llEffectInfoWidth;
		mLlEffectInfo.setLayoutParams(lp);
		// The grid is looked up in the newly inflated view, while the views above are looked up
		// through the activity.
		mJgvEffectClient = (JazzyGridView) view.findViewById(R.id.jgv_effect_client);
		mBringNewsAdapter = new BringNewsAdapter();
		mJgvEffectClient.setAdapter(mBringNewsAdapter);
		mJgvEffectClient.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the same list the adapter reads, so it matches the cell
				// that was tapped.
				final EffectRelationMemberBean effectRelationMemberBean = mEffectRelationMemberBeanList.get(position);
				// Only clients who influenced someone can be drilled into; a tap on anyone else
				// does nothing.
				if (effectRelationMemberBean.influenceNo > 0) {
					// The root's info panel and arrow are hidden while a sub-level is open; the
					// main-counselor click shows them again.
					mLlEffectInfo.setVisibility(View.GONE);
					mIvMainArrows.setVisibility(View.INVISIBLE);
					final View subView = inflate(R.layout.bring_new_relation);
					TextView tvOnlyEffectNumber = (TextView) subView.findViewById(R.id.tv_only_effect_number);
					TextView tvEffectNumber = (TextView) subView.findViewById(R.id.tv_effect_number);
					TextView tvDealEffectNumber = (TextView) subView.findViewById(R.id.tv_deal_number);
					// All three counters start hidden and one rule picks what to show. For
					// example, with 0 deals and 4 influenced, only the single counter shows "4".
					// With 2 deals and 5 influenced, both counters show.
					tvOnlyEffectNumber.setVisibility(View.GONE);
					tvEffectNumber.setVisibility(View.GONE);
					tvDealEffectNumber.setVisibility(View.GONE);
					if (effectRelationMemberBean.influenceDealNo <= 0) {
						if (effectRelationMemberBean.influenceNo > 0) {
							tvOnlyEffectNumber.setVisibility(View.VISIBLE);
							tvOnlyEffectNumber.setText(new StringBuilder(String.valueOf(effectRelationMemberBean.influenceNo)).toString());
						}
					} else {
						tvEffectNumber.setVisibility(View.VISIBLE);
						tvDealEffectNumber.setVisibility(View.VISIBLE);
						tvDealEffectNumber.setText(new StringBuilder(String.valueOf(effectRelationMemberBean.influenceDealNo)).toString());
						tvEffectNumber.setText(new StringBuilder(String.valueOf(effectRelationMemberBean.influenceNo)).toString());
					}
					// The same rule is applied to the root's compact counters, which stand in for
					// the now hidden info panel.
					if (mInfluenceDealNo <= 0) {
						if (mInfluenceNo > 0) {
							mIcTvOnlyEffectNumber.setVisibility(View.VISIBLE);
							mIcTvOnlyEffectNumber.setText(new StringBuilder(String.valueOf(mInfluenceNo)).toString());
						}
					} else {
						mIcTvEffectNumber.setVisibility(View.VISIBLE);
						mIcTvDealNumber.setVisibility(View.VISIBLE);
						mIcTvDealNumber.setText(new StringBuilder(String.valueOf(mInfluenceDealNo)).toString());
						mIcTvEffectNumber.setText(new StringBuilder(String.valueOf(mInfluenceNo)).toString());
					}
					if (effectRelationMemberBean.deal) {
						subView.findViewById(R.id.iv_deal).setVisibility(View.VISIBLE);
					} else {
						subView.findViewById(R.id.iv_deal).setVisibility(View.GONE);
					}
					subView.findViewById(R.id.iv_circle).setVisibility(View.VISIBLE);
					// The root head is shrunk by mHeadZoomSize on each side to mark it as
					// inactive.
					mIvMainHead.setPadding(mHeadZoomSize, mHeadZoomSize, mHeadZoomSize, mHeadZoomSize);
					TextView tvRelationName = (TextView) subView.findViewById(R.id.tv_relation_name);
					tvRelationName.setText(effectRelationMemberBean.customerRemarkName);
					final ImageView ivRelationPhoto = (ImageView) subView.findViewById(R.id.iv_sub_head);
					ImageLoadUtil.getInstance().load(effectRelationMemberBean.customerImageUrl, ivRelationPhoto, R.drawable.ic_common_man_photo_circle, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							if (loadedImage == null) {
								ivRelationPhoto.setImageResource(R.drawable.ic_common_man_photo_circle);
							} else {
								ivRelationPhoto.setImageBitmap(BitmapUtil.getRoundedCornerBitmap(loadedImage));
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							
						}
					});
					// One animation instance is reused for both the first appearance of the head
					// and any later re-selection of it.
					final Animation animationZoomIn = AnimationUtils.loadAnimation(getContext(), R.anim.relation_head_zoom_in);
					final LinearLayout llIcEffectNumber = (LinearLayout) subView.findViewById(R.id.ll_ic_effect_number);
					// Tapping a head already in the chain makes that level active again.
					subView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The arrow and circle are shown, and the padding is cleared, so this
							// head is drawn full size as the active level.
							subView.findViewById(R.id.iv_bottom_arrows).setVisibility(View.VISIBLE);
							subView.findViewById(R.id.iv_circle).setVisibility(View.VISIBLE);
							subView.startAnimation(animationZoomIn);
							ivRelationPhoto.setPadding(0, 0, 0, 0);
							llIcEffectNumber.setPadding(0, 0, 0, 0);
							// The loop walks from the last child backwards and removes every head
							// after this one. For example, in a chain A, B, C, tapping B removes C
							// and stops at B.
							for (int i = mLlSubRelation.getChildCount(); i > 0; i--) {
								if (!mLlSubRelation.getChildAt(i - 1).equals(subView)) {
									mLlSubRelation.removeView(mLlSubRelation.getChildAt(i - 1));
								} else {
									break;
								}
							}
							mCurrentMemberId = effectRelationMemberBean.memberId + "";
							// A cache hit needs an entry, a list in it and at least one row;
							// otherwise page 1 is fetched again.
							if ((mMapContainer.get(effectRelationMemberBean.memberId + "") != null) && (mMapContainer.get(effectRelationMemberBean.memberId + "")[1] != null) && ((List) mMapContainer.get(effectRelationMemberBean.memberId + "")[1]).size() > 0) {
								mEffectRelationMemberBeanList = (List<EffectRelationMemberBean>) (mMapContainer.get(effectRelationMemberBean.memberId + "")[1]);
								mTotal = (Integer) (mMapContainer.get(effectRelationMemberBean.memberId + "")[0]);
								// The page count is rounded up from the cached rows. For example,
								// 31 rows give (31+14)/15 = 3, and 30 rows give 44/15 = 2, so the
								// next loadMore asks for the page after these.
								mCurrPage = (mEffectRelationMemberBeanList.size() + PAGE_SIZE - 1) / PAGE_SIZE;
								handler.sendEmptyMessage(DATA_LOAD_SUCCESS);
							} else {
								refresh(effectRelationMemberBean.memberId + "", PAGE_ONE, PULL_DOWN_REFRESH);
							}
						}
					});
					// The new head is appended as the last, active level and animated in.
					mLlSubRelation.addView(subView);
					subView.startAnimation(animationZoomIn);
					// After the add, the head that was previously last sits at count-2; its arrow
					// and circle are hidden and it is shrunk. With a single child there is no
					// earlier head, since the root head was shrunk above.
					if (mLlSubRelation.getChildCount() >= 2) {
						View viewIndex = mLlSubRelation.getChildAt(mLlSubRelation.getChildCount() - 2);
						viewIndex.findViewById(R.id.iv_bottom_arrows).setVisibility(View.INVISIBLE);
						viewIndex.findViewById(R.id.iv_circle).setVisibility(View.INVISIBLE);
						viewIndex.findViewById(R.id.iv_sub_head).setPadding(mHeadZoomSize, mHeadZoomSize, mHeadZoomSize, mHeadZoomSize);
						viewIndex.findViewById(R.id.ll_ic_effect_number).setPadding(mHeadZoomSize, mHeadZoomSize, mHeadZoomSize, mHeadZoomSize);
					}
					// addOnLayoutChangeListener exists only from Honeycomb on, so older devices
					// skip the auto-scroll.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						mLlSubRelation.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
							@SuppressLint("NewApi")
							@Override
							public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
								// Once the new head is laid out, the chain scrolls to its right
								// edge so the newest head is visible. The listener then removes
								// itself, so it fires only once per added head.
								mHsvContainer.smoothScrollTo(right, 0);
								mLlSubRelation.removeOnLayoutChangeListener(this);
							}
						});
					}
					// The grid switches to the tapped member, using the same cache-or-fetch rule
					// as a chain-head tap.
					mCurrentMemberId = effectRelationMemberBean.memberId + "";
					if ((mMapContainer.get(effectRelationMemberBean.memberId + "") != null) && (mMapContainer.get(effectRelationMemberBean.memberId + "")[1] != null) && ((List) mMapContainer.get(effectRelationMemberBean.memberId + "")[1]).size() > 0) {
						mEffectRelationMemberBeanList = (List<EffectRelationMemberBean>) (mMapContainer.get(effectRelationMemberBean.memberId + "")[1]);
						mTotal = (Integer) (mMapContainer.get(effectRelationMemberBean.memberId + "")[0]);
						mCurrPage = (mEffectRelationMemberBeanList.size() + PAGE_SIZE - 1) / PAGE_SIZE;
						handler.sendEmptyMessage(DATA_LOAD_SUCCESS);
					} else {
						refresh(effectRelationMemberBean.memberId + "", PAGE_ONE, PULL_DOWN_REFRESH);
						LogUtil.d(TAG, "onItemClick refresh id:" + effectRelationMemberBean.memberId);
					}
				}
			}
		});
		mJgvEffectClient.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// The next page is considered only when scrolling has stopped and the last
					// item of the grid is visible.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						LogUtil.d(TAG, "mTotal:" + mTotal + " size:" + mEffectRelationMemberBeanList.size() + " isDataLoading:" + isDataLoading);
						// More is loaded only while the server total exceeds the loaded rows. For
						// example, with a total of 40 and 30 loaded, page 3 is fetched; with 30
						// loaded out of 30, nothing is fetched.
						if (mTotal > mEffectRelationMemberBeanList.size() && !isDataLoading) {
							loadMore();
						}
					}
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
			}
		});
		setOnClickListener();
		return view;
	}

	/***
	 * 加载数据
	 */
	protected LoadingPage.LoadResult load(String rootMemberId, String currentMemberId, int currentPage, int pageSize) {
		try {
			isDataLoading = true;
			// The root id and the current member id are both sent, with the page number and page
			// size passed as strings.
			EffectRelationDto effectRelationDto = getAppContext().getApiManager().getEffectRelationList(rootMemberId, currentMemberId, String.valueOf(currentPage), String.valueOf(pageSize));
			EffectRelationInfoBean effectRelationInfoBean = effectRelationDto.info;
			// The total from the page info is stored with the list in the cache entry and later
			// drives the more-to-load check.
			mPageInfo = effectRelationInfoBean.pageInfo;
			LogUtil.d(TAG, "load1");
			// A pull-up appends to a copy of the current list; any other status replaces it. The
			// list the adapter reads is left alone here: the handler caches the new list and
			// shows it on the UI thread.
			List<EffectRelationMemberBean> effectRelationMemberBeanList;
			if (mRefreshStatus == PULL_UP_REFRESH) {
				effectRelationMemberBeanList = new ArrayList<EffectRelationMemberBean>(mEffectRelationMemberBeanList);
				effectRelationMemberBeanList.addAll(effectRelationInfoBean.result);
			} else {
				effectRelationMemberBeanList = effectRelationInfoBean.result;
			}
			Object[] tempObj = new Object[2];
			// The cache entry layout is the one read back by the handler and by every cache-hit
			// branch.
			tempObj[0] = mPageInfo.getTotal();
			tempObj[1] = effectRelationMemberBeanList;
			// A null or empty list is not handed over; the cache checks elsewhere would skip such
			// an entry and reload.
			if (effectRelationMemberBeanList == null) {
				isDataLoading = false;
				return LoadingPage.LoadResult.ERROR;
			} else {
				if (effectRelationMemberBeanList.size() == 0) {
					isDataLoading = false;
					return LoadingPage.LoadResult.EMPTY;
				} else {
					// isDataLoading is reset by the handler once the rows are in place.
					handler.obtainMessage(DATA_LOAD_SUCCESS, new Object[] { currentMemberId, tempObj }).sendToTarget();
					return LoadingPage.LoadResult.SUCCEED;
				}
			}
			
		} catch (MessagingException e) {
			// A failed pull-up steps the page back, so the next scroll to the end asks for the
			// same page again. For example, page 2 becomes 3 in loadMore and returns to 2 here.
			if (mRefreshStatus == PULL_UP_REFRESH) {
				mCurrPage--;
			}
			isDataLoading = false;
			e.printStackTrace();
			return LoadingPage.LoadResult.ERROR;
		}
	}

	/**
	 * refresh() stores the inputs that the loading page's load override passes to load(), then
	 * sets the page to STATE_RELOAD and calls show(0).
	 */
	private void refresh(String currentMemberId, int currentPage, int pRefreshStatus) {
		// Callers pass PULL_DOWN_REFRESH, so the fetched page replaces the list instead of being
		// appended.
		mRefreshStatus = pRefreshStatus;
		mCurrentMemberId = currentMemberId;
		mCurrPage = currentPage;
		mLoadingPage.mState = LoadingPage.STATE_RELOAD;
		mLoadingPage.show(0);
	}

	private void loadMore() {
		mRefreshStatus = PULL_UP_REFRESH;
		// Set on the UI thread, so a second scroll to the end cannot start another load first.
		isDataLoading = true;
		// The page is incremented on the UI thread and captured as a final value, so the worker
		// fetches exactly that page; a failure undoes the increment in load().
		final int currentPage = ++mCurrPage;
		new Thread() {
			public void run() {
				// mCurrentMemberId is read when the worker runs; the result is tagged with that
				// id, so the handler only shows it if that member is still current.
				BringNewsActivity.this.load(mVipId, mCurrentMemberId + "", currentPage, PAGE_SIZE);
			};
		}.start();
	}

	/**
	 * 设置点击事件
	 */
	private void setOnClickListener() {
		// Both listeners route to onClick below, which tells the two apart by view id.
		mTitleBar.setOnClickListener(this);
		mLlMainCounselor.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
			finish();
			break;
		// Tapping the main head returns the screen to the root member.
		case R.id.ll_main_counselor:
			Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.relation_head_zoom_in);
			mLlMainCounselor.startAnimation(animation);
			mIvMainHead.setPadding(0, 0, 0, 0);
			// Every drilled-down head is dropped, and the root's info panel is shown again in
			// place of the compact counters.
			mLlSubRelation.removeAllViews();
			mLlEffectInfo.setVisibility(View.VISIBLE);
			mIvMainArrows.setVisibility(View.VISIBLE);
			mIcTvOnlyEffectNumber.setVisibility(View.GONE);
			mIcTvEffectNumber.setVisibility(View.GONE);
			mIcTvDealNumber.setVisibility(View.GONE);
			// The panel slides in from its own width to 0 over 1000 ms, starting after 300 ms,
			// with a bounce.
			Animation translateAnimation = new TranslateAnimation(mLlEffectInfo.getWidth(), 0, 0, 0);
			translateAnimation.setDuration(1000);
			translateAnimation.setStartOffset(300);
			translateAnimation.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.anim.bounce_interpolator));
			mLlEffectInfo.startAnimation(translateAnimation);
			mCurrentMemberId = mVipId;
			// The root list is reused from the cache when it has rows; otherwise page 1 is
			// fetched.
			if ((mMapContainer.get(mVipId) != null) && (mMapContainer.get(mVipId)[1] != null) && ((List) mMapContainer.get(mVipId)[1]).size() > 0) {
				mEffectRelationMemberBeanList = (List<EffectRelationMemberBean>) (mMapContainer.get(mVipId)[1]);
				mTotal = (Integer) (mMapContainer.get(mVipId)[0]);
				mCurrPage = (mEffectRelationMemberBeanList.size() + PAGE_SIZE - 1) / PAGE_SIZE;
				handler.sendEmptyMessage(DATA_LOAD_SUCCESS);
			} else {
				refresh(mVipId, PAGE_ONE, PULL_DOWN_REFRESH);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 功能说明：gridview适配器
	 */
	private class BringNewsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The adapter holds no copy of its own; it reads the activity's current list, so the
			// handler swapping that field and calling notifyDataSetChanged changes what the grid
			// shows.
			return mEffectRelationMemberBeanList.size();
		}

		@Override
		public Object getItem(int position) {
			return mEffectRelationMemberBeanList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// A new cell is inflated only when there is no recycled view; a recycled view reuses
			// the holder stored in its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflate(R.layout.bring_new_item);
				holder.mIvMoreInfo = (ImageView) convertView.findViewById(R.id.iv_more_info);
				holder.mTvEffectName = (TextView) convertView.findViewById(R.id.tv_effect_name);
				holder.mTvOnlyEffectNumber = (TextView) convertView.findViewById(R.id.tv_only_effect_number);
				holder.mTvEffectNumber = (TextView) convertView.findViewById(R.id.tv_effect_number);
				holder.mTvDealNumber = (TextView) convertView.findViewById(R.id.tv_deal_number);
				holder.mIvEffectPhoto = (ImageView) convertView.findViewById(R.id.iv_effect_photo);
				holder.mIvDeal = (ImageView) convertView.findViewById(R.id.iv_deal);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final EffectRelationMemberBean effectRelationMemberBean = mEffectRelationMemberBeanList.get(position);
			holder.mTvEffectName.setText(effectRelationMemberBean.customerRemarkName);
			ImageLoadUtil.getInstance().load(effectRelationMemberBean.customerImageUrl, holder.mIvEffectPhoto, R.drawable.ic_common_man_photo_circle, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// A null bitmap falls back to the default photo, and any other bitmap is drawn
					// with rounded corners.
					if (loadedImage == null) {
						holder.mIvEffectPhoto.setImageResource(R.drawable.ic_common_man_photo_circle);
					} else {
						holder.mIvEffectPhoto.setImageBitmap(BitmapUtil.getRoundedCornerBitmap(loadedImage));
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					
				}
			});
			if (effectRelationMemberBean.deal) {
				holder.mIvDeal.setVisibility(View.VISIBLE);
			} else {
				holder.mIvDeal.setVisibility(View.GONE);
			}
			// A fresh listener is set on every bind, so a recycled cell opens the member it now
			// shows, not one it showed before.
			holder.mIvMoreInfo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent intent = new Intent(BringNewsActivity.this, InfluencePersonInfo.class);
					intent.putExtra("VIP_ID_EXTRA", mVipId);
					intent.putExtra(CURRENT_MEMBER_ID_EXTRA, effectRelationMemberBean.memberId);
					intent.putExtra(CURRENT_MEMBER_PHOTO_EXTRA, effectRelationMemberBean.customerImageUrl);
					intent.putExtra(CURRENT_MEMBER_NAME_EXTRA, effectRelationMemberBean.customerRemarkName);
					intent.putExtra(EFFECT_NUMBER_EXTRA, effectRelationMemberBean.influenceNo);
					intent.putExtra(EFFECT_DEAL_NUMBER_EXTRA, effectRelationMemberBean.influenceDealNo);
					intent.putExtra(IS_DEAL_EXTRA, effectRelationMemberBean.deal);
					startActivity(intent);
				}
			});
			// A recycled cell may still show the previous member's counters, so all three are
			// hidden before the same counter rule used for the chain heads is applied.
			holder.mTvOnlyEffectNumber.setVisibility(View.GONE);
			holder.mTvDealNumber.setVisibility(View.GONE);
			holder.mTvEffectNumber.setVisibility(View.GONE);
			if (effectRelationMemberBean.influenceDealNo <= 0) {
				if (effectRelationMemberBean.influenceNo > 0) {
					holder.mTvOnlyEffectNumber.setVisibility(View.VISIBLE);
					holder.mTvOnlyEffectNumber.setText(new StringBuilder(String.valueOf(effectRelationMemberBean.influenceNo)).toString());
				}
			} else {
				holder.mTvEffectNumber.setVisibility(View.VISIBLE);
				holder.mTvDealNumber.setVisibility(View.VISIBLE);
				holder.mTvDealNumber.setText(new StringBuilder(String.valueOf(effectRelationMemberBean.influenceDealNo)).toString());
				holder.mTvEffectNumber.setText(new StringBuilder(String.valueOf(effectRelationMemberBean.influenceNo)).toString());
			}
			return convertView;
		}

		/**
		 * Caches the cell's child views so that getView skips findViewById on recycled cells.
		 */
		class ViewHolder {
			ImageView mIvEffectPhoto;
			ImageView mIvDeal;
			ImageView mIvMoreInfo;
			TextView mTvEffectName;
			TextView mTvOnlyEffectNumber;
			TextView mTvEffectNumber;
			TextView mTvDealNumber;
		}
	}
}
