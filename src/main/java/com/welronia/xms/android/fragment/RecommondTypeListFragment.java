/*
 * Shows one type of recommended customers as a paged list, loading 15 rows a page from the API.
 * load() runs off the main thread and stores the page, its paging info and the total count in
 * fields. It then posts message 0 to the handler, which on its thread either replaces the rows
 * (pull-down) or appends them (pull-up) and pushes them to the adapter. The shared fields
 * refreshStatus, mCurrPage and isDataLoading are set by the scroll, swipe and push triggers before
 * refresh() starts a load. createLoadedView reads mRfPageDto, so it needs a load that has already
 * succeeded.
 */
package com.welronia.xms.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.MyAuthClientListMemberBean;
import com.welronia.xms.android.dto.RecommondInfoResultDto;
import com.welronia.xms.android.dto.RecommondInfoPageDto;
import com.welronia.xms.android.dto.RecommondInfoCustomerDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.event.RefreshPushDataEvent;
import com.welronia.xms.android.model.PageInfo;
import com.welronia.xms.android.ui.basic.BaseFragment;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.clientservice.ConfirmRecommondAct;
import com.welronia.xms.android.ui.clientservice.adapter.RecommondListTypeAdapter;
import com.welronia.xms.android.ui.view.LoadingPage;
import com.welronia.xms.android.util.LogUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

/**
 * 等待推荐的客户,已经推荐客户通用类
 */
public class RecommondTypeListFragment extends BaseFragment {
	private static final String TAG = "RecommondTypeListFragment";

	private static final int PAGE_ONE = 1;
	
	/**下拉刷新*/
	private static final int PULL_DOWN_REFRESH = 1;
	
	/**上拉刷新*/
	private static final int PULL_UP_REFRESH = 2;
	
	
	/**
	 * 当前下拉刷新/上拉刷新的标识
	 */
	private int refreshStatus = PULL_DOWN_REFRESH;
	
	/**
	 * 当前的页码
	 */
	private int mCurrPage = PAGE_ONE;

	/**
	 * 下拉刷新
	 */
	private SwipeRefreshLayout swipe_client_list_container;
	
	private ListView lv_client_list;

	/**
	 * Set to true by every trigger before it starts a load, so a second request is not started;
	 * load() clears it again on each of its return paths.
	 */
	private boolean isDataLoading = false;

	private RecommondListTypeAdapter mRecommondListAdapter;
	
	//上拉刷新,下拉刷新标记
	private boolean mIsUpFresh = false;
	
	/**客户合计*/
	private int mTotalCount = 0;
	
	/**等待推荐或已经推荐客户合计TextView*/
	private TextView mtvCountView;
	
	/**
	 * 异步自动刷新
	 */
	private Handler handler = new Handler() {
		// The no-argument Handler binds to the looper of the thread that builds the fragment, so
		// the list and adapter changes below run there and not on the loading thread.
		@Override
		public void handleMessage(Message msg) {
			// Runs for every message, including message 1, so the spinner also stops after a
			// failed or skipped load.
			if (swipe_client_list_container != null) {
				swipe_client_list_container.setRefreshing(false);
			}
			switch (msg.what) {
			case 0:
				// A pull-down replaces the contents of the list and a pull-up appends the new
				// page.
				switch (refreshStatus) {
				case PULL_DOWN_REFRESH:
					LogUtil.i(TAG,"PULL_DOWN_REFRESH1: "+ mAuthenticationTypeId);
					if (mRecommondInfoList != null) {
						// The new rows are copied into the existing list object, so the list the
						// adapter was given in createLoadedView stays the one shown.
						mRecommondInfoList.clear();
						// 添加数据
						 List<RecommondInfoCustomerDto> tempList = mRfPageDto.getResult();
						 if(tempList != null){
							 for (int i = 0; i < tempList.size(); i++) {
								 mRecommondInfoList.add(tempList.get(i));
							 }
						 }
						mRecommondListAdapter.setRecommondTypeBean(mRecommondInfoList);
					}
					break;
				case PULL_UP_REFRESH:
					LogUtil.i(TAG,"PULL_UP_REFRESH");
					// Appends only while the server total is above the rows held. With a total of
					// 40, the list grows from 15 to 30 to 40; then 40 > 40 fails and nothing more
					// is added.
					if (mPageInfo.getTotal() > mRecommondInfoList.size()) {
						mRecommondInfoList.addAll(mRfPageDto.getResult());
					}
					break;
				}
				
				mRecommondListAdapter.setRecommondTypeBean(mRecommondInfoList);
				// Only the swipe and push paths set this flag, so the count broadcast and label
				// update follow those reloads and not paging.
				if(mIsUpFresh){
					LogUtil.i(TAG, "下拉刷新更新角标广播发送");
					//更新角标
					Intent intent = new Intent("com.welronia.xms.UPDATE_WATI_RECOMMOND_COUNT");
					intent.putExtra("freashType", mAuthenticationTypeId);
					intent.putExtra("freashCount", mTotalCount);
					if(mtvCountView != null){
						mtvCountView.setText("客户合计:"+mTotalCount);
					}
					mActivity.sendBroadcast(intent);
					mIsUpFresh= false;
				}
				// After a pull-down with at least one row, the list jumps back to the top.
				if(refreshStatus == PULL_DOWN_REFRESH && lv_client_list != null &&  lv_client_list.getAdapter().getCount()>0){
					// 选中第一行
					LogUtil.i(TAG, "选中第一个");
					lv_client_list.setSelection(0);
				}
				break;
				default:
					break;
			}
		};
	};
	
