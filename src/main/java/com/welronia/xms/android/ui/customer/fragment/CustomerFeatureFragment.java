/*
 * Shows a customer's feature list: basic profile rows followed by tag groups, loaded by two
 * chained background requests. Loading starts when the view is created and on every
 * pull-to-refresh. The user-info task replaces the list and, on success, starts the special-info
 * task, which appends the tag groups and stops the refresh spinner. Both tasks reach the API
 * through the attached activity when it is a CustomerDetailInfoMainActivity, and results go back
 * to the host through FeatureCallback. cancelTask runs before each new load and on destroy, so
 * only one chain is live at a time.
 */
package com.welronia.xms.android.ui.customer.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.CustomerDataConfigBean;
import com.welronia.xms.android.dto.CustomerDataTagsBean;
import com.welronia.xms.android.dto.CustomerDataTagsResultBean;
import com.welronia.xms.android.dto.GetMaintianUserBasicInfoCustomerBean;
import com.welronia.xms.android.dto.GetMaintianUserBasicInfoResultBean;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.ui.customer.CustomerDetailInfoMainActivity;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;
import com.welronia.xms.android.util.ToastTools;

import java.util.ArrayList;
import java.util.List;

public class CustomerFeatureFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener {

	public static final String TAG = CustomerFeatureFragment.class
			.getSimpleName();
	private static final String PARAM_ID = "PARAM_ID";
	private ListView mListView;
	private SwipeRefreshLayout mRefreshLayout;
	private ListViewAdapter mAdapter;
	private String mCustomerId;

	private CustomerDetailInfoMainActivity mContainer;
	private FeatureCallback mCallback;

	/**
	 * The customer id travels in the fragment arguments, so it survives re-creation, and onCreate
	 * reads it back.
	 */
	public static CustomerFeatureFragment newInstance(String customerId) {
		CustomerFeatureFragment fragment = new CustomerFeatureFragment();
		Bundle args = new Bundle();
		args.putString(PARAM_ID, customerId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Any host that implements FeatureCallback is accepted. If it is not a
		// CustomerDetailInfoMainActivity, mContainer stays null and both tasks return null without
		// calling the API.
		if (activity instanceof CustomerDetailInfoMainActivity) {
			this.mContainer = (CustomerDetailInfoMainActivity) activity;
		}

		if (!(activity instanceof FeatureCallback)) { // fail fast.
			throw new RuntimeException(
					"CustomerDetailInfoMainActivity must impliment FeatureCallback interface.");
		}
		this.mCallback = (FeatureCallback) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clearing both references makes the null checks in the task callbacks skip UI and
		// callback work once detached.
		this.mContainer = null;
		this.mCallback = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assumes creation through newInstance; otherwise getArguments() returns null.
		mCustomerId = getArguments().getString(PARAM_ID);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_detail_feature, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.detail_feature_refresh);
		mListView = (ListView) view.findViewById(R.id.detail_feature_listview);
		mListView.setAdapter(mAdapter = new ListViewAdapter());

		// SwipeRefreshLayout监听事件
		mRefreshLayout.setOnRefreshListener(this);

		// Every view creation starts a fresh load, including when the view is rebuilt.
		startTask();
	}

	@Override
	public void onDestroy() {
		// Cancelled AsyncTasks do not run onPostExecute, so no result reaches the list after
		// destroy.
		cancelTask();
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		startTask();
	}

	/**
	 * True only when the list has a child, the first visible row is position 0 and its top edge
	 * sits exactly at 0, meaning it is scrolled fully to the top. It is false before the view
	 * exists or when the list is empty.
	 */
	public boolean canShowHeader() {
		return (null != mListView && null != mListView.getChildAt(0)
				&& mListView.getFirstVisiblePosition() == 0 && mListView
				.getChildAt(0).getTop() == 0);
	}

	private GetSpecialInfoTask mTask;
	private GetUserBasicInfoTask mUserBasicInfoTask;

	/**
	 * Cancels any running chain first, so an older response cannot overwrite a newer one. Only the
	 * user-info task starts here; the special-info task follows from its success.
	 */
	public void startTask() {
		cancelTask();
		mUserBasicInfoTask = new GetUserBasicInfoTask();
		mUserBasicInfoTask.execute(mCustomerId);
	}

