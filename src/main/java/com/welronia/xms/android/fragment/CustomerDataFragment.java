/*
 * Shows a customer's data dimensions as grouped rows, each with a name and its current value,
 * under an overall completion progress bar, and opens another activity to edit a row. load fetches
 * the customer data from the API manager, stores the completion value through setDealProgress and
 * groups the configuration items through addData. createLoadedView then builds one vertical block
 * per group with addSpecialGroupView. Each row's bean records its group index and row index, so a
 * bean passed back to updateData can find both its stored copy in beanList and its text view in
 * the container. After an update, GetClientsUserDataTask fetches the data again and moves the
 * progress bar by the change in completion.
 */
package com.welronia.xms.android.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.CustomerDataConfigBean;
import com.welronia.xms.android.dto.CustomerDataResultBean;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.ui.basic.BaseFragment;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.customer.ListSingleItemSelectActivity;
import com.welronia.xms.android.ui.customer.UserdataSelfReasonEditActivity;
import com.welronia.xms.android.ui.view.LoadingPage;
import com.welronia.xms.android.ui.view.PrecentfProgressBar;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 客户维度采集详情
 */
public class CustomerDataFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Config items from the most recent load; this is replaced even when the result code is not
	 * "0".
	 */
	private ArrayList<CustomerDataConfigBean> mCustomerDataConfigBeans = new ArrayList<CustomerDataConfigBean>();
	/**
	 * Items split into groups, in the order each group id first appears. It stays null until
	 * addData succeeds, and createLoadedView builds no rows while it is null. Index i here matches
	 * child i of llGroupMainLayout.
	 */
	private ArrayList<ArrayList<CustomerDataConfigBean>> beanList = null;
	private View mContentView;
	private LayoutInflater mLinf;

	private HashMap<Integer, ArrayList<CustomerDataConfigBean>> groupMaps;
	// 根据groupID分组
	private HashMap<Integer, String> idMaps;
	/**
	 * Rebuilt on each row click and holds the intent that was started last.
	 */
	private Intent mIntent;
	private LinearLayout llGroupMainLayout;

	// 当前被点击的view的区域
	private int mClickParentIndex = -1;
	/**
	 * Both counters start at -1 and are incremented before use, so the first group and the first
	 * row of each group get index 0. addSpecialGroupView resets mClickChildIndex to -1 for every
	 * group, while mClickParentIndex keeps counting across groups.
	 */
	private int mClickChildIndex = -1;

	private PrecentfProgressBar mPrecentfProgressBar;

	/**
	 * Number of config items in the last load, or 0 when the list is null.
	 */
	private int mTotalItemCount = 0;
	/**
	 * Counts the rows that have a non-empty stored value; it grows while the rows are built.
	 */
	private int mCurrentDeanCount = 0;
	/**
	 * Baseline for moving the progress bar: the bar is given differences against this value, not
	 * absolute values.
	 */
	private float mDealProgress = 0;
	private boolean isFirstIn = true;
	/**
	 * Customer whose data is loaded and fetched again; it stays null with the no-argument
	 * constructor.
	 */
	private String mCustoemrId;
	private static final String TAG = "CustomerDataFragment";

	public CustomerDataFragment() {
		super();
	}

	public CustomerDataFragment(BasicLoadedAct activity, String pCustomerId) {
		super(activity);
		mCustoemrId = pCustomerId;
		LogUtil.i(TAG, "CustomerDataFragment");
	}

	/**
	 * Runs the fetch synchronously and maps the outcome. A null response or a MessagingException
	 * gives ERROR. A result code other than "0", or no config items, gives EMPTY. SUCCEED is
	 * returned only after addData has grouped the items.
	 */
	@Override
	protected LoadingPage.LoadResult load(int ploadState) {
		LogUtil.i(TAG, "load");
		try {
			CustomerDataResultBean mCustomerDataResultBean = mActivity.getAppContext()
					.getApiManager().getCustomerData(mCustoemrId);
			if (mCustomerDataResultBean != null) {
				mCustomerDataConfigBeans = mCustomerDataResultBean.getInfo()
						.getCustomerConfigs();
				mTotalItemCount = mCustomerDataConfigBeans == null ? 0
						: mCustomerDataConfigBeans.size();
				LogUtil.i(TAG, "总的配置项个数：" + mTotalItemCount);
				// The completion value is stored before the result code is checked, so a response
				// whose code is not "0" still updates mDealProgress.
				setDealProgress(mCustomerDataResultBean.getInfo()
						.getCustomerDataIntegrity());
				if ("0".equals(mCustomerDataResultBean.getResultCode())) {
					if (mCustomerDataConfigBeans != null
							&& mCustomerDataConfigBeans.size() > 0) {
						addData(mCustomerDataConfigBeans);
						return LoadingPage.LoadResult.SUCCEED;
					} else {
						return LoadingPage.LoadResult.EMPTY;
					}
				} else {
					return LoadingPage.LoadResult.EMPTY;
				}
			} else {
				return LoadingPage.LoadResult.ERROR;
			}
		} catch (MessagingException e) {
			e.printStackTrace();
			return LoadingPage.LoadResult.ERROR;
		}
	}

	/**
	 * 设置进度
	 * 
	 * @param currPrecent
	 */
	private void setDealProgress(String currPrecent) {
		// Keeps the previous value so the new one can be stored as a difference from it.
		float tempProgress = mDealProgress;
		if (!StringUtil.isEmpty(currPrecent)) {
			try {
				float progress = Float.parseFloat(currPrecent);
				if (progress > 0) {
					// With mDealProgress at 0, as on the first load, "35.5" stores 35.5; a later
					// "50" would then store 14.5. A value of 0 or below resets the field to 0.
					mDealProgress = progress - tempProgress;// 此次进度条的进度
				} else {
					mDealProgress = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.e(TAG, "获取进度失败");
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.i(TAG, "onResume");
	}

	/**
	 * Builds the content view. The container and the progress bar must be found before
	 * addSpecialGroupView runs, because it writes into both. Group rows appear only if the addData
	 * call in load produced beanList.
	 */
	@Override
	protected View createLoadedView() {
		LogUtil.i(TAG, "createLoadedView");
		mContentView = View.inflate(mActivity,
				R.layout.customer_user_data_fragment_layout, null);
		mLinf = LayoutInflater.from(mActivity);
		llGroupMainLayout = (LinearLayout) mContentView
				.findViewById(R.id.user_data_group_content_layout);
		mPrecentfProgressBar = (PrecentfProgressBar) mContentView
				.findViewById(R.id.data_all_precent_progressbar);
		if (beanList != null) {
			addSpecialGroupView();
		}
		return mContentView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.i(TAG, "onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.i(TAG, "onCreateView");
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtil.i(TAG, "onActivityCreated");
	}

	@Override
	public void show(int ploadState) {
		super.show(ploadState);
	}

	/**
	 * 数据分组
	 * 
	 * @param pItemsList
	 */
	private boolean addData(ArrayList<CustomerDataConfigBean> pItemsList) {
		// A null list leaves groupMaps, idMaps and beanList unchanged.
		if (pItemsList != null) {
			try {
				groupMaps = new HashMap<Integer, ArrayList<CustomerDataConfigBean>>();
				idMaps = new HashMap<Integer, String>();
				ArrayList<Integer> idList = new ArrayList<Integer>();

				// 按照key值，进行分组
				int tempSize = 0;
				// A group id is new exactly when put makes the map larger, so idList keeps the
				// order of first appearance: group ids 3, 3, 5, 3 give idList [3, 5].
				for (CustomerDataConfigBean item : pItemsList) {
					// A non-numeric group id makes parseInt throw. The catch below logs it, and
					// beanList keeps its earlier value, which is null on the first call.
					idMaps.put(Integer.parseInt(item.getCustomerConfigGroupId()),
							item.getCustomerConfigId());
					if (tempSize != idMaps.size()) {
						idList.add(Integer.parseInt(item
								.getCustomerConfigGroupId()));
					}
					tempSize = idMaps.size();
				}

				// 根据分组，对数据进行装载
				// 将装有数据的组放入beanList
				beanList = new ArrayList<ArrayList<CustomerDataConfigBean>>();
				for (int id : idList) {
					// This list is never empty, because every id in idList came from an item, so
					// taking its last element below is valid.
					ArrayList<CustomerDataConfigBean> groupConfigBeans = new ArrayList<CustomerDataConfigBean>();
					for (CustomerDataConfigBean item : pItemsList) {
						if (id == Integer.parseInt(item
								.getCustomerConfigGroupId())) {
							groupConfigBeans.add(item);
						}
					}
					// 标记每组中最后一个布局
					groupConfigBeans.get(groupConfigBeans.size() - 1)
							.setLastIntheGroup(true);
					beanList.add(groupConfigBeans);
				}

			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.e(TAG, "进行分组出错:" + e.getMessage());
			}
		}
		// The method returns false on every path, and load does not read the result.
		return false;
	}

	/**
	 * 加载特殊的组的数据
	 */
	private void addSpecialGroupView() {
		// Appends one LinearLayout per group in beanList order, so child i of llGroupMainLayout
		// shows beanList.get(i).
		for (final ArrayList<CustomerDataConfigBean> groupConfigBeans : beanList) {
			mClickParentIndex++;
			LinearLayout groupLayout = new LinearLayout(mActivity);
			groupLayout.setOrientation(LinearLayout.VERTICAL);
			groupLayout.setBackgroundResource(R.drawable.common_new_bg_normal);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.topMargin = 40;
			groupLayout.setLayoutParams(params);
			mClickChildIndex = -1;
			for (final CustomerDataConfigBean configBean : groupConfigBeans) {
				final LinearLayout itemlayout = (LinearLayout) View.inflate(mActivity,
						R.layout.customer_user_data_item_layout, null);
				((TextView) itemlayout.findViewById(R.id.data_title))
						.setText(configBean.getCustomerConfigName());
				((TextView) itemlayout.findViewById(R.id.data_content))
						.setText(configBean.getCustomerConfigValueDesc());
				if (!StringUtil.isEmpty(configBean.getCustomerConfigValue())) {
					mCurrentDeanCount++;// 统计已完成维度的个数
				}
				// Hides the divider under the row that addData flagged as the last in its group.
				if (configBean.isLastIntheGroup()) {
					itemlayout.findViewById(R.id.data_divided).setVisibility(
							View.GONE);
				}
				groupLayout.addView(itemlayout);
				// Incremented after addView, so the index equals the row's position inside
				// groupLayout, which updateData reads through getChildAt.
				mClickChildIndex++;
				configBean.setClickChildIndex(mClickChildIndex);
				configBean.setClickParentIndex(mClickParentIndex);
				configBean.setCustomerId(mCustoemrId);
				// The tag joins the group id and the config id as strings, so "3" and "12" give
				// "312". A click on a regular item finds its bean by building the same string.
				itemlayout.setTag(configBean.getCustomerConfigGroupId()
						+ configBean.getCustomerConfigId());
				itemlayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Config ids "-1" and "-2" open the free-text editor with state 10 or 11
						// and pass the bean itself. Any other id opens the single-choice list with
						// state 10000. Every case uses request code 1.
						if ("-1".equals(configBean.getCustomerConfigId())) {
							mIntent = new Intent(mActivity,
									UserdataSelfReasonEditActivity.class);
							mIntent.putExtra(
									"user_special_item_data_type_state",
									10);
							mIntent.putExtra(
									"user_customer_id_string",
									mCustoemrId);
							Bundle bundle = new Bundle();
							bundle.putSerializable(
									"user_data_single_choose_bean",
									configBean);
							mIntent.putExtras(bundle);
							mActivity
									.startActivityForResult(
											mIntent,
											1);
						} else if ("-2".equals(configBean.getCustomerConfigId())) {
							mIntent = new Intent(mActivity,
									UserdataSelfReasonEditActivity.class);
							mIntent.putExtra(
									"user_special_item_data_type_state",
									11);
							mIntent.putExtra(
									"user_customer_id_string",
									mCustoemrId);
							Bundle bundle = new Bundle();
							bundle.putSerializable(
									"user_data_single_choose_bean",
									configBean);
							mIntent.putExtras(bundle);
							mActivity
									.startActivityForResult(
											mIntent,
											1);
						} else {
							LogUtil.i(TAG, "选择的维度ID:"
									+ configBean.getCustomerConfigValue());
							mIntent = new Intent(mActivity,
									ListSingleItemSelectActivity.class);
							mIntent.putExtra(
									"action_into_this_state",
									10000);
							Bundle bundle = new Bundle();
							LogUtil.i(TAG, "tag＿item:"
									+ itemlayout.getTag().toString());
							LogUtil.i(
									TAG,
									"tag＿mClickParentIndex:"
											+ configBean.getClickParentIndex());
							// Looks the bean up in beanList under its stored group index instead
							// of passing configBean directly. If several items in the group
							// produce the same joined tag, the last match goes into the bundle.
							for (CustomerDataConfigBean itemConfigBean : beanList
									.get(configBean.getClickParentIndex())) {
								LogUtil.i(
										TAG,
										"tag＿itemConfigBean:"
												+ itemConfigBean
														.getCustomerConfigGroupId()
												+ itemConfigBean
														.getCustomerConfigId());
								if (itemlayout.getTag().toString()
										.equals(itemConfigBean
												.getCustomerConfigGroupId()
												+ itemConfigBean
														.getCustomerConfigId())) {
									LogUtil.i(TAG,
											"tag＿:"
													+ itemlayout.getTag()
															.toString());
									bundle.putSerializable(
											"user_data_single_choose_bean",
											itemConfigBean);
								}
							}
							mIntent.putExtras(bundle);
							mActivity
									.startActivityForResult(
											mIntent,
											1);
						}
					}
				});
			}
			llGroupMainLayout.addView(groupLayout);
		}
		// 延迟设置进度条
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				LogUtil.i(TAG, "进度条更新进度!!!!!!!!!: " + mDealProgress);
				mPrecentfProgressBar.setProgressNewRecent((int) mDealProgress);// 设置进度条的当前进度
			}
		}, 500);
	}

	/**
	 * 接收新的数据设置界面上面数据
	 */
	@Override
	public void updateData(Object object) {
		// Expects a bean that still carries the indices set in addSpecialGroupView. Both the
		// stored bean and the shown row are changed in place, and then the task fetches the data
		// again to refresh the progress bar. Objects of other types only reach the base call.
		super.updateData(object);
		// 处理本次更新的其他事件
		if (object instanceof CustomerDataConfigBean) {// 更新本view内部显示的结果值
			CustomerDataConfigBean configBean = (CustomerDataConfigBean) object;
			LogUtil.i(TAG, "选中的id： " + configBean.getCustomerConfigValue());
			LogUtil.i(TAG, "选中的desc： " + configBean.getCustomerConfigValueDesc());
			int tempChildIndex = configBean.getClickChildIndex();
			int tempParentIndex = configBean.getClickParentIndex();
			LogUtil.i(TAG, "所在父view:" + tempParentIndex + " 所在子view： "
					+ tempChildIndex);
			LogUtil.i(TAG, "beanListtempParentIndex： " + beanList.size());
			LogUtil.i(
					TAG,
					"beanListtempmClickChildIndex： "
							+ beanList.get(beanList.size() - 1).size());
			beanList.get(tempParentIndex).get(tempChildIndex)
					.setCustomerConfigValue(configBean.getCustomerConfigValue());
			beanList.get(tempParentIndex).get(tempChildIndex)
					.setCustomerConfigValueDesc(configBean
							.getCustomerConfigValueDesc());
			((TextView) ((LinearLayout) llGroupMainLayout
					.getChildAt(tempParentIndex)).getChildAt(tempChildIndex)
					.findViewById(R.id.data_content)).setText(configBean
					.getCustomerConfigValueDesc());
			new GetClientsUserDataTask().execute(mCustoemrId);
		}
	}

	private void setListener() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onClick(View v) {
		// The switch has no case, so no view id is handled.
		switch (v.getId()) {

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.i(TAG, "onDestroy");
	}

	/**
	 * 异步获取客户资料
	 */
	private class GetClientsUserDataTask extends
			AsyncTask<String, Void, CustomerDataResultBean> {
		/**
		 * Set only when the fetch throws, and shown as a toast in onPostExecute.
		 */
		String errorMess;

		@Override
		protected void onPreExecute() {
			mActivity.showDialog();
		}

		@Override
		protected CustomerDataResultBean doInBackground(String... params) {
			// Ignores params and reads mCustoemrId directly.
			try {
				return mActivity.getAppContext().getApiManager()
						.getCustomerData(mCustoemrId);
			} catch (MessagingException e) {
				errorMess = e.getMessage();
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(CustomerDataResultBean result) {
			// 更新进度条
			mActivity.dismissDialog();
			// If the result code is not "0" and no exception was thrown, errorMess is null, so no
			// toast appears.
			if (result != null && "0".equals(result.getResultCode())) {
				LogUtil.i(TAG, "原有进度:" + mDealProgress);
				LogUtil.i(TAG, "最新进度:"
						+ result.getInfo().getCustomerDataIntegrity());
				final float pro;
				try {
					pro = Float.parseFloat(result.getInfo()
							.getCustomerDataIntegrity());
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.e(TAG, "获取进度失败");
					// A parse failure returns after the dialog has been dismissed, and leaves both
					// the bar and mDealProgress unchanged.
					return;
				}
				LogUtil.i(TAG, "异步获取的最新进度2:" + (int) (pro - mDealProgress));
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						// mDealProgress is read when the runnable runs one second later. With 35
						// stored and a new value of 50, the bar gets 15 and the field becomes 50.
						// The cast to int drops any fraction.
						float temPro = pro - mDealProgress;
						mPrecentfProgressBar.setProgressNewRecent((int) temPro);
						mDealProgress = pro;
					}
				}, 1000);
			} else {
				if (errorMess!= null) {
					Toast.makeText(mActivity, errorMess, Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}
}