	private List<MyAuthClientListMemberBean> mMyAuthClientListMemberBeans;
	
	/** 查询到的推荐客户列表List */
	private List<RecommondInfoCustomerDto> mRecommondInfoList;

	private String mAuthenticationTypeId;
	/**分页信息*/
	private PageInfo mPageInfo;
	/** 查询得到的推荐客户Dto */
	private RecommondInfoPageDto mRfPageDto;
	
	private static final String TYPE_ID_EXTRA = "authenticationTypeId";

	/**
	 * Android re-creates fragments through this public no-argument constructor. onCreate then takes
	 * the type id back from the arguments and builds the adapter.
	 */
	public RecommondTypeListFragment(){
		
	}

	/**
	 * Keeps the type id in the arguments too, so onCreate can restore it when the framework
	 * rebuilds the fragment through the empty constructor.
	 */
	public RecommondTypeListFragment(BasicLoadedAct activity, String pAuthenticationTypeId) {
		super(activity);
		LogUtil.i(TAG,"RecommondTypeListFragment 构造函数: "+pAuthenticationTypeId );
		mAuthenticationTypeId = pAuthenticationTypeId;		
		mRecommondListAdapter = new RecommondListTypeAdapter(mActivity,mAuthenticationTypeId);
		Bundle args = new Bundle();
		args.putString(TYPE_ID_EXTRA, pAuthenticationTypeId);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter is null only when the no-argument constructor was used.
		if (mRecommondListAdapter == null) {
			mAuthenticationTypeId = getArguments() != null ? getArguments().getString(TYPE_ID_EXTRA) : null;
			mRecommondListAdapter = new RecommondListTypeAdapter((BasicLoadedAct) getActivity(), mAuthenticationTypeId);
		}
	}


