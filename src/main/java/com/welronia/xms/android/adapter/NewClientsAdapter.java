/*
 * Binds either ClientsListCustomerBean or RemindListItemBean records to a shared client row
 * layout. mtype, fixed at construction, decides which bean type the list holds and which fields
 * reach the row. getView reuses or inflates a row, keeps an inner ViewHolder as its tag, and calls
 * one of two setData overloads; the longer overload runs the shorter one first, then adds a status
 * time. getItemViewType sorts rows into four groups by VIP flag and remark presence, matching
 * getViewTypeCount. The list must be set through the three-argument constructor or setList before
 * the count is requested, and secondary_type affects only reminder lists.
 */
package com.welronia.xms.android.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.ClientsListCustomerBean;
import com.welronia.xms.android.dto.RemindListItemBean;
import com.welronia.xms.android.ui.customer.CustomerDetailInfoMainActivity;
import com.welronia.xms.android.util.StringUtil;

import java.util.List;

public class NewClientsAdapter extends BaseAdapter{
	
	public static final int BEFORESUBSCRIPTIONCUSTOMER = 0;//认购前客户 
	public static final int AFTERSUBSCRIPTIONCUSTOMER = 1;//认购后客户
	public static final int IMPORTANTCUSTOMER = 2;//重点客户
	public static final int REMINDCUSTOMER = 3;//提醒客户
	public static final int SEARCHCUSTOMER = 4;
	/**
	 * Starts at -1, which matches none of the constants, so an adapter given an unknown type fills
	 * no row data and reports -1 as the view type.
	 */
	private int mtype = -1;//需要初始值
	/**
	 * For reminder lists, picks the date shown: 0 shows the call-out reminder, 1 the visit
	 * reminder, and any other value the signing due date.
	 */
	private int secondary_type = -1;
	private List mList;
	
	public NewClientsAdapter(int _type, int secondary_type){
		this.mtype = _type;
		this.secondary_type = secondary_type;
	}
	
	public NewClientsAdapter(int _type,List list, int secondary_type){
		this.mList = list;
		this.mtype = _type;
		this.secondary_type = secondary_type;
	}
	
	
	public void setList(List list){
		this.mList = list;
	}