	private class GetUserBasicInfoTask extends
			AsyncTask<String, Void, GetMaintianUserBasicInfoResultBean> {
		/**
		 * Set only when the API call throws. A response with a non-"0" code leaves it null, so
		 * that failure stops the spinner without a toast.
		 */
		String errorMess;

		@Override
		protected GetMaintianUserBasicInfoResultBean doInBackground(String... param) {
			try {
				// mContainer is read on the background thread. If it is null, the task returns
				// null and onPostExecute takes the failure branch.
				if (null != mContainer) {
					return mContainer.getAppContext().getApiManager()
							.getMaintainUserBasicInfo(param[0]);
				}
			} catch (MessagingException e) {
				errorMess = e.getMessage();
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(GetMaintianUserBasicInfoResultBean result) {
			// Result code "0" means success. The list is filled before the second request starts,
			// so the tag rows are appended after the profile rows.
			if (null != result && "0".equals(result.getResultCode())) {
				pickPartOfUserInfo(result.getInfo());
				mTask = new GetSpecialInfoTask();
				mTask.execute(mCustomerId);
				if (mCallback != null) {
					mCallback.onUserInfoCallback(result.getInfo());
				}
			} else {
				if (null != mRefreshLayout)
					mRefreshLayout.setRefreshing(false);
				if (!StringUtil.isEmpty(errorMess)) {
					Toast.makeText(mContainer, errorMess, Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}

	private class GetSpecialInfoTask extends
			AsyncTask<String, Void, CustomerDataTagsResultBean> {

		@Override
		protected CustomerDataTagsResultBean doInBackground(String... param) {
			try {
				if (null != mContainer) {
					return mContainer.getAppContext().getApiManager()
							.getCustomerSpecial(param[0]);
				}
			} catch (MessagingException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(CustomerDataTagsResultBean result) {
			// The spinner stops whether this request succeeds or fails.
			if (null != mRefreshLayout)
				mRefreshLayout.setRefreshing(false);

			if (null != mContainer) {
				if (null != result && "0".equals(result.getResultCode())) {
					CustomerDataTagsBean tagsBean = result.getInfo();
					// This overload appends rather than replacing, so it relies on
					// pickPartOfUserInfo having just reset the list in the same load.
					mAdapter.notifyDataUpdate(tagsBean);
					// call back to parent(Customer Info Detail Activity)
					pickToCallback(tagsBean);
				} else {
					// Failure shows a generic connection error toast, but only while the fragment
					// is still attached.
					ToastTools.show(mContainer,
							R.string.common_toast_connect_error_other);
				}
			}
		}
	}

	/**
	 * cancel(true) may interrupt a running request, and the references are cleared so the next
	 * startTask begins clean.
	 */
	private void cancelTask() {
		if (null != mTask) {
			mTask.cancel(true);
			mTask = null;
		}
		if (null != mUserBasicInfoTask) {
			mUserBasicInfoTask.cancel(true);
			mUserBasicInfoTask = null;
		}
	}

	/**
	 * Only the description of the first entry of tag0 and tag1 is forwarded. A missing or empty
	 * list, or a null first entry, leaves that key out of the bundle. The callback still fires,
	 * possibly with an empty bundle.
	 */
	private void pickToCallback(CustomerDataTagsBean pTagsBean) {
		Bundle pArgs = new Bundle();
		if (pTagsBean != null && pTagsBean.getTag0() != null
				&& !pTagsBean.getTag0().isEmpty()
				&& pTagsBean.getTag0().get(0) != null) {
			String label = pTagsBean.getTag0().get(0)
					.getCustomerConfigValueDesc();
			pArgs.putString(FeatureCallback.PARAM_LABEL, label);
		}

		if (pTagsBean != null && pTagsBean.getTag1() != null
				&& !pTagsBean.getTag1().isEmpty()
				&& pTagsBean.getTag1().get(0) != null) {
			String grade = pTagsBean.getTag1().get(0)
					.getCustomerConfigValueDesc();
			pArgs.putString(FeatureCallback.PARAM_GRADE, grade);
		}

		if (null != mCallback)
			mCallback.onFeatureCallback(pArgs);
	}

	/**
	 * Builds the profile rows in a fixed order: name, age, optional phone, source and join time.
	 * Only the first row is marked to show its tag, which is blank. The phone row is dropped when
	 * the number is empty, but source and join time are added even if null.
	 */
	private void pickPartOfUserInfo(GetMaintianUserBasicInfoCustomerBean data) {
		String name = data.getCustomerName();
		String age = data.getCustomerAgeRange();
		List<ListViewAdapter.ItemValue> tmp = new ArrayList<ListViewAdapter.ItemValue>();
		// An empty name falls back to a placeholder label rather than a blank row.
		if (StringUtil.isEmpty(name)) {
			name = "未设置";
		}

		ListViewAdapter.ItemValue markName = new ListViewAdapter.ItemValue("", "注册名", name);
		markName.showTag();
		tmp.add(markName);

		ListViewAdapter.ItemValue Age;
		if (!StringUtil.isEmpty(age)) {
			Age = new ListViewAdapter.ItemValue("", "年龄", getAageRange(age));
		} else {
			Age = new ListViewAdapter.ItemValue("", "年龄", "未选择");
		}
		tmp.add(Age);

		if (!StringUtil.isEmpty(data.getContactMobile())) {
			ListViewAdapter.ItemValue phone = new ListViewAdapter.ItemValue("", "联系电话1",
					data.getContactMobile());
			tmp.add(phone);
		}

		ListViewAdapter.ItemValue source = new ListViewAdapter.ItemValue("", "客户来源",
				data.getMemberSource());
		tmp.add(source);

		ListViewAdapter.ItemValue joinTime = new ListViewAdapter.ItemValue("", "拓客时间",
				data.getCustomerCreateTime());
		tmp.add(joinTime);

		mAdapter.notifyDataUpdate(tmp);
	}

	/**
	 * Maps age codes "1" to "4" to bracket labels with a leading space. Any other code, such as
	 * "5", returns an empty string, so the age row shows blank text.
	 */
	private String getAageRange(String range) {
		String rangeString = "";
		if ("1".equals(range)) {
			rangeString = " 20-25岁";
		} else if ("2".equals(range)) {
			rangeString = " 25~35岁";
		} else if ("3".equals(range)) {
			rangeString = " 35~45岁";
		} else if ("4".equals(range)) {
			rangeString = " 45岁以上";
		}
		return rangeString;
	}

	/**
	 * Holds all rows in one flat list. The List overload replaces its contents and the tags-bean
	 * overload appends.
	 */
	static class ListViewAdapter extends BaseAdapter {
		private List<ItemValue> datas = new ArrayList<ItemValue>();

		public void notifyDataUpdate(CustomerDataTagsBean pAgentTagsBean) {
			// A null bean leaves both the list and the view untouched.
			if (pAgentTagsBean != null) {
				// NO.0 & No.1 显示在定制标签 和 定制等级

				// NO.2
				formatData("需求", pAgentTagsBean.getTag2());

				// NO.3
				formatData("自然属性", pAgentTagsBean.getTag3());

				notifyDataSetChanged();
			}
		}

		public void notifyDataUpdate(List<ItemValue> data) {
			datas.clear();
			datas.addAll(data);
			this.notifyDataSetChanged();
		}

		/**
		 * Appends one group of rows labelled tagName, skipping entries with an empty config name.
		 * Example: entries named "a", "", "b" give two rows, and only "a" shows the group label
		 * because it was added first.
		 */
		private void formatData(String tagName,
				ArrayList<CustomerDataConfigBean> tag) {
			if (null == tag || tag.isEmpty()) {
				return;
			} else {
				List<ItemValue> itemData = new ArrayList<ItemValue>();
				for (int i = 0; i < tag.size(); i++) {
					final String name = tag.get(i).getCustomerConfigName();
					String value = tag.get(i).getCustomerConfigValueDesc();
					LogUtil.e(TAG, "name:" + name + " value: " + value);
					if (!StringUtil.isEmpty(name)) {
						ItemValue itemValue = new ItemValue(tagName, name,
								value);
						// Checks itemData, not datas, so the header goes on the first kept row of
						// this group even when earlier groups already exist.
						if (itemData.size() == 0)
							itemValue.showTag();
						itemData.add(itemValue);
					}
				}
				datas.addAll(itemData);
			}
		}

		/**
		 * One list row. shouldShowTag defaults to false, so the tag text is hidden unless showTag
		 * is called.
		 */
		public static class ItemValue {
			String tag;
			String name;
			String value;
			boolean shouldShowTag;

			public ItemValue(String tag, String name, String value) {
				super();
				this.tag = tag;
				this.name = name;
				this.value = value;
			}

			public void showTag() {
				shouldShowTag = true;
			}
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Recycled rows reuse the Holder stored in the view tag instead of looking up the
			// TextViews again.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.item_of_fragment_detail_feature_list, parent,
						false);
				holder = new Holder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			holder.setData((ItemValue) getItem(position));

			return convertView;
		}

		class Holder {
			TextView tvTag, tvName, tvValue;

			public Holder(View convertView) {
				tvTag = (TextView) convertView
						.findViewById(R.id.item_of_detai_feature_tag);
				tvName = (TextView) convertView
						.findViewById(R.id.item_of_detai_feature_name);
				tvValue = (TextView) convertView
						.findViewById(R.id.item_of_detai_feature_value);
			}

			void setData(ItemValue meaasge) {
				tvTag.setText(meaasge.tag);
				tvName.setText(meaasge.name);
				tvValue.setText(meaasge.value);
				// Visibility is set in both branches because a recycled view can carry the
				// previous row's state.
				if (meaasge.shouldShowTag) {
					tvTag.setVisibility(View.VISIBLE);
				} else {
					tvTag.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Contract the host activity must implement; onAttach throws if it does not.
	 */
	public interface FeatureCallback {
		public static final String PARAM_LABEL = "PARAM_LABEL";
		public static final String PARAM_GRADE = "PARAM_GRADE";

		/**
		 * callback to Parent with params
		 * 
		 * @param data
		 *            may hold {@link #PARAM_LABEL} and {@link #PARAM_GRADE}
		 */
		void onFeatureCallback(Bundle data);

		/**
		 * Receives the basic info bean when the first request succeeds, before the tag request has
		 * finished.
		 */
		void onUserInfoCallback(GetMaintianUserBasicInfoCustomerBean bundle);
	}

}
