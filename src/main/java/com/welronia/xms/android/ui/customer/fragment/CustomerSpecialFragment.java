/*
 * Shows one customer's special data as an expandable list of six fixed groups: tags, intention,
 * source, needs, natural attributes and remarks. onCreate reads the customer id, basic-info bean
 * and source from the intent. initData then builds the six groups, and loadRrealView inflates the
 * refreshable list, binds the adapter and starts the first fetch. GetSpecialInfoTask loads the tag
 * data in the background, and loadDatatoView writes it into the groups by fixed index before
 * refreshing the adapter. Group and child clicks open editing screens with the matching config
 * bean, while pull-to-refresh or an update event reloads the data. Text typed in the remark row is
 * kept in tmpMark and compared with mMark on back, so a changed remark asks before leaving.
 */
package com.welronia.xms.android.ui.customer.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.XmsAppication;
import com.welronia.xms.android.dto.CustomerDataConfigBean;
import com.welronia.xms.android.dto.CustomerDataTagsBean;
import com.welronia.xms.android.dto.CustomerDataTagsResultBean;
import com.welronia.xms.android.dto.GetMaintianUserBasicInfoCustomerBean;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.event.UpdateCustomerInfoEvent;
import com.welronia.xms.android.model.Result;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.clientservice.ConfirmDeleteDialogClient;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.customer.CustomerDetailInfoMainActivity;
import com.welronia.xms.android.ui.customer.EditUserTagAct;
import com.welronia.xms.android.ui.customer.ListSingleItemSelectActivity;
import com.welronia.xms.android.ui.customer.UserdataSelfReasonEditActivity;
import com.welronia.xms.android.ui.customer.adapter.CustomerTestAdapter;
import com.welronia.xms.android.ui.view.AnimatedExpandableListView;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;
import com.welronia.xms.android.util.ToastTools;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description 客户详情－特别
 */
public class CustomerSpecialFragment extends BasicLoadedAct implements ExpandableListView.OnGroupClickListener, SwipeRefreshLayout.OnRefreshListener {
	private static final String TAG = "CustomerSpecialFragment";
	private static final String IMAGE_DATA_EXTRA = "extra_image_data";
	private SwipeRefreshLayout mRefreshLayout;
	private AnimatedExpandableListView mListView;
	private List<GroupItem> mFatherGroupItems;
	private SpecialAdapter adapter;
	private CustomerTestAdapter mCustomerTestAdapter;
	private String mCustomerId;
	private CustomerDataTagsBean mTagsBean;
	private GetSpecialInfoTask mGetSpecialInfoTask;
	/** 客户来源值 */
	private String memeberSource = "";
	private TitleBar mTitleBar;
	
	private GetMaintianUserBasicInfoCustomerBean mBasicInfoBean;
	
	/**
	 * 提交客户资料单选的项
	 */
	private SubmitUserDataChooseItemTask submitUserDataChooseItemTask;
	
	private boolean isLoadComplete = false;
	private RelativeLayout rlRootLayout;
	private ProgressBar mProgressBar;
	private XmsAppication mAppContext;
	private String tmpMark;
	private String mMark;
	
	/**
	 * Casts the caller to CustomerDetailInfoMainActivity, so it must be started from that screen
	 * or the cast throws. The "BEAN", "SOURCE" and "ID" extras are the keys onCreate reads back.
	 */
	public static void actionToSpecial(Activity activity, String customerId) {
		Intent intent = new Intent(activity, CustomerSpecialFragment.class);
		
		intent.putExtra("BEAN", ((CustomerDetailInfoMainActivity) activity).getmBasicInfoBean());
		intent.putExtra("SOURCE", ((CustomerDetailInfoMainActivity) activity).memberSource);
		intent.putExtra("ID", customerId);
		activity.startActivity(intent);
	}
	