	/**
	 * Changes which reminder date appears the next time rows are bound.
	 */
	public void setSecondaryType(int type) {
	    this.secondary_type = type;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if(convertView == null) {
			convertView = View.inflate(parent.getContext(),R.layout.clients_list_base_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		// Search results share the pre-subscription binding: the record creation time fills the
		// status-time slot and the call-in count fills the phones slot.
		if (mtype == BEFORESUBSCRIPTIONCUSTOMER || mtype == SEARCHCUSTOMER){
			ClientsListCustomerBean bean1 = (ClientsListCustomerBean) getItem(position);
			
			holder.setData(bean1.customerRemarkName, bean1.customerName,
							bean1.customerMobile,
							CustomerDetailInfoMainActivity.formatBuyHouseState(
									Integer.parseInt(bean1.customerDealStatus)), bean1.recordCreateTime, null, null, bean1.callInTimes, bean1.intention,
					bean1.remarkInfo, Boolean.parseBoolean((bean1.isVip)));
		}else if(mtype == AFTERSUBSCRIPTIONCUSTOMER){
			
			// After-subscription rows pass completeDocument as BoolFlag, so the intention label
			// becomes a missing-documents warning; the shorter overload is used, so no status time
			// appears.
			ClientsListCustomerBean bean2 = (ClientsListCustomerBean) getItem(position);
			
			holder.setData(bean2.customerRemarkName, bean2.customerName,
					bean2.customerMobile,
					CustomerDetailInfoMainActivity.formatBuyHouseState(
							Integer.parseInt(bean2.customerDealStatus)),
					Boolean.valueOf(Boolean.parseBoolean(bean2.completeDocument)), null, bean2.callInTimes, bean2.intention,
					bean2.remarkInfo, Boolean.parseBoolean((bean2.isVip)));
		}else if (mtype == IMPORTANTCUSTOMER){
			// Important clients use the shorter overload with a null flag, so only the intention
			// rules apply and no status time is shown.
			ClientsListCustomerBean bean1 = (ClientsListCustomerBean) getItem(position);
			
			holder.setData(bean1.customerRemarkName, bean1.customerName,
							bean1.customerMobile,
							CustomerDetailInfoMainActivity.formatBuyHouseState(
									Integer.parseInt(bean1.customerDealStatus)),null, null, bean1.callInTimes, bean1.intention,
					bean1.remarkInfo, Boolean.parseBoolean(bean1.isVip));
		}else if (mtype == REMINDCUSTOMER){
			// Reminder rows pass an empty but non-null state, which hides the recognition-time
			// row, and they use the remark name for both name arguments.
			RemindListItemBean bean3 = (RemindListItemBean) getItem(position);
			
			holder.setData(bean3.customerRemarkName, bean3.customerRemarkName,
							bean3.customerMobile, "", secondary_type == 0 ? bean3.remindCallOutTime
							: secondary_type == 1 ? bean3.remindVisitTime : bean3.signDueDate, null, null, bean3.callInTimes, bean3.intention,
					bean3.remarkInfo, Boolean.parseBoolean(bean3.isVip));
		}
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
	
	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		// All four modes backed by ClientsListCustomerBean share the same VIP and remark grouping.
		if(mtype == AFTERSUBSCRIPTIONCUSTOMER || mtype == BEFORESUBSCRIPTIONCUSTOMER || mtype == IMPORTANTCUSTOMER || mtype == SEARCHCUSTOMER){
		    ClientsListCustomerBean bean = (ClientsListCustomerBean) getItem(position);
			boolean isVip = Boolean.parseBoolean(bean.isVip);
			String remark = bean.remarkInfo;
		//vip带备注的 0，vip不带备注的 1，非vip带备注的 2，非vip不带备注的 3
			return isVip?(!StringUtil.isEmpty(remark)?0:1):(!StringUtil.isEmpty(remark)?2:3);
		}else if(mtype == REMINDCUSTOMER){
			RemindListItemBean bean = (RemindListItemBean) getItem(position);
			return Boolean.parseBoolean(bean.isVip)?(!StringUtil.isEmpty(bean.remarkInfo)?0:1):(!StringUtil.isEmpty(bean.remarkInfo)?2:3);
		}
		// -1 is returned only when mtype is not one of the five type constants.
		return -1;
	}
	
class ViewHolder{
	protected TextView tv_name;
	protected TextView tv_phone;
	protected LinearLayout ll_phones;
	protected TextView tv_phones;
	protected TextView tv_state;
	protected TextView tv_intention;
	protected TextView tv_content;
	protected TextView tv_time;
	protected ImageView iv_focus;
	protected LinearLayout rl_recogtime;
	protected TextView tv_recogtime;
	protected View v_hline;
	protected ImageView iv_divider;

	public ViewHolder(View view){
		iv_focus = (ImageView) view.findViewById(R.id.iv_remind);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		v_hline = view.findViewById(R.id.v_hline);
		tv_intention = (TextView) view.findViewById(R.id.tv_intention);
		tv_state = (TextView) view.findViewById(R.id.tv_state);
		tv_phone = (TextView) view.findViewById(R.id.tv_phone);
		ll_phones = (LinearLayout) view.findViewById(R.id.ll_phones);
		tv_phones = (TextView) view.findViewById(R.id.tv_phones);
		tv_time = (TextView)view.findViewById(R.id.tv_time);//认购前后使用
		tv_content = (TextView) view.findViewById(R.id.tv_content);
		rl_recogtime = (LinearLayout) view.findViewById(R.id.clients_list_base_item_recogtime_ll);
		tv_recogtime = (TextView) view.findViewById(R.id.clients_list_base_item_recogtime);
		iv_divider = (ImageView) view.findViewById(R.id.clients_list_base_item_divider);
	}
	
	
	
	
	public void setData(String nickName, String name, final String phoneNumber,
			String state,  Boolean BoolFlag, // 非必填，空无需填默认null
			String recogTime, // 非必填，默认null，特殊的状态标签变量
			String phones,  String intention,
			String remarks,
			boolean isvip) {
		
		// VIP rows show the remind icon; other rows remove it from the layout.
		iv_focus.setVisibility(isvip?View.VISIBLE:View.GONE);//动态展示哪一个
		// Hidden first so that only the longer overload, which runs after this, can show the
		// status time.
		tv_time.setVisibility(View.GONE);
		//设置前置状态
		if(state==null){
			// A null state swaps the status label for the recognition-time row, formatted from
			// recogTime.
			tv_state.setVisibility(View.GONE);
			rl_recogtime.setVisibility(View.VISIBLE);
			tv_recogtime.setText(StringUtil.getAllformatTime4(recogTime));
		}else{
			rl_recogtime.setVisibility(View.GONE);
			tv_state.setVisibility(View.VISIBLE);
			tv_state.setText(state);
		}
		//设置称呼
	    if(!StringUtil.isEmpty(nickName)){
	      // Same ten-character cut as elsewhere: a 12-character nickname shows its first ten
	      // characters plus "..".
	      if(nickName.length()>=10){
		      tv_name.setText(nickName.substring(0, 10)+"..");
	      }else{
		      tv_name.setText(nickName);
	      }
		}else {
			if(name.length()>=10){
		      tv_name.setText(name.substring(0, 10)+"..");
			}else{
			  tv_name.setText(name);
			}
		}
	    
	    // A non-null BoolFlag puts the intention label into document mode: false shows the orange
	    // missing-documents text with its divider line, and true hides both. A null flag shows the
	    // intention unless it is empty or contains 未设置.
	    if(BoolFlag!=null){
	    	if(!BoolFlag ){
	    		v_hline.setVisibility(View.VISIBLE);
	    		tv_intention.setVisibility(View.VISIBLE);
				tv_intention.setTextColor(Color.parseColor("#ff9000"));
				tv_intention.setText("资料不齐全");
			}else{
				v_hline.setVisibility(View.GONE);
	    		tv_intention.setVisibility(View.GONE);
			}
	    }else{
	    	if(!StringUtil.isEmpty(intention)&&!intention.contains("未设置")){
				v_hline.setVisibility(View.VISIBLE);
				tv_intention.setVisibility(View.VISIBLE);
				tv_intention.setText(intention);
			}else{
				v_hline.setVisibility(View.GONE);
				tv_intention.setVisibility(View.GONE);
			}
	    }
		tv_phone.setText(phoneNumber);
		// Every caller in getView passes the call-in count here; the value "0" hides the row just
		// as an empty value does.
		if(!StringUtil.isEmpty(phones)&&!"0".equals(phones)){
			ll_phones.setVisibility(View.VISIBLE);
			tv_phones.setText(phones);
		}else{
			ll_phones.setVisibility(View.GONE);
		}
		if(!StringUtil.isEmpty(remarks)){
			tv_content.setVisibility(View.VISIBLE);
			tv_content.setText(remarks);
		}else{
			iv_divider.setVisibility(View.INVISIBLE);//无内容隐藏分割线
			tv_content.setVisibility(View.GONE);
			tv_content.setText("");
		}
	}
	
	/**
	 * 在基础信息之外，若有状态时间则一并显示
	 */
	public void setData(String nickName, String name, final String phoneNumber,
			String state, String stateCreateTime, Boolean BoolFlag, // 非必填，空无需填默认null
			String recogTime, // 非必填，默认null，特殊的状态标签变量
			String phones,  String intention,
			String remarks,
			boolean isvip) {
		// Must run first, because it hides tv_time; the time is shown only when stateCreateTime is
		// non-empty and otherwise stays hidden.
		setData(nickName, name, phoneNumber, state, BoolFlag, recogTime, phones, intention, remarks, isvip);
		
		if(!StringUtil.isEmpty(stateCreateTime)) {
			tv_time.setVisibility(View.VISIBLE);
			tv_time.setText("" + StringUtil.getAllformatTime4(stateCreateTime));
		}
	}
}

}
