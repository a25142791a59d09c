/*
 * An activity that edits one part of a customer's basic info: the remark name, the contact phone,
 * or a combined sex and age-range choice picked from a grid. The customer bean arrives as a
 * serializable extra and is filled into the views. Button taps or grid taps change that one bean,
 * and doUpdateTask posts it through AddCustomerTask off the main thread. When the server returns
 * result code "0", the changed bean goes back to the caller with RESULT_OK and the activity
 * finishes. Sex and age travel as strings in the bean and are parsed to ints, where -1 means no
 * choice.
 */
package com.welronia.xms.android.ui.customer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.ChooseSexAgeBean;
import com.welronia.xms.android.dto.ClientsBelongToResultBean;
import com.welronia.xms.android.dto.GetMaintianUserBasicInfoCustomerBean;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.media.SelfGridView;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Opened for a result through actionToAddBasicAct, so the caller gets the edited bean back under
 * REQ_CODE.
 */
public class NewAddAndEditBasicInfoActivity extends BasicLoadedAct implements View.OnClickListener{

	
	private SelfGridView mSelfGridView;
	/**
	 * The customer being edited, shared by onClick, the grid adapter's click handler, doUpdateTask
	 * and the success path of AddCustomerTask.
	 */
	private GetMaintianUserBasicInfoCustomerBean bean;
	
	/**
	 * Ten cells in a fixed order. Index 0 is the header for sex 0 and indexes 1-4 are its age
	 * ranges 1-4. Index 5 is the header for sex 1 and indexes 6-9 are its age ranges.
	 * initEditDataState depends on these positions.
	 */
	private ArrayList<ChooseSexAgeBean> mAgeBeans;
	
	/**
	 * The same key carries the bean in the launch extras and in the result intent.
	 */
	public static final String EXT_PARAM = "GetMaintianUserBasicInfoBean1";
	public static final String CUSTOMER_EDIT_TYPE = "CUSTOMER_EDIT_TYPE";
	public static final int REQ_CODE =9;
	
	private static final String TAG = "NewAddAndEditBasicInfoActivity"; 
	