	/**
	 * Empty override of the base class's no-argument hook; all setup is done in onCreate(Bundle).
	 */
	@Override
	protected void onCreate() {
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration lets onEventMainThread receive UpdateCustomerInfoEvent; onDestroy
		// unregisters it.
		EventBus.getDefault().register(this);
		setContentView(R.layout.customer_frgment_root_layout);
		// The intent values must be read before initData, because initData ends in loadRrealView,
		// which fetches with mCustomerId.
		mCustomerId = getIntent().getStringExtra("ID");
		mBasicInfoBean = (GetMaintianUserBasicInfoCustomerBean) getIntent().getSerializableExtra("BEAN");
		memeberSource = getIntent().getStringExtra("SOURCE");
		initView();
		initData();
		LogUtil.i(TAG, "onCreate");
	}
	
	/**
	 * The refresh layout and list found here are later reassigned by loadRrealView to the views it
	 * inflates.
	 */
	public void initView() {
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setVisibility(View.VISIBLE);
		mTitleBar.setRightText("");
		// Title bar clicks go to this activity's onClick.
		mTitleBar.setOnClickListener(this);
		rlRootLayout = (RelativeLayout) findViewById(R.id.fragment_root_layout);
		mProgressBar = (ProgressBar) findViewById(R.id.load_temp_view);
		mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.customer_fragment_swip_layout);
		mRefreshLayout.setVisibility(View.VISIBLE);
		mListView = (AnimatedExpandableListView) findViewById(R.id.customer_fragment_listview);
		mListView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The isLoadComplete guard makes the inflation, adapter creation and first fetch happen once.
	 * The adapter holds the same mFatherGroupItems list, so values written later by loadDatatoView
	 * appear after notifyDataSetChanged. initData must have filled that list before this runs.
	 */
	public void loadRrealView() {
		if(!isLoadComplete) {
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			getLayoutInflater();
			mRefreshLayout = (SwipeRefreshLayout) LayoutInflater.from(this).inflate(R.layout.customer_detail_fragment_layout, null);
			rlRootLayout.addView(mRefreshLayout, params);
			mListView = (AnimatedExpandableListView) mRefreshLayout.findViewById(R.id.customer_fragment_listview);
			mRefreshLayout.setColorScheme(R.color.swipe_green1, R.color.swipe_green2,
					R.color.swipe_green3, R.color.swipe_green4);
			adapter = new SpecialAdapter(this);
			adapter.setData(mFatherGroupItems);
			mListView.setAdapter(adapter);
			isLoadComplete = true;
			// Pull-to-refresh on the inflated layout starts a new fetch.
			mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
				@Override
				public void onRefresh() {
					getSpecialData();
				}
			}
			);
			getSpecialData();
		}
	}

	/**
	 * The group order is fixed, and indices 0 to 5 are relied on by loadDatatoView, both adapter
	 * views and both click handlers. Reordering or inserting a group means changing all of them.
	 */
	public void initData() {
		mFatherGroupItems = new ArrayList<>();
		GroupItem tagGroupItem = new GroupItem();
		tagGroupItem.title = "标签";
		mFatherGroupItems.add(tagGroupItem);
		
		GroupItem intentionGroupItem = new GroupItem();
		intentionGroupItem.title = "意向";
		mFatherGroupItems.add(intentionGroupItem);
		
		GroupItem sourceGroupItem = new GroupItem();
		sourceGroupItem.title = "来源";
		mFatherGroupItems.add(sourceGroupItem);
		
		GroupItem needGroupItem = new GroupItem();
		needGroupItem.title = "需求";
		mFatherGroupItems.add(needGroupItem);
		
		GroupItem propertyGroupItem = new GroupItem();
		propertyGroupItem.title = "自然属性";
		mFatherGroupItems.add(propertyGroupItem);

		GroupItem remarkGroupItem = new GroupItem();
		remarkGroupItem.title = "备注";
		mFatherGroupItems.add(remarkGroupItem);
		loadRrealView();
	}
	
	/**
	 * Each call starts a new task and overwrites the field, so onDestroy can cancel only the most
	 * recent fetch.
	 */
	private void getSpecialData() {
		mGetSpecialInfoTask = (GetSpecialInfoTask) new GetSpecialInfoTask().execute(new String[] {mCustomerId});
	}
	
	/**
	 * Groups 0 and 1 take the description of the first entry of tag0 and tag1, or an empty string.
	 * Group 2 takes the source passed in the intent. Groups 3 to 5 are rebuilt only when their
	 * list is non-empty; otherwise their previous values and children stay.
	 */
	public void loadDatatoView(CustomerDataTagsBean pTagsBean) {
		if (pTagsBean != null && pTagsBean.getTag0() != null && !pTagsBean.getTag0().isEmpty() && pTagsBean.getTag0().get(0) != null) {
			 mFatherGroupItems.get(0).value = pTagsBean.getTag0().get(0).getCustomerConfigValueDesc();
		} else {
			mFatherGroupItems.get(0).value = "";
		}
		if(pTagsBean != null && pTagsBean.getTag1() != null && !pTagsBean.getTag1().isEmpty() && pTagsBean.getTag1().get(0) != null){
				mFatherGroupItems.get(1).value = pTagsBean.getTag1().get(0).getCustomerConfigValueDesc();
		} else {
			mFatherGroupItems.get(1).value = "";
		}
		 
		if(!StringUtil.isEmpty(memeberSource)){
			mFatherGroupItems.get(2).value = memeberSource;
		}else {
			mFatherGroupItems.get(2).value = "";
		}
		 
		// Non-empty child values are joined with "/". For example, values "A", "", "B" append
		// "A/", nothing, then "B", giving "A/B". Values "A", "B", "" build "A/B/", and the
		// trailing slash is then cut to give "A/B".
		if(pTagsBean != null && pTagsBean.getTag2() != null && pTagsBean.getTag2().size()>0){
			StringBuilder contentBuilder = new StringBuilder();
			 mFatherGroupItems.get(3).value="";
			 // Children are cleared first so a reload does not duplicate the rows.
			 mFatherGroupItems.get(3).items.clear();
			 for(int index=0; index<pTagsBean.getTag2().size(); index++) {
					ChildItem mChildItem = new ChildItem();
					mChildItem.title = pTagsBean.getTag2().get(index).getCustomerConfigName();
					mChildItem.value = pTagsBean.getTag2().get(index).getCustomerConfigValueDesc();
					if(index==pTagsBean.getTag2().size()-1) {
						contentBuilder.append(StringUtil.isEmpty(mChildItem.value)?"":mChildItem.value);
					} else {
						contentBuilder.append(StringUtil.isEmpty(mChildItem.value)?"":mChildItem.value+"/");
					}
					 mFatherGroupItems.get(3).items.add(mChildItem);
			}
			if (contentBuilder.toString().endsWith("/")) {
				mFatherGroupItems.get(3).value = contentBuilder.toString().substring(0, contentBuilder.toString().length()-1);
			} else {
				mFatherGroupItems.get(3).value = contentBuilder.toString();
			}
		}
		
		if(pTagsBean != null && pTagsBean.getTag3() != null && pTagsBean.getTag3().size()>0){
			StringBuilder nBuilder = new StringBuilder();
			 mFatherGroupItems.get(4).value = "";
			 mFatherGroupItems.get(4).items.clear();
			 for(int index=0; index<pTagsBean.getTag3().size(); index++) {
					ChildItem mChildItem = new ChildItem();
					mChildItem.title = pTagsBean.getTag3().get(index).getCustomerConfigName();
					mChildItem.value = pTagsBean.getTag3().get(index).getCustomerConfigValueDesc();
					if(index==pTagsBean.getTag3().size()-1) {
						nBuilder.append(StringUtil.isEmpty(mChildItem.value)?"":mChildItem.value);
					} else {
						nBuilder.append(StringUtil.isEmpty(mChildItem.value)?"":mChildItem.value+"/");
					}
					 mFatherGroupItems.get(4).items.add(mChildItem);
			}
			if (nBuilder.toString().endsWith("/")) {
				mFatherGroupItems.get(4).value = nBuilder.toString().substring(0, nBuilder.toString().length()-1);
			} else {
				mFatherGroupItems.get(4).value = nBuilder.toString();
			}
		}
		
		/*
		 * 特别的其他备注
		 */
		if(pTagsBean != null && pTagsBean.getTag4() != null && pTagsBean.getTag4().size()>0){
				// The group summary is the first remark entry, and each entry also becomes a child
				// row that holds the editable remark.
				mFatherGroupItems.get(5).value = pTagsBean.getTag4().get(0).getCustomerConfigValueDesc();
				mFatherGroupItems.get(5).items.clear();
				for(int index=0; index<pTagsBean.getTag4().size(); index++) {
					ChildItem mChildItem = new ChildItem();
					mChildItem.title = pTagsBean.getTag4().get(index).getCustomerConfigName();
					mChildItem.value = pTagsBean.getTag4().get(index).getCustomerConfigValueDesc();
					 mFatherGroupItems.get(5).items.add(mChildItem);
				}
			}
		adapter.notifyDataSetChanged();
		mRefreshLayout.setRefreshing(false);
		// Hides the loading spinner shown until the first data arrives.
		mProgressBar.setVisibility(View.GONE);
	}
	
	/**
	 * Fetches the tag data for the customer id passed as the only parameter. A MessagingException
	 * is printed and yields null, which onPostExecute reports with the connection-error toast.
	 */
	private class GetSpecialInfoTask extends AsyncTask<String, Void, CustomerDataTagsResultBean>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected CustomerDataTagsResultBean doInBackground(String... params) {
			CustomerDataTagsResultBean customerSpecial = null;
			try {
				customerSpecial = getAppContext().getApiManager().getCustomerSpecial(params[0]);
			} catch (MessagingException e) {
				e.printStackTrace();
			}
			return customerSpecial;
		}
		
		@Override
		protected void onPostExecute(CustomerDataTagsResultBean result) {
			// Result code "0" counts as success; any other code shows the same error toast as a
			// null result.
			if (result != null && "0".equals(result.getResultCode())) {
				mTagsBean = result.getInfo();
				// Clearing mMark lets the next binding of the remark row take the freshly loaded
				// value as the baseline for doBackEvent.
				mMark = null;
				loadDatatoView(mTagsBean);
			} else {
				ToastTools.show(CustomerSpecialFragment.this, R.string.common_toast_connect_error_other);
			}
			if (mRefreshLayout != null) {
				mRefreshLayout.setRefreshing(false);
			}
			super.onPostExecute(result);
		}
	}

	@Override
	public void cancelAsyncTask(AsyncTask asyncTask) {
		if (asyncTask != null) {
			asyncTask.cancel(true);
		}
	}
	
	@Override
	public XmsAppication getAppContext() {
		if (mAppContext == null && CustomerSpecialFragment.this != null) {
			mAppContext = (XmsAppication) getApplicationContext();
		}
		return  mAppContext;
	} 
	
	/**
	 * The value is the summary shown in the group row, and items are the child rows under it.
	 */
	private static class GroupItem {
		String title;
		String value;
		List<ChildItem> items = new ArrayList<ChildItem>();
	}

	private static class ChildItem {
		String title;
		String value;
	}

	private static class ChildHolder {
		TextView title;
		TextView hint;
	}

	private static class GroupHolder {
		TextView title;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return true;
	}
	
	@Override
	public void onRefresh() {
		LogUtil.i(TAG, "onRefresh");
		getSpecialData();
	}
	
	/**
	 * Reads groups and children straight from the GroupItem list given to setData. Item ids are
	 * the positions themselves.
	 */
	private class SpecialAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
		private LayoutInflater inflater;

		private List<GroupItem> items;

		public SpecialAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void setData(List<GroupItem> items) {
			this.items = items;
		}

		@Override
		public ChildItem getChild(int groupPosition, int childPosition) {
			return items.get(groupPosition).items.get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getRealChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			ChildItem item = getChild(groupPosition, childPosition);
			final View view = inflater.inflate(R.layout.special_expand_father_item, null);
			final Son_ViewHolder son_ViewHolder = new Son_ViewHolder();
			son_ViewHolder.son_TextView = (TextView) view.findViewById(R.id.father_textview);
			son_ViewHolder.mSonRippleView = (RelativeLayout) view.findViewById(R.id.father);
			son_ViewHolder.son_ContentTextView =  (TextView) view.findViewById(R.id.special_father_content);
			son_ViewHolder.rlMark = (RelativeLayout) view.findViewById(R.id.special_father_mark);
			son_ViewHolder.etMark = (TextView)view.findViewById(R.id.special_father_mark_edit);
			son_ViewHolder.tvMarkNotice = (TextView)view.findViewById(R.id.special_father_mark_notice);
			son_ViewHolder.rlTitle = (RelativeLayout)view.findViewById(R.id.special_father_title2);
			son_ViewHolder.mSonRippleView.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						onChildItemClick(groupPosition, childPosition);
					}
			});
			if (groupPosition == 3 || groupPosition == 4) {
				son_ViewHolder.son_TextView.setText(item.title);
				son_ViewHolder.son_ContentTextView.setText(item.value);
			}
			if (groupPosition == 5) {
				son_ViewHolder.rlTitle.setVisibility(View.GONE);
				son_ViewHolder.tvMarkNotice.setVisibility(View.VISIBLE);
				son_ViewHolder.rlMark.setVisibility(View.VISIBLE);
				son_ViewHolder.etMark.setVisibility(View.VISIBLE);
				// mMark takes the loaded remark the first time this row is bound after a load, and
				// keeps it on later bindings.
				mMark = mMark == null ? item.value : mMark;
				son_ViewHolder.etMark.setText(mMark);
				son_ViewHolder.tvMarkNotice.setText("(" + son_ViewHolder.etMark.getText().toString().length() + "/" + 500 + ")");
				// The watcher is added after the loaded text is set, so that text is not copied
				// into tmpMark. Text the user has typed is then restored over it when the row is
				// rebuilt.
				son_ViewHolder.etMark.addTextChangedListener(new TextChangeWatcher(son_ViewHolder.tvMarkNotice));
				if (tmpMark != null) {
					son_ViewHolder.etMark.setText(tmpMark);
					son_ViewHolder.tvMarkNotice.setText("(" + tmpMark.length() + "/" + 500 + ")");
				}
				son_ViewHolder.etMark.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// Tapping the remark text opens the same remark editor as tapping the
						// group.
						onGroupItemClick(5);
					}
				});
			} else {
				son_ViewHolder.rlTitle.setVisibility(View.VISIBLE);
				son_ViewHolder.tvMarkNotice.setVisibility(View.GONE);
				son_ViewHolder.rlMark.setVisibility(View.GONE);
				son_ViewHolder.etMark.setVisibility(View.GONE);
			}
			return view;
		}

		@Override
		public int getRealChildrenCount(int groupPosition) {
			return items.get(groupPosition).items.size();
		}

		@Override
		public GroupItem getGroup(int groupPosition) {
			return items.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return items.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			GroupItem item = getGroup(groupPosition);
			Father_ViewHolder father_ViewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.special_expand_father_item, null);
				father_ViewHolder = new Father_ViewHolder();
				father_ViewHolder.father_TextView = (TextView) convertView.findViewById(R.id.father_textview);
				father_ViewHolder.mMainRippleView = (RelativeLayout) convertView.findViewById(R.id.father);
				father_ViewHolder.tvContenTextView = (TextView) convertView.findViewById(R.id.special_father_content);
				father_ViewHolder.tvTitle1 = (TextView) convertView.findViewById(R.id.special_father_title1);
				father_ViewHolder.rlTitle2 = (RelativeLayout) convertView.findViewById(R.id.special_father_title2);
				father_ViewHolder.ivArrow = (ImageView) convertView.findViewById(R.id.add_record_item_arrow);
				convertView.setTag(father_ViewHolder);
			} else {
				father_ViewHolder = (Father_ViewHolder) convertView.getTag();
			}
			father_ViewHolder.father_TextView.setText(item.title);
			father_ViewHolder.tvContenTextView.setText(item.value);
			father_ViewHolder.mMainRippleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onGroupItemClick(groupPosition);
					}
			});
			// Groups 0 and 1 hide the first title view. Group 2, the source, shows the second
			// title area and no arrow, and the click handlers do not act on it. Groups 3 to 5 show
			// the first title with the arrow.
			if(groupPosition >= 2) {
				father_ViewHolder.tvTitle1.setVisibility(View.VISIBLE);
				if(groupPosition == 2) {
					father_ViewHolder.rlTitle2.setVisibility(View.VISIBLE);
					father_ViewHolder.ivArrow.setVisibility(View.GONE);
				} else {
					father_ViewHolder.rlTitle2.setVisibility(View.GONE);
					father_ViewHolder.ivArrow.setVisibility(View.VISIBLE);
					father_ViewHolder.tvTitle1.setText(item.title);
				}
			} else {
				father_ViewHolder.tvTitle1.setVisibility(View.GONE);
				father_ViewHolder.rlTitle2.setVisibility(View.VISIBLE);
			}
			// The remark group hides its summary value, because the remark is shown in its child
			// row.
			if (groupPosition == 5) {
				father_ViewHolder.father_TextView.setVisibility(View.VISIBLE);
				father_ViewHolder.tvContenTextView.setVisibility(View.GONE);
			} else {
				father_ViewHolder.father_TextView.setVisibility(View.VISIBLE);
				father_ViewHolder.tvContenTextView.setVisibility(View.VISIBLE);
			}
			// A group drawn collapsed is expanded at once, so children stay visible without a tap.
			if (!isExpanded) {
				mListView.expandGroup(groupPosition);
			}
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int arg0, int arg1) {
			return true;
		}

	}

	/**
	 * Caches the child row's views; groups 3 to 5 each use a different subset.
	 */
	public final class Son_ViewHolder {
		private RelativeLayout rlTitle, mSonRippleView;
		private RelativeLayout rlMark;
		private TextView son_TextView;
		private TextView son_ContentTextView;
		private TextView tvMarkNotice;
		private TextView etMark;
	}


	/**
	 * Stored as the group row's tag so recycled rows skip the view lookups.
	 */
	public final class Father_ViewHolder {
		private TextView tvTitle1;
		private TextView father_TextView;
		private TextView tvContenTextView;
		private ImageView image_view,ivArrow;
		private RelativeLayout rlTitle2, mMainRippleView;
	}
	
	/**
	 * Only groups 0, 1 and 5 react to a click. Case 0 passes empty strings when the basic info
	 * bean is missing. Cases 1 and 5 do nothing until a load has set mTagsBean, and they use the
	 * first entry of their list.
	 */
	public void onGroupItemClick(int groupPosition) {
		LogUtil.i(TAG, "onGroupClick: " + groupPosition);
		String nameString = "";
		String customerIdString = "";
		switch (groupPosition) {
		case 0://标签
			if(mBasicInfoBean!=null){
				nameString = mBasicInfoBean.getCustomerName();
				customerIdString = mBasicInfoBean.getCustomerId();
			}
			EditUserTagAct.actioinToEditUserTagAct(this, nameString, customerIdString);
			break;
		case 1://意向
			if (mTagsBean != null && mTagsBean.getTag1() != null && !mTagsBean.getTag1().isEmpty()) {
				CustomerDataConfigBean mConfigBean = mTagsBean.getTag1().get(0);
				mConfigBean.setClickParentIndex(groupPosition);
				mConfigBean.setCustomerId(mCustomerId);
				Intent mIntent = new Intent(this,ListSingleItemSelectActivity.class);
				mIntent.putExtra("action_into_this_state", 10000);
				Bundle bundle = new Bundle();
				bundle.putSerializable("user_data_single_choose_bean", mConfigBean);
				mIntent.putExtras(bundle);
				startActivityForResult(mIntent, 1);
			}
			break;
		case 5://备注
			if(mTagsBean != null && mTagsBean.getTag4() != null && !mTagsBean.getTag4().isEmpty()) {
				CustomerDataConfigBean mConfigBean = mTagsBean.getTag4().get(0);
				mConfigBean.setClickParentIndex(groupPosition);
				Intent mIntent = new Intent(this,UserdataSelfReasonEditActivity.class);
				mIntent.putExtra("user_special_item_data_type_state", 11);
				mIntent.putExtra("user_customer_id_string", mCustomerId);
				Bundle bundle = new Bundle();
				bundle.putSerializable("user_data_single_choose_bean", mConfigBean);
				mIntent.putExtras(bundle);
				startActivityForResult(mIntent, 1);
			}
			break;
		}
	}
	
	/**
	 * For groups 3 and 4, takes the entry at childPosition from tag2 or tag3, with the index
	 * checked against the list size. It stamps the click indices and customer id on that bean
	 * object inside mTagsBean, then opens the single-choice screen with mode 10000 and request
	 * code 1. Nothing happens before a load has set mTagsBean.
	 */
	public void onChildItemClick(int groupPosition, int childPosition) {
		switch (groupPosition) {
		case 3://需求
			CustomerDataConfigBean mDataBean = (mTagsBean != null && mTagsBean.getTag2() != null && childPosition < mTagsBean.getTag2().size()) ? mTagsBean.getTag2().get(childPosition) : null;
			if(mDataBean != null) {
				mDataBean.setClickChildIndex(childPosition);
				mDataBean.setClickParentIndex(groupPosition);
				mDataBean.setCustomerId(mCustomerId);
				Intent mIntent = new Intent(this,ListSingleItemSelectActivity.class);
				mIntent.putExtra("action_into_this_state", 10000);
				Bundle bundle = new Bundle();
				bundle.putSerializable("user_data_single_choose_bean", mDataBean);
				mIntent.putExtras(bundle);
				startActivityForResult(mIntent, 1);
			}
			break;
		case 4://自然属性
			CustomerDataConfigBean mCustomerDataConfigBean = (mTagsBean != null && mTagsBean.getTag3() != null && childPosition < mTagsBean.getTag3().size()) ? mTagsBean.getTag3().get(childPosition) : null;
			if(mCustomerDataConfigBean != null) {
				mCustomerDataConfigBean.setClickChildIndex(childPosition);
				mCustomerDataConfigBean.setClickParentIndex(groupPosition);
				mCustomerDataConfigBean.setCustomerId(mCustomerId);
				Intent mIntent = new Intent(this,ListSingleItemSelectActivity.class);
				mIntent.putExtra("action_into_this_state", 10000);
				
				Bundle bundle = new Bundle();
				bundle.putSerializable("user_data_single_choose_bean", mCustomerDataConfigBean);
				mIntent.putExtras(bundle);
				startActivityForResult(mIntent, 1);
			}
			break;
		case 5://备注
			// A click on the remark child opens the same editor as the remark group.
			onGroupItemClick(5);
			break;
			
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.i(TAG, "onResume");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.i(TAG, "onDestroy");
		EventBus.getDefault().unregister(this);
		if (mGetSpecialInfoTask != null) {
			cancelAsyncTask(mGetSpecialInfoTask);
		}
		if(submitUserDataChooseItemTask != null) {
			cancelAsyncTask(submitUserDataChooseItemTask);
		}
	}
	
	
	/**
	 * EventBus delivers this on the main thread because of the method name; it reloads only when
	 * the event's update flag is set.
	 */
	public void onEventMainThread(UpdateCustomerInfoEvent event) {
		if (event.isUpdateCustomerInfo()) {
			getSpecialData();
		}
	}
	
	/**
	 * 提交客户单选
	 */
	private class SubmitUserDataChooseItemTask extends AsyncTask<String, Void, Result> {
		/**
		 * Set only when the API call throws MessagingException. A null or failed result without an
		 * exception shows no message.
		 */
		String errorMess;
		@Override
		protected void onPreExecute() {
			showDialog();
		}
		@Override
		protected Result doInBackground(String... params) {
			Result bean = null;
			try {
				bean = getAppContext().getApiManager().submitUserDataChooseItem(params[0],params[1], params[2]);
			} catch (MessagingException e) {
				errorMess = e.getMessage();
				e.printStackTrace();
			}
			return bean;
		}
		
		@Override
		protected void onPostExecute(Result result) {
			dismissDialog();
			// On success, shows a confirmation toast and reloads through onRefresh.
			if(result != null && "0".equals(result.getResultCode())) {
				Toast.makeText(CustomerSpecialFragment.this, "修改备注成功", Toast.LENGTH_SHORT).show();
				onRefresh();
			} else {
				if (errorMess != null) {
					Toast.makeText(CustomerSpecialFragment.this, errorMess, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
			doBackEvent();
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doBackEvent();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Keeps the latest trimmed remark in tmpMark and shows the untrimmed length against a
	 * 500-character limit. For "  ab " the counter reads (5/500) and tmpMark becomes "ab".
	 */
	class TextChangeWatcher implements TextWatcher {
		private TextView tvNotice;
		public TextChangeWatcher(TextView tv) {
			tvNotice = tv;
		}
		@Override
		public void afterTextChanged(Editable editable) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String str = s.toString();
			tmpMark = str != null ? str.trim() : tmpMark;
			if (str != null && !"".equalsIgnoreCase(str)) {
				tvNotice.setText("(" + str.length() + "/" + 500 + ")");
				// Past 500 characters the counter only turns red; the text itself is not cut.
				if (str.length() > 500) {
					tvNotice.setTextColor(Color.RED);
				} else {
					tvNotice.setTextColor(getColor(R.color.color_a4a4a4));
				}
			}else {
				tvNotice.setText("(0/" + 500 + ")");
			}
		}
	}
	
	/**
	 * Confirming finishes the activity and drops the typed remark; cancelling closes only the
	 * dialog.
	 */
	private void backNoticeDialog() {
		String noticeMes = "备注已改动，是否放弃本次修改？";
		ConfirmDeleteDialogClient mConfirmNoticeClient = new ConfirmDeleteDialogClient("取消", "确定", R.drawable.bg_green_selector, R.drawable.bg_green_selector, this, noticeMes, 0,0, R.style.ConfirmDialog, new ConfirmDeleteDialogClient.onConfirmDeleteListener() {
			@Override
			public void isDelete() {
				finish();
			}
		});
		mConfirmNoticeClient.setCanceledOnTouchOutside(true);
		mConfirmNoticeClient.show();
	}
	
	/**
	 * Asks only when the user has typed, so tmpMark is set, and the text differs from mMark. If
	 * mMark is "abc", typing "abcd" shows the dialog, while editing back to "abc" finishes at
	 * once. If nothing was typed, tmpMark is null and the screen closes directly.
	 */
	private void doBackEvent() {
		if (tmpMark != null && !tmpMark.equals(mMark)) {
			backNoticeDialog();
		} else {
			finish();
		}
	}

}
