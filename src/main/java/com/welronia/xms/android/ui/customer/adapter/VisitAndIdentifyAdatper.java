/*
 * Fills rows of a customer list in two modes chosen by the constructor's state, reusing inflated
 * views through a ViewHolder in each row's tag. getView first sets visibilities by mode, then
 * binds the remark name with the same weight-based trimming as the subscription adapter, plus the
 * optional intention, phone and chip time. It also binds the call-in and visit counters with their
 * last times, and the two reminder times with a placeholder when empty. In mode 4 the deal status
 * passes through setUserState, and a pre-selected-house flag can add a mark. Toggled views are
 * reset on each bind because rows are recycled.
 */
package com.welronia.xms.android.ui.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.SubscriptionStateCustomerBean;
import com.welronia.xms.android.util.StringUtil;

import java.util.List;

/**
 * Binds SubscriptionStateCustomerBean rows for the visit and identify lists. The constructor's state
 * decides which rows appear: 3 shows the reminder block, and 4 shows the deal-status label and the
 * pre-selected-house mark.
 */
public class VisitAndIdentifyAdatper extends BaseAdapter {

    private Context context;
    private List<SubscriptionStateCustomerBean> list;
    /**
     * getView compares this only with 3 and 4. Any other value gets the non-3 layout, and the
     * mode-4 check then hides both the status label and the pre-house mark.
     */
    private int mSubscripitonState;