	@Override
	protected void onCreate() {
		// initUI must run first, because initData writes into the views that initUI looks up.
		initUI();
		initData();
	}
	/**
	 * editType picks the editor: 0 is the remark name, 1 the contact phone, 2 or 3 the sex/age
	 * grid.
	 */
	public static void actionToAddBasicAct(Activity context, GetMaintianUserBasicInfoCustomerBean bean, int editType) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(EXT_PARAM, bean);
			context.startActivityForResult(new Intent(context, NewAddAndEditBasicInfoActivity.class).putExtras(bundle).putExtra(CUSTOMER_EDIT_TYPE, editType), REQ_CODE);
	}	
	
	private void initUI() {
		setContentView(R.layout.new_add_customer_basic_layout);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setRightTextColor(getResources().getColor(R.color.green_2_1));
		mSelfGridView = (SelfGridView) findViewById(R.id.customer_age_choose_gridview);
		etRemarkName = (EditText) findViewById(R.id.add_customer_remark_name);
		etRemarkPhone = (EditText) findViewById(R.id.add_customer_remark_phone);
		markNameWrapper = findViewById(R.id.add_customer_remark_name_wrapper);
		markPhoneWrapper = findViewById(R.id.add_customer_remark_phone_wrapper);
	}
	
	private void initData() {
		// Expects the bundle that actionToAddBasicAct builds, with the bean under EXT_PARAM.
		bean = (GetMaintianUserBasicInfoCustomerBean) getIntent().getExtras().getSerializable(EXT_PARAM);
		String mRemarkName = bean.getCustomerRemarkName();
		String mRemarkPhone = bean.getContactMobile();
		if(!StringUtil.isEmpty(mRemarkName)){
			etRemarkName.setText(mRemarkName);
		}
		if(!StringUtil.isEmpty(mRemarkPhone)){
			etRemarkPhone.setText(mRemarkPhone);
		}
		// Integer.parseInt throws NumberFormatException on null or non-numeric text, so those
		// cases keep -1 and no grid cell is preselected.
		int sex = -1;
		int age = -1;
		try{
			sex = Integer.parseInt(bean.getCustomerSex());
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		try {
			age = Integer.parseInt(bean.getCustomerAgeRange());
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		// Falls back to 0, the remark-name editor, when the extra is absent.
		editType = getIntent().getIntExtra(CUSTOMER_EDIT_TYPE,0);
		mAgeBeans = new ArrayList<ChooseSexAgeBean>(); 
		// The list must be filled before initEditDataState indexes into it.
		initGridViewData();
		/**edit 根据数据重置选项状态**/
		initEditDataState(age, sex);
		ChooseSexAdapter mChooseSexAdapter = new ChooseSexAdapter(this, mAgeBeans);
		mSelfGridView.setAdapter(mChooseSexAdapter);
		// Only the text modes set up the save button. The grid modes submit straight from a cell
		// tap instead, and any other value leaves the layout's default visibility.
		switch (editType) {
		case 0:
			mSelfGridView.setVisibility(View.GONE);
			markNameWrapper.setVisibility(View.VISIBLE);
			markPhoneWrapper.setVisibility(View.GONE);
			setListener();
			break;
		case 1:
			mSelfGridView.setVisibility(View.GONE);
			markNameWrapper.setVisibility(View.GONE);
			markPhoneWrapper.setVisibility(View.VISIBLE);
			setListener();
			break;
		case 2:
		case 3:
			mSelfGridView.setVisibility(View.VISIBLE);
			markNameWrapper.setVisibility(View.GONE);
			markPhoneWrapper.setVisibility(View.GONE);
			break;

		default:
			break;
		}
		// The back arrow finishes without saving or setting a result.
		mTitleBar.findViewById(R.id.title_img_left).setOnClickListener(this);
		
	}
	
	/**
	 *edit 根据用户已选项重置状态 
	 */
	private void initEditDataState(int ageRage, int sex) {
		LogUtil.i(TAG,"______: "+ageRage+"____: "+sex);
		switch (sex) {
		case 0://男
			if(ageRage==1){
				mAgeBeans.get(1).setChoosed(true);
			}else if (ageRage==2) {
				mAgeBeans.get(2).setChoosed(true);
			}else if (ageRage==3) {
				mAgeBeans.get(3).setChoosed(true);
			}else if (ageRage==4) {
				mAgeBeans.get(4).setChoosed(true);
			}
			break;
		case 1://女
			if(ageRage==1){
				mAgeBeans.get(6).setChoosed(true);
			}else if (ageRage==2) {
				mAgeBeans.get(7).setChoosed(true);
			}else if (ageRage==3) {
				mAgeBeans.get(8).setChoosed(true);
			}else if (ageRage==4) {
				mAgeBeans.get(9).setChoosed(true);
			}
			break;
		default:
			break;
		}
	}
	private void setListener() {
		// Clicks land in onClick, which submits only for the title_right id.
		mTitleBar.setRightText("保存");
		mTitleBar.setOnClickListener(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	// GridView 初始化数据
	private void initGridViewData() {
		ChooseSexAgeBean mBean1 = new ChooseSexAgeBean();
		mBean1.setChoosed(false);
		mBean1.setDisable(true);
		mBean1.setmDrawable(-1);
		mBean1.setRageAge(-1);
		mBean1.setSexType(0);
		mAgeBeans.add(mBean1);
		ChooseSexAgeBean mBean2 = new ChooseSexAgeBean();
		mBean2.setChoosed(false);
		mBean2.setDisable(false);
		mBean2.setmDrawable(R.drawable.age_man20_25);
		mBean2.setRageAge(1);
		mBean2.setSexType(0);
		mAgeBeans.add(mBean2);
		ChooseSexAgeBean mBean3 = new ChooseSexAgeBean();
		mBean3.setChoosed(false);
		mBean3.setDisable(false);
		mBean3.setmDrawable(R.drawable.age_man25_35);
		mBean3.setRageAge(2);
		mBean3.setSexType(0);
		mAgeBeans.add(mBean3);
		ChooseSexAgeBean mBean4 = new ChooseSexAgeBean();
		mBean4.setChoosed(false);
		mBean4.setDisable(false);
		mBean4.setmDrawable(R.drawable.age_man35_45);
		mBean4.setRageAge(3);
		mBean4.setSexType(0);
		mAgeBeans.add(mBean4);
		ChooseSexAgeBean mBean5 = new ChooseSexAgeBean();
		mBean5.setChoosed(false);
		mBean5.setDisable(false);
		mBean5.setmDrawable(R.drawable.age_man45);
		mBean5.setRageAge(4);
		mBean5.setSexType(0);
		mAgeBeans.add(mBean5);
		ChooseSexAgeBean mBean6 = new ChooseSexAgeBean();
		mBean6.setChoosed(false);
		mBean6.setDisable(true);
		mBean6.setmDrawable(-1);
		mBean6.setRageAge(-1);
		mBean6.setSexType(1);
		mAgeBeans.add(mBean6);
		ChooseSexAgeBean mBean7 = new ChooseSexAgeBean();
		mBean7.setChoosed(false);
		mBean7.setDisable(false);
		mBean7.setmDrawable(R.drawable.age_women20_25);
		mBean7.setRageAge(1);
		mBean7.setSexType(1);
		mAgeBeans.add(mBean7);
		ChooseSexAgeBean mBean8 = new ChooseSexAgeBean();
		mBean8.setChoosed(false);
		mBean8.setDisable(false);
		mBean8.setmDrawable(R.drawable.age_women25_35);
		mBean8.setRageAge(2);
		mBean8.setSexType(1);
		mAgeBeans.add(mBean8);
		ChooseSexAgeBean mBean9 = new ChooseSexAgeBean();
		mBean9.setChoosed(false);
		mBean9.setDisable(false);
		mBean9.setmDrawable(R.drawable.age_women35_45);
		mBean9.setRageAge(3);
		mBean9.setSexType(1);
		mAgeBeans.add(mBean9);
		ChooseSexAgeBean mBean10 = new ChooseSexAgeBean();
		mBean10.setChoosed(false);
		mBean10.setDisable(false);
		mBean10.setmDrawable(R.drawable.age_women45);
		mBean10.setRageAge(4);
		mBean10.setSexType(1);
		mAgeBeans.add(mBean10);
		
		
	}
	/**用来区别是编辑修改的哪一项*/
	private int editType;
	private EditText etRemarkName;
	private EditText etRemarkPhone;
	private View markNameWrapper;
	private View markPhoneWrapper;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;

		case R.id.title_right:
			Log.d(TAG, "title_right:"+editType);
			// The name is trimmed and must be 2-10 characters long, so "  Bo  " becomes "Bo" and
			// passes. The phone only has to be at least 6 characters. Grid modes skip validation
			// and send the bean as it is.
			if(editType == 0){
				String mRemarkName = etRemarkName.getText().toString().trim();
				if(mRemarkName.length()>10||mRemarkName.length()<2){
					Toast.makeText(this, "备注名的长度限制为2-10个字符，请重新输入", Toast.LENGTH_SHORT).show();
					return;
				}
				bean.setCustomerRemarkName(mRemarkName);
				
			}else if(editType ==1){
				String mRemarkPhone = etRemarkPhone.getText().toString().trim();
				if(mRemarkPhone.length()<6){
					Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
					return;
				}
				bean.setContactMobile(mRemarkPhone);
			}
			doUpdateTask();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Re-parses sex and age from the bean, because the grid stores them as strings and "-1" there
	 * means cleared. Both -1 and unparsable text become null, so nothing is sent for that field.
	 * The array follows postUserBasicInfo's parameter order: slots 2, 6 and 8 are always null, and
	 * an empty contact mobile is sent as null.
	 */
	private void doUpdateTask(){
		int sexType = -1;
		int ageRange = -1;
		String mSex = null;
		String mAgeRange =null;
		try{
			sexType = Integer.parseInt(bean.getCustomerSex());
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		
		try {
			ageRange = Integer.parseInt(bean.getCustomerAgeRange());
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		mSex = sexType ==-1? null : sexType+"";
		mAgeRange = ageRange ==-1? null : ageRange+"";
		new AddCustomerTask().execute(
				new String[] {
						bean.getCustomerId(),     /*客户id*/
						bean.getCustomerRemarkName(),    /*备注名*/
						null,
						mAgeRange,    /*年龄区间*/
						mSex,    /*性别*/
						bean.getCustomerMobile(),    /*手机*/
						null,
						bean.getCustomerDealStatus(),    /*成交状态*/
						null,
						(StringUtil.isEmpty(bean.getContactMobile()))?null:bean.getContactMobile(),/*联系电话，可能为空*/
				}
		);		
	}
	
	/**
	 * Shows the base dialog while postUserBasicInfo runs on the background thread.
	 */
	private class AddCustomerTask extends AsyncTask<String, Void, ClientsBelongToResultBean> {
		/**
		 * Set only when postUserBasicInfo throws MessagingException. onPostExecute reads it on the
		 * main thread to show the failure.
		 */
		String errorMess;

		@Override
		protected void onPreExecute() {
			showDialog();
		}

		@Override
		protected ClientsBelongToResultBean doInBackground(String... params) {
			ClientsBelongToResultBean bean = null;

			try {
				// doUpdateTask always passes ten values, so this branch is the one taken. The
				// nine-argument call leaves out the contact phone.
				if (params.length == 10) {
					bean = getAppContext().getApiManager().postUserBasicInfo(params[0],
																		params[1],
																		params[2],
																		params[3],
																		params[4],
																		params[5],
																		params[6],
																		params[7],
																		params[8],
																		params[9]);
				} else {
					bean = getAppContext().getApiManager().postUserBasicInfo(params[0],
																		params[1],
																		params[2],
																		params[3],
																		params[4],
																		params[5],
																		params[6],
																		params[7],
																		params[8]);
				}
			} catch (MessagingException e) {
				errorMess = e.getMessage();
				e.printStackTrace();
			}
			return bean;
		}

		@Override
		protected void onPostExecute(ClientsBelongToResultBean result) {
			dismissDialog();

			// Success means a non-null result with code "0". A result that is null or has another
			// code, with no exception, only closes the dialog, and the screen stays open for
			// another try.
			if (result != null && "0".equals(result.getResultCode())) {
				Toast.makeText(NewAddAndEditBasicInfoActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
				Bundle bundle = new Bundle();
				bundle.putSerializable(EXT_PARAM,NewAddAndEditBasicInfoActivity.this.bean);
				setResult(RESULT_OK,new Intent().putExtras(bundle));
				NewAddAndEditBasicInfoActivity.this.finish();
			} else if(errorMess!=null) {
				Toast.makeText(NewAddAndEditBasicInfoActivity.this, errorMess, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Draws each cell of mAgeBeans as either a header or a photo, and keeps at most one photo cell
	 * chosen.
	 */
	class ChooseSexAdapter extends BaseAdapter {
		private Context context;
		private List<ChooseSexAgeBean> list;

		public ChooseSexAdapter(Context context, List<ChooseSexAgeBean> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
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

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Views are recycled, so every visibility is set again below to clear state left from
			// an earlier position.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(this.context).inflate(R.layout.sex_age_choose_item_layout, parent, false);
				holder.llTitleLayout = (LinearLayout) convertView.findViewById(R.id.sex_title_layout);
				holder.rlPhotolLayout = (RelativeLayout) convertView.findViewById(R.id.choose_sex_item_id);
				holder.ivPhotoImageView = (ImageView) convertView.findViewById(R.id.sex_header_img);
				holder.tvSex = (TextView) convertView.findViewById(R.id.sex_title);
				holder.tvSexImg = (ImageView) convertView.findViewById(R.id.sex_title_img);
				holder.tvSexImgTag = (ImageView) convertView.findViewById(R.id.sex_header_choosed_tag);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
				// Disabled cells are the sex headers. Their label and icon come from sexType.
				if (list.get(position).isDisable() == true) {
					// 显示文字
					holder.llTitleLayout.setVisibility(View.VISIBLE);
					holder.ivPhotoImageView.setVisibility(View.GONE);
					holder.tvSexImgTag.setVisibility(View.GONE);
					if (list.get(position).getSexType() == 0) {
						holder.tvSex.setText("男");
						holder.tvSexImg.setBackgroundResource(R.drawable.male);
					} else {
						holder.tvSex.setText("女");
						holder.tvSexImg.setBackgroundResource(R.drawable.femal);
					}

				} else {

					// 显示照片
					holder.llTitleLayout.setVisibility(View.GONE);
					holder.ivPhotoImageView.setVisibility(View.VISIBLE);
					holder.ivPhotoImageView.setBackgroundResource(list.get(position).getmDrawable());

					// The chosen tag is shown only on photo cells whose flag is set.
					if (list.get(position).isChoosed() == true) {
						LogUtil.i(TAG,"ist.get(position).isChoosed(): "+list.get(position).isChoosed());
						holder.tvSexImgTag.setVisibility(View.VISIBLE);
					} else {
						LogUtil.i(TAG,"ist.get(position).isChoosed(): "+list.get(position).isChoosed());
						holder.tvSexImgTag.setVisibility(View.GONE);
					}

				}
				// The listener is replaced on each bind, so it always captures the current
				// position.
				holder.rlPhotolLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Choosing a cell clears every other cell and writes that cell's sex and
						// age, so tapping index 7 stores sex "1" and age "2". Tapping the chosen
						// cell again clears it and stores "-1", which doUpdateTask sends as null.
						if (list.get(position).isDisable() == false) {// 不是标题
							if (list.get(position).isChoosed() == false) {
								list.get(position).setChoosed(true);
								for (int i = 0; i < list.size(); i++) {// 让单选核心代码
									if (i != position) {
										list.get(i).setChoosed(false);
									}
								}
								bean.setCustomerSex(list.get(position).getSexType()+"");
								bean.setCustomerAgeRange(list.get(position).getRageAge()+"");
								notifyDataSetChanged();
							} else {
								list.get(position).setChoosed(false);
								notifyDataSetChanged();
								bean.setCustomerSex("-1");
								bean.setCustomerAgeRange("-1");
							}
						}
						// Runs after every tap, header taps included, so the bean is posted each
						// time.
						doUpdateTask();
					}
				});

			return convertView;
		}

	}

	/**
	 * Caches the cell's child views on the recycled view's tag, so getView skips findViewById
	 * after the first inflate.
	 */
	static class ViewHolder {
		LinearLayout llTitleLayout;
		RelativeLayout rlPhotolLayout;
		ImageView ivPhotoImageView;
		TextView tvSex;
		ImageView tvSexImg;
		ImageView tvSexImgTag;
	}
	
}
