/*
 * Binds a list of ClientsListCustomerBean records to rows showing name, deal state, intention,
 * phone, tags, remark and latest follow-up, with a dial button on each row. getView inflates or
 * reuses a row, keeps its child views in a ViewHolder stored as the row's tag, and passes the
 * bean's fields to ViewHolder.setData, which fills and shows or hides each view. Tapping the dial
 * button posts a RecordEvent for the client, opens the dialer and marks the application as making
 * an outgoing call.
 */
package com.welronia.xms.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.XmsAppication;
import com.welronia.xms.android.dto.ClientsListCustomerBean;
import com.welronia.xms.android.event.RecordEvent;
import com.welronia.xms.android.ui.basic.BaseListAdapter;
import com.welronia.xms.android.ui.customer.CustomerState;
import com.welronia.xms.android.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Adapter for the subscribed-client list. Each row shows one ClientsListCustomerBean with a dial button
 * and latest follow-up details.
 */
public class SubscribePreAdapter extends BaseListAdapter<ClientsListCustomerBean> {

	public SubscribePreAdapter(Context context) {
		super(context);
	}

	public SubscribePreAdapter(Context context, List<ClientsListCustomerBean> list) {
		super(context, list);
		this.mList = list;
	}

	/**
	 * Rows fall into four types by VIP flag and whether a remark exists: VIP with a remark is 0,
	 * VIP without is 1, other with a remark is 2, other without is 3. Boolean.parseBoolean is true
	 * only for "true" in any letter case, so null or other text counts as not VIP.
	 */
	@Override
	public int getItemViewType(int position) {
		ClientsListCustomerBean item = (ClientsListCustomerBean) getItem(position);
		boolean isVip = Boolean
				.parseBoolean(item.isVip);
		String remarkInfo = item.remarkInfo;
		if (isVip) {
			return StringUtil.isEmpty(remarkInfo) ? 1 : 0;
		} else {
			return StringUtil.isEmpty(remarkInfo) ? 3 : 2;
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its ViewHolder as its tag, so findViewById runs only once
		// per inflated row.
		if (convertView == null) {
			convertView = View.inflate(ctx,
					R.layout.clients_list_important_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// customerDealStatus goes through Integer.parseInt, so a null or non-numeric status throws
		// NumberFormatException here.
		ClientsListCustomerBean item = (ClientsListCustomerBean) getItem(position);
		holder.setData(item.customerRemarkName, item.customerName,
				item.customerMobile,
				CustomerState.formatBuyHouseState(Integer
						.parseInt(item.customerDealStatus)),
				item.intention, item.remarkInfo,
				Boolean.parseBoolean(item.isVip), item.tag,
				item.latestRemarkDate, item.latestRemarkInfo,
				item.latestRemarkType, item.customerId);

		return convertView;

	}

	class ViewHolder {

		protected TextView tv_name;// 昵称
		protected ImageView iv_focus;// 关注
		protected ImageView iv_call;// 打电话
		protected TextView tv_state;// 客户状态
		protected TextView tv_intention;// 意向
		protected TextView tv_phone;// 电话号码
		protected TextView tv_content;// 描述
		protected TextView tv_tag;// 标签
		protected TextView tv_follow_type;
		protected TextView tv_follow_info;
		protected TextView tv_follow_date;
		protected LinearLayout ll_info;

		public ViewHolder(View view) {
			tv_name = (TextView) view.findViewById(R.id.name);
			iv_focus = (ImageView) view.findViewById(R.id.focus);
			iv_call = (ImageView) view.findViewById(R.id.call);
			tv_state = (TextView) view.findViewById(R.id.state);
			tv_intention = (TextView) view.findViewById(R.id.intention);
			tv_follow_date = (TextView) view.findViewById(R.id.follow_date);
			tv_follow_info = (TextView) view.findViewById(R.id.follow_info);
			tv_phone = (TextView) view.findViewById(R.id.phone);
			tv_content = (TextView) view.findViewById(R.id.description);
			tv_tag = (TextView) view.findViewById(R.id.ll_tags);
			tv_follow_type = (TextView) view.findViewById(R.id.follow_type);
			ll_info = (LinearLayout) view.findViewById(R.id.ll_info);

		}

		/**
		 * Each view is set on both branches of every check, because a recycled row still shows the
		 * previous client's text and visibility until overwritten.
		 */
		public void setData(String nickName, String name, final String phoneNumber,
				String state, String intention, String remarkInfo,
				boolean isvip, String tag, String latestRemarkDate,
				String latestRemarkInfo, String latestRemarkType,
				final String customerId) {

			iv_focus.setVisibility(isvip ? View.VISIBLE : View.INVISIBLE);
			if (StringUtil.isEmpty(state)) {
				tv_state.setVisibility(View.GONE);
			} else {
				tv_state.setVisibility(View.VISIBLE);
				tv_state.setText(state);
			}
			// A remark name of 10 or more characters is cut to its first 10 and followed by "..":
			// a 12-character name shows 10 characters plus "..", and an exactly 10-character name
			// also gains "..". With no remark name, the plain customer name is shown.
			if (!StringUtil.isEmpty(nickName)) {
				if (nickName.length() >= 10) {
					tv_name.setText(new StringBuilder().append(
							nickName.substring(0, 10)).append("..").toString());

				} else {
					tv_name.setText(nickName);

				}
			} else {
				tv_name.setText(name);
			}
			if (!StringUtil.isEmpty(intention)) {
				tv_intention.setText("意向:" + intention);
			} else {
				tv_intention.setText("");
			}
			tv_phone.setText(phoneNumber);
			if (!StringUtil.isEmpty(remarkInfo)) {
				tv_content.setVisibility(View.VISIBLE);
				tv_content.setText("备注：" + remarkInfo);
			} else {
				tv_content.setVisibility(View.GONE);
			}
			// A new listener replaces the old one on each bind and captures this row's customerId
			// and phoneNumber, so a recycled row dials the current client.
			iv_call.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The event is posted before the dialer starts, so subscribers learn which
					// customer is being called.
					RecordEvent recordEvent = new RecordEvent();
					recordEvent.setCustomeId(customerId);
					EventBus.getDefault().post(recordEvent);

					Intent mIntent = new Intent(Intent.ACTION_DIAL,
							Uri.parse("tel:" + phoneNumber));
					// FLAG_ACTIVITY_NEW_TASK lets startActivity work when ctx is not an Activity
					// context.
					mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ctx.startActivity(mIntent);
					((XmsAppication) ctx.getApplicationContext())
							.setIsOutCalling(true);
				}
			});
			if (!StringUtil.isEmpty(tag)) {
				// Commas become separators, so a tag list "a,b" is shown as "标签：a ┊ b".
				tag = tag.replace(",", " ┊ ");
				tv_tag.setVisibility(View.VISIBLE);
				tv_tag.setText("标签：" + tag);
			} else {
				tv_tag.setVisibility(View.GONE);
			}
			if (StringUtil.isEmpty(latestRemarkType)) {
				tv_follow_type.setVisibility(View.GONE);
			} else {
				tv_follow_type.setVisibility(View.VISIBLE);
				tv_follow_type.setText(latestRemarkType + ": ");
			}
			if (StringUtil.isEmpty(latestRemarkInfo)) {
				tv_follow_info.setVisibility(View.GONE);
			} else {
				tv_follow_info.setVisibility(View.VISIBLE);
				tv_follow_info.setText(latestRemarkInfo);
			}
			if (StringUtil.isEmpty(latestRemarkDate)) {
				tv_follow_date.setVisibility(View.GONE);
			} else {
				tv_follow_date.setVisibility(View.VISIBLE);
				tv_follow_date.setText(latestRemarkDate);
			}
			// The info block is hidden only when follow-up type, info, date and remark are all
			// empty.
			if (StringUtil.isEmpty(latestRemarkType)
					&& StringUtil.isEmpty(latestRemarkInfo)
					&& StringUtil.isEmpty(latestRemarkDate)
					&& StringUtil.isEmpty(remarkInfo)) {
				ll_info.setVisibility(View.GONE);
			} else {
				ll_info.setVisibility(View.VISIBLE);
			}
		}
	}

}