    public VisitAndIdentifyAdatper(Context context, List<SubscriptionStateCustomerBean> list, int pSubsState) {
        this.context = context;
        this.list = list;
        mSubscripitonState = pSubsState;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is not called while it is null.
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
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater mInflater = LayoutInflater.from(context);
            // Inflated only when no recycled view is offered; all lookups below are cached in the
            // holder and stored as the view's tag.
            convertView = mInflater.inflate(R.layout.customer_visit_identfy_item_layout, parent, false);
            holder.tvNameTextView = (TextView) convertView
                    .findViewById(R.id.before_visit_identify_basic_info_name_content);
            holder.tvIntentionTextView = (TextView) convertView
                    .findViewById(R.id.before_visit_identify_basic_info_intention_content);
            holder.tvIdentifyTextView = (TextView) convertView
                    .findViewById(R.id.before_visit_identify_basic_info_identfy_content);
            holder.tvPhoneTextView = (TextView) convertView
                    .findViewById(R.id.before_visit_identify_basic_info_phone_content);
            holder.tvSendIdentifyTimeTextView = (TextView) convertView
                    .findViewById(R.id.before_visit_identify_basic_info_identify_time_content);
            holder.tvThirdBackTimeTextView = (TextView) convertView
                    .findViewById(R.id.before_visit_identify_back_1_content);
            holder.tvTotalBackCountTextView = (TextView) convertView
                    .findViewById(R.id.before_visit_identify_back_1_title);
            holder.tvSecondVistTimetTextView = (TextView) convertView
                    .findViewById(R.id.before_visit_identify_visit_2_content);
            holder.tvTotalVisitCountTextView = (TextView) convertView
                    .findViewById(R.id.before_visit_identify_visit_2_title);
            holder.tvBackNoticeTextView = (TextView) convertView
                    .findViewById(R.id.before_visit_identify_visit_back_content);
            holder.tvVistTimelTextView = (TextView) convertView
                    .findViewById(R.id.before_visit_identify_visit_visit_content);
            holder.llSendIdentfyTimeLayout = (LinearLayout) convertView
                    .findViewById(R.id.before_visit_identify_basic_info_identify_time_layout);
            holder.llBackLayout = (LinearLayout) convertView.findViewById(R.id.before_visit_identify_back_1_layout);
            holder.llVisitLayout = (LinearLayout) convertView.findViewById(R.id.before_visit_identify_visit_2_layout);
            holder.llBackAndVisitLayout = (LinearLayout) convertView
                    .findViewById(R.id.before_visit_identify_visit_times_layout);
            holder.llNoticeLayout = (LinearLayout) convertView
                    .findViewById(R.id.before_visit_identify_visit_notice_layout);
            holder.tvPreHouseTextView = (TextView) convertView
                    .findViewById(R.id.before_visit_identify_basic_info_prehouse_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Mode 3 shows the reminder block and hides the chip-time row, status label and pre-house
        // mark; other modes do the reverse. The mode-4 check further down then sets the status
        // label and pre-house mark again, hiding both outside mode 4.
        if (3 == mSubscripitonState) {
            holder.llSendIdentfyTimeLayout.setVisibility(View.GONE);
            holder.tvIdentifyTextView.setVisibility(View.GONE);
            holder.llNoticeLayout.setVisibility(View.VISIBLE);
            holder.tvPreHouseTextView.setVisibility(View.GONE);
        } else {
            holder.llNoticeLayout.setVisibility(View.GONE);
            holder.llSendIdentfyTimeLayout.setVisibility(View.VISIBLE);
            holder.tvIdentifyTextView.setVisibility(View.VISIBLE);
            holder.tvPreHouseTextView.setVisibility(View.VISIBLE);
        }

        // 姓名
        String nameString = list.get(position).getCustomerRemarkName();
        // Uses the same trimming rule as the subscription adapter when
        // StringUtil.checkSpecial(name, 18) is false. Chars accepted by StringUtil.isChinese weigh
        // 2 and others 1, and the name is cut after the char that brings the weight to 11 or 12,
        // then ".." is appended. For example, "abcdefghijkl" reaches 11 at index 10 and shows as
        // "abcdefghijk..".
        if (!StringUtil.isEmpty(nameString)) {
            // 判断时候存在特殊字符
            if (!StringUtil.checkSpecial(nameString, 18)) {
                int tempLength = 0;
                int cutLength = 0;
                for (int len = 0; len < nameString.length(); len++) {
                    if (StringUtil.isChinese(nameString.charAt(len))) {
                        tempLength = tempLength + 2;
                    } else {
                        tempLength = tempLength + 1;
                    }
                    if (tempLength == 12 || tempLength == 11) {
                        cutLength = len;
                        break;
                    }
                    cutLength = len;
                }
                holder.tvNameTextView.setText(nameString.substring(0, cutLength + 1) + "..");
            } else {
                holder.tvNameTextView.setText(nameString);
            }

        } else {
            // Names that StringUtil.isEmpty treats as empty are passed through unchanged, skipping
            // the trimming.
            holder.tvNameTextView.setText(list.get(position).getCustomerRemarkName());
        }
        // 意愿度
        String intentionString = list.get(position).getIntention();
        // The intention view is hidden instead of left blank when there is no intention text, and
        // shown again when a recycled row gets one.
        if (!StringUtil.isEmpty(intentionString)) {
            holder.tvIntentionTextView.setVisibility(View.VISIBLE);
            holder.tvIntentionTextView.setText(intentionString);
        } else {
            holder.tvIntentionTextView.setVisibility(View.GONE);
        }
        if (4 == mSubscripitonState) {
            // The label shows only when setUserState finds a case for the status code. Null
            // results, from empty, non-numeric or unlisted codes, hide it whenever
            // StringUtil.isEmpty treats them as empty.
            String mUserState = setUserState(list.get(position).getCustomerDealStatus());
            if (StringUtil.isEmpty(mUserState)) {
                holder.tvIdentifyTextView.setVisibility(View.GONE);
            } else {
                holder.tvIdentifyTextView.setText(mUserState);
                holder.tvIdentifyTextView.setVisibility(View.VISIBLE);
            }
            String mHouseState = list.get(position).getHouseChoice();
            // The pre-house mark is gated on mUserState, not on mHouseState, being empty, so it
            // needs both a known status and a house choice of exactly "true". For example, status
            // "16" with flag "true" shows the mark, while the same status with "false" hides it.
            if (StringUtil.isEmpty(mUserState)) {
                holder.tvPreHouseTextView.setVisibility(View.GONE);
            } else {
                if ("true".equals(mHouseState)) {
                    holder.tvPreHouseTextView.setText("已预选房");
                    holder.tvPreHouseTextView.setVisibility(View.VISIBLE);
                } else {
                    holder.tvPreHouseTextView.setVisibility(View.GONE);
                }
            }
        } else {
            // Outside mode 4 both marks are hidden, overriding the VISIBLE set earlier for non-3
            // modes.
            holder.tvIdentifyTextView.setVisibility(View.GONE);
            holder.tvPreHouseTextView.setVisibility(View.GONE);
        }
        // 电话
        holder.tvPhoneTextView.setText(list.get(position).getCustomerMobile());
        // 派筹时间
        holder.tvSendIdentifyTimeTextView.setText(list.get(position).getChipsTime());
        // 客户回访
        if (!StringUtil.isEmpty(list.get(position).getLastCallInTime())) {
            // Reached only when a last call-in time exists. An empty call-in count falls back to 0
            // so the row still shows; for example, count "3" puts 3 into the counter text.
            if (!StringUtil.isEmpty(list.get(position).getCallInTimes())) {
                holder.tvTotalBackCountTextView.setText("第" + list.get(position).getCallInTimes() + "次通话:");
            } else {
                holder.tvTotalBackCountTextView.setText("第0次通话:");
            }
            holder.tvThirdBackTimeTextView.setText(list.get(position).getLastCallInTime());
            holder.llBackLayout.setVisibility(View.VISIBLE);
        } else {
            holder.llBackLayout.setVisibility(View.GONE);
        }

        // The visit row follows the same rule: it shows only with a last visit time, and an empty
        // visit count is shown as 0.
        if (!StringUtil.isEmpty(list.get(position).getLastVisitTime())) {
            if (!StringUtil.isEmpty(list.get(position).getVisitTimes())) {
                holder.tvTotalVisitCountTextView.setText("第" + list.get(position).getVisitTimes() + "次到访:");
            } else {
                holder.tvTotalVisitCountTextView.setText("第0次到访");
            }
            holder.tvSecondVistTimetTextView.setText(list.get(position).getLastVisitTime());
            holder.llVisitLayout.setVisibility(View.VISIBLE);
        } else {
            holder.llVisitLayout.setVisibility(View.GONE);
        }
        // The outer container hides only when the return-visit time, the last call-in time and the
        // last visit time are all empty. Otherwise it shows even if both inner rows are GONE.
        if (StringUtil.isEmpty(list.get(position).getLastReturnVisitTime())
                && StringUtil.isEmpty(list.get(position).getLastCallInTime())
                && StringUtil.isEmpty(list.get(position).getLastVisitTime())) {
            holder.llBackAndVisitLayout.setVisibility(View.GONE);
        } else {
            holder.llBackAndVisitLayout.setVisibility(View.VISIBLE);
        }
        // Empty reminder times get a fixed placeholder text instead, so a recycled row never keeps
        // the previous customer's time. The visit reminder below works the same way.
        if (!StringUtil.isEmpty(list.get(position).getRemindCallOutTime())) {
            holder.tvBackNoticeTextView.setText(list.get(position).getRemindCallOutTime());
        } else {
            holder.tvBackNoticeTextView.setText("未添加");
        }
        if (!StringUtil.isEmpty(list.get(position).getRemindVisitTime())) {
            holder.tvVistTimelTextView.setText(list.get(position).getRemindVisitTime());
        } else {
            holder.tvVistTimelTextView.setText("未添加");
        }

        return convertView;
    }

    /**
     * 设置用户状态信息
     */
    private String setUserState(final String state) {
        // Parses like the subscription adapter's setUserState but has fewer cases: 0, 13 and 15
        // return null here, and 12 gets a different text from 18. Empty input returns null before
        // parsing; a non-numeric string is logged and, with userState still -1, also returns null.
        int userState = -1;
        String s = null;
        if (!StringUtil.isEmpty(state)) {
            try {
                userState = Integer.parseInt(state);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (userState != -1) {
                switch (userState) {
                case 1:// call in
                    s = "来电客户";
                    break;
                case 2:// 已到访
                    s = "到访客户";
                    break;
                case 3:// 认筹审批中
                    s = "认筹审核中";
                    break;
                case 4:
                    s = "已认筹";
                    break;
                case 6:// 退筹审批中
                    s = "退筹审核中";
                    break;
                case 7:// 已退筹
                    s = "已退筹";
                    break;
                case 9:// 认购审批中
                    s = "认购审核中";
                    break;
                case 10:// 已认购
                    s = "已认购";
                    break;
                case 11:// 认购撤销审批中
                    s = "认购撤销审核中";
                    break;
                case 12:
                    s = "延期审核中";
                    break;
                case 16:
                    s = "已签约";
                    break;
                case 18:
                    s = "延期签约审核中";
                    break;
                case 99:
                    s = "已回款";
                    break;

                default:
                    break;
                }
            }

        }
        return s;
    }

    /**
     * Caches the row's views at inflation; getView reads it back from the recycled view's tag.
     */
    public static class ViewHolder {
        TextView tvNameTextView;
        TextView tvIntentionTextView;
        TextView tvIdentifyTextView;
        TextView tvPhoneTextView;
        TextView tvSendIdentifyTimeTextView;
        TextView tvThirdBackTimeTextView;
        TextView tvTotalBackCountTextView;
        TextView tvSecondVistTimetTextView;
        TextView tvTotalVisitCountTextView;
        TextView tvBackNoticeTextView;
        TextView tvVistTimelTextView;
        TextView tvPreHouseTextView;
        LinearLayout llSendIdentfyTimeLayout;
        LinearLayout llBackLayout;
        LinearLayout llVisitLayout;
        LinearLayout llBackAndVisitLayout;
        LinearLayout llNoticeLayout;
    }
}