	@Override
	protected LoadingPage.LoadResult load(int pLoadState) {
		try {
			LogUtil.e(TAG,"listview下拉刷新>>>>>>>>>>>>>>>>: "+ mAuthenticationTypeId);
			LogUtil.e(TAG,"___pLoadState>>>>>>>>>>>>>>>>>>>: "+ pLoadState);
			// 初始加载或刷新时回到第一页
			if(pLoadState==1||pLoadState==6){
				refreshStatus  = PULL_DOWN_REFRESH;
				mCurrPage = PAGE_ONE;
			}
			isDataLoading = true;
			//调用接口拿到dto
			RecommondInfoResultDto  mRfResultDto = mActivity.getAppContext().getApiManager().getRecommondUserList(mAuthenticationTypeId, mCurrPage+"", "15");
			mRfPageDto = mRfResultDto.getInfo();
			// The total is stored before the result is checked, so an empty page still updates
			// mTotalCount.
			mTotalCount = mRfPageDto.getPageInfo().getTotal();
			//获得用户列表和分页信息
			List<RecommondInfoCustomerDto> result = mRfPageDto.getResult();
			mPageInfo = mRfPageDto.getPageInfo();
			if (result == null) {
				LogUtil.i(TAG,"mRecommondInfoList=null");
				isDataLoading = false;
				return LoadingPage.LoadResult.ERROR;
			} else if(result.size() <= 0){
				LogUtil.i(TAG,"mRecommondInfoList.size<0");
				isDataLoading = false;
				return LoadingPage.LoadResult.EMPTY;
			} else {
				isDataLoading = false;
				// Only the success path posts message 0 itself; refresh() adds one for EMPTY.
				handler.sendEmptyMessage(0);
				return LoadingPage.LoadResult.SUCCEED;
			}
		}  catch (MessagingException e) {
			e.printStackTrace();
			// onFailure
			isDataLoading = false;
			// Steps the page back so the next scroll asks for the same page again. If page 3
			// fails, mCurrPage goes to 2 and the next scroll raises it to 3 again. The page number
			// never goes below 0.
			mCurrPage--;
			if (mCurrPage < 0) {
				mCurrPage = 0;
			}
			return LoadingPage.LoadResult.ERROR;
		}

	}
	
	
	@Override
	protected View createLoadedView() {

		View view = View.inflate(mActivity, R.layout.recommond_refresh_layout, null);
		
		mtvCountView = (TextView) view.findViewById(R.id.total_clients_count);
		
		// mTotalCount already holds the total from the load that came before this view.
		mtvCountView.setText("客户合计:"+mTotalCount);
		lv_client_list = (ListView) view.findViewById(R.id.lv_recommond_client_list);
		// 上拉加载监听
		lv_client_list.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						switch (scrollState) {
						case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
							break;
						case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
							break;
						case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
							// Paging is considered only when scrolling stops with the last row in
							// view.
							if (view.getLastVisiblePosition() == view.getCount() - 1) {
								LogUtil.d(TAG, "total:"+mPageInfo.getTotal() +" ..size:"+mRecommondInfoList.size()+
										"  isDataLoading: "+isDataLoading);
								// Asks for the next page only while rows remain on the server and
								// no load is running.
								if (mPageInfo.getTotal() > mRecommondInfoList.size()  && !isDataLoading) {
									isDataLoading = true;
									mCurrPage++;
									refreshStatus = PULL_UP_REFRESH;
									// State 0 is neither 1 nor 6, so load() keeps the page number
									// raised just above.
									refresh(0);
								}
							}
							break;
						default:
							break;
						}
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {

					}
				});
		// 设置listview的监听
		lv_client_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// Opens the confirm screen with the type id and the tapped row, which is cast to
				// Serializable.
				Intent mItemIntent = new Intent(mActivity, ConfirmRecommondAct.class);
				mItemIntent.putExtra("recType", mAuthenticationTypeId);
				Bundle bundle = new Bundle();
				bundle.putSerializable("recommondedIdBean", (Serializable) mRecommondInfoList.get(position));
				mItemIntent.putExtras(bundle);
				mActivity.startActivity(mItemIntent);
				
			}
		});
		
		//重新刷新
		swipe_client_list_container = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_client_list_container);
		swipe_client_list_container.setColorScheme(R.color.swipe_green1,
				R.color.swipe_green2, R.color.swipe_green3,
				R.color.swipe_green4);
		swipe_client_list_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						LogUtil.i(TAG,"listview下拉刷新: "+ mAuthenticationTypeId);
						// The flag is set even when a load is already running, so that load's
						// message 0 will send the count broadcast.
						mIsUpFresh = true;
						if (!isDataLoading) {
							isDataLoading = true;
							mCurrPage = PAGE_ONE;
							refreshStatus = PULL_DOWN_REFRESH;
							// State 1 also makes load() reset to page one and pull-down mode.
							refresh(1);
						}
					}
				});
		// 设置适配器
		mRecommondInfoList = mRfPageDto.getResult();
		mRecommondListAdapter.setRecommondTypeBean(mRecommondInfoList);
		lv_client_list.setAdapter(mRecommondListAdapter);
		return view;
	}
	
	private void refresh(final int pLoadState) {
		// Runs the load on a new thread. Every outcome except EMPTY posts message 1, which only
		// stops the spinner; SUCCEED has already posted 0 from inside load().
		new Thread() {
			@Override
			public void run() {
				// A SUCCEED load sends message 0 itself; an EMPTY one still needs it, so a pull-down
				// clears rows that are gone.
				handler.sendEmptyMessage(load(pLoadState) == LoadingPage.LoadResult.EMPTY ? 0 : 1);
			}
		}.start();
	}
	
	@Override
	public void onClick(View v) {

	}

	
	@Override
	public void onPause() {
		LogUtil.i(TAG, "onPause: "+mAuthenticationTypeId);
		super.onPause();
	}
	
	@Override
	public void onResume() {
		LogUtil.i(TAG, "onResume: "+mAuthenticationTypeId);
		super.onResume();
	}
	
	@Override
	public void onStop() {
		LogUtil.i(TAG, "onStop: "+mAuthenticationTypeId);
		super.onStop();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		LogUtil.i(TAG, "onActivityCreated: "+mAuthenticationTypeId);
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * 推送刷新:
	 * 推荐登记推送且需要刷新时,重新加载第一页
	 */
	public void onEventMainThread(RefreshPushDataEvent event) {
		// 如果是推荐登记  推送类型:TUIJIAN
		if (event.type.equals("TUIJIAN")) {
			// A push of type TUIJIAN with refresh set reloads page one, the same way a swipe does.
			if (event.refresh) {
				mIsUpFresh = true;
				if (!isDataLoading) {
					isDataLoading = true;
					mCurrPage = PAGE_ONE;
					refreshStatus = PULL_DOWN_REFRESH;
					refresh(1);
				}
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		// Registration here is paired with unregistering in onDetach. EventBus delivers
		// onEventMainThread on the main thread.
		EventBus.getDefault().register(this);
		LogUtil.i(TAG, "onAttach: "+mAuthenticationTypeId);
		super.onAttach(activity);
	}


	@Override
	public void onDetach() {
		super.onDetach();
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void onDestroy() {
		LogUtil.i(TAG, "onDestroy: "+mAuthenticationTypeId);
		super.onDestroy();
	}
	
	
	
	@Override
	public void onDestroyView() {
		LogUtil.i(TAG, "onDestroyView: "+mAuthenticationTypeId);
		super.onDestroyView();
	}
}
