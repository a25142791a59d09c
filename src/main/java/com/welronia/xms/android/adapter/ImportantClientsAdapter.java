/*
 * Binds a list of ClientsListCustomerBean records to rows showing a client's name, deal state,
 * intention, phone, remark, tags and latest follow-up. getView reuses or inflates a row, keeps an
 * inner ViewHolder as its tag, and hands the bean's fields to ViewHolder.setData, which hides each
 * label whose value is empty. The holder is an inner class so its call button can reach the
 * adapter's context. Through that context it posts a RecordEvent, opens the dialer and flags the
 * application as making an outgoing call. The list must be supplied through the two-argument
 * constructor or setList before the list view asks for its count.
 */
package com.welronia.xms.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.XmsAppication;
import com.welronia.xms.android.dto.ClientsListCustomerBean;
import com.welronia.xms.android.event.RecordEvent;
import com.welronia.xms.android.ui.customer.CustomerState;
import com.welronia.xms.android.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ImportantClientsAdapter extends BaseAdapter{
	private Context mContext;
	
	/**
	 * Raw list whose elements getView and getItemViewType cast to ClientsListCustomerBean.
	 */
	private List mList;
	
	public ImportantClientsAdapter(Context context){
		mContext = context;
	}
	
	public ImportantClientsAdapter(Context context,List list){
		this.mList = list;
		this.mContext = context;
	}
	
	/**
	 * Replaces the backing list by reference; the rows change once the list view binds them again.
	 */
	public void setList(List list){
		this.mList = list;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if(convertView==null){
			convertView = View.inflate(mContext,R.layout.clients_list_important_item, null);		
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// customerDealStatus must hold a decimal integer, since Integer.parseInt throws otherwise;
		// isVip counts as VIP only when it reads true, ignoring case.
		ClientsListCustomerBean bean = (ClientsListCustomerBean) getItem(position);
		holder.setData(bean.customerRemarkName,
				bean.customerName, bean.customerMobile,
				CustomerState.formatBuyHouseState(Integer
						.parseInt(bean.customerDealStatus)),
				bean.intention,
				bean.remarkInfo, Boolean.parseBoolean(bean.isVip),// 里面主意判空问题
				bean.tag, bean.latestRemarkDate,
				bean.latestRemarkInfo, bean.latestRemarkType,
				bean.customerId);

		return convertView;
	}
	

	
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * 基于是否为vip以及备注是否为空两个条件得到对应的convertView
	 */
	@Override
	public int getItemViewType(int position) {
		ClientsListCustomerBean bean = (ClientsListCustomerBean) getItem(position);
		boolean isVip = Boolean.parseBoolean(bean.isVip);
		String remark = bean.remarkInfo;
		// Worked case: isVip "TRUE" with remark "x" gives 0, while isVip null with remark "x"
		// gives 2, since parseBoolean treats null as false.
		return isVip?(!StringUtil.isEmpty(remark)?0:1):(!StringUtil.isEmpty(remark)?2:3);
	}
	
/**
 * Inner rather than static so the call listener can use the adapter's mContext.
 */
class ViewHolder{
	protected TextView tv_name;
	protected TextView tv_phone;
	protected ImageView iv_call;
	protected TextView tv_state;
	protected TextView tv_intention;
	protected TextView tv_content;
	protected TextView tv_follow_info;
	protected TextView tv_follow_date;
	protected ImageView iv_focus;
	protected TextView tv_tag;
	protected TextView tv_follow_type;
	protected LinearLayout ll_info;

	public ViewHolder(View view){
		iv_focus = (ImageView) view.findViewById(R.id.focus);//购楼状态的旁边的导航icon
		tv_name= (TextView) view.findViewById(R.id.name);//客户称呼
		iv_call = (ImageView) view.findViewById(R.id.call);//电话图标
		tv_state = (TextView) view.findViewById(R.id.state);//购楼状态
		tv_intention = (TextView) view.findViewById(R.id.intention);//意向小区
		tv_follow_date = (TextView) view.findViewById(R.id.follow_date);
		tv_follow_info = (TextView) view.findViewById(R.id.follow_info);
		tv_phone = (TextView) view.findViewById(R.id.phone);//电话号码
		tv_content = (TextView) view.findViewById(R.id.description);//重点客户备注内容
		tv_tag = (TextView) view.findViewById(R.id.ll_tags);
		tv_follow_type = (TextView) view.findViewById(R.id.follow_type);
		ll_info = (LinearLayout) view.findViewById(R.id.ll_info);
	}
	
	/**
	 * Each optional label is explicitly shown or hidden on every call, because a recycled row may
	 * carry another client's state.
	 */
	public void setData(String name, String userName, final String phoneNumber,
			String state,  String intention, String remarks,
			boolean isVip, String tag, String followDate, String followContent, String followType,final String customerId) {
		
		// INVISIBLE rather than GONE, so the icon keeps its space in the layout.
		iv_focus.setVisibility(View.INVISIBLE);
		//设置前置状态
		if(state==null){
			tv_state.setVisibility(View.GONE);
		}else{
			tv_state.setVisibility(View.VISIBLE);
			tv_state.setText(state);
		}
		//设置称呼
	    if(!StringUtil.isEmpty(name)){
	      // Names of ten or more characters are cut to the first ten plus "..", so a name of
	      // exactly ten characters also gains the dots; the customer name is the fallback when the
	      // remark name is empty.
	      if(name.length()>=10){
		      tv_name.setText(name.substring(0, 10)+"..");
	      }else{
		      tv_name.setText(name);
	      }
		}else {
			if(userName.length()>=10){
		      tv_name.setText(userName.substring(0, 10)+"..");
			}else{
			  tv_name.setText(userName);
			}
		}
        //设置意向小区
		if(!StringUtil.isEmpty(intention)){
			tv_intention.setText("意向:"+intention);
		}else{
			tv_intention.setText("");
		}
		//设置电话
		tv_phone.setText(phoneNumber);
		//设置备注信息
		
		if(!StringUtil.isEmpty(remarks)){
			tv_content.setVisibility(View.VISIBLE);
			tv_content.setText("备注："+remarks);
		}else{
			tv_content.setVisibility(View.GONE);
		}
		// A new listener per bind captures this row's phone number and customer id.
		iv_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The event carrying the customer id is posted on the default EventBus before the
				// dialer opens.
				RecordEvent e = new RecordEvent();
				e.setCustomeId(customerId);
				EventBus.getDefault().post(e);
				Intent mIntent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + phoneNumber));
				// NEW_TASK is needed because mContext need not be an Activity.
				mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(mIntent);
				((XmsAppication)mContext.getApplicationContext()).setIsOutCalling(true);
				
			}
		});
        //设置标签
		if(!StringUtil.isEmpty(tag)) {
			// Comma-separated tags are shown with a bar between them: "a,b" becomes 标签：a ┊ b.
			String tagNew = tag.replace(",", " ┊ ");
			tv_tag.setVisibility(View.VISIBLE);
			tv_tag.setText("标签：" + tagNew);
		} else {
			tv_tag.setVisibility(View.GONE);
		}
		//设置所有的关于备注框
		if(StringUtil.isEmpty(followType)) {
			tv_follow_type.setVisibility(View.GONE);
		} else {
			tv_follow_type.setVisibility(View.VISIBLE);
			tv_follow_type.setText(followType + ": ");
		}
		
		if(StringUtil.isEmpty(followContent)) {
			tv_follow_info.setVisibility(View.GONE);
		} else {
			tv_follow_info.setVisibility(View.VISIBLE);
			tv_follow_info.setText(followContent);
		}
		
		if(StringUtil.isEmpty(followDate)) {
			tv_follow_date.setVisibility(View.GONE);
		} else {
			tv_follow_date.setVisibility(View.VISIBLE);
			tv_follow_date.setText(followDate);
		}
		
		// The whole info block collapses only when follow type, follow content, follow date and
		// remark are all empty.
		if(StringUtil.isEmpty(followType) && StringUtil.isEmpty(followContent) && StringUtil.isEmpty(followDate) && StringUtil.isEmpty(remarks)) {
			ll_info.setVisibility(View.GONE);
		} else {
			ll_info.setVisibility(View.VISIBLE);
		}
	
	}
	
}
	
			

}
