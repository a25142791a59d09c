/*
 * Turns a list of client authentication records into list rows that show a head image, a display
 * name and a status label. getView reuses recycled rows through a ViewHolder stored as each row's
 * tag. It first resets the label's styling, then sets text and style by matching the record's
 * status against the four constants. The head image loads asynchronously through ImageLoadUtil
 * with a default placeholder, and the selection marker follows the select type fixed in the
 * constructor.
 */
package com.welronia.xms.android.ui.my.client.adapter;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.MyAuthClientListItemBean;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.util.BitmapUtil;
import com.welronia.xms.android.util.ImageLoadUtil;
import com.welronia.xms.android.util.LogUtil;

import java.util.List;

/**
 * Binds authentication-status rows for clients. The list comes only from
 * setmMyAuthClientListItemBeans, which must be called with a non-null list before the adapter is
 * attached, because getCount reads the list directly.
 */
public class MyAuthClientListAdapter extends BaseAdapter {

    private static final String TAG = "MyAuthClientListAdapter";
    private BasicLoadedAct mActivity;
    private List<MyAuthClientListItemBean> mMyAuthClientListItemBeans;

    /**
     * Selection mode: 1 shows the marker and reflects each item's isSelect flag, and 0 hides it;
     * any other value leaves the marker's visibility as the recycled row last had it.
     */
    private int mSelectType;

    public static final String WAIT = "WAIT";// 待审核
    public static final String AUDIT = "AUDIT";// 审核通过
    public static final String REFUSE = "REFUSE";// 审核拒绝
    public static final String UNAPPLY = "UNAPPLY";// 未申请

    /**
     * The activity is used to inflate rows and to read colors; the list stays null until the
     * setter runs.
     */
    public MyAuthClientListAdapter(BasicLoadedAct pBasicLoadedAct, int pSelectType) {
        mActivity = pBasicLoadedAct;
        this.mSelectType = pSelectType;
    }

    /**
     * Keeps the passed list by reference rather than copying it, so later changes to that list
     * appear on the next redraw; the size log dereferences it, so null is not accepted.
     */
    public void setmMyAuthClientListItemBeans(List<MyAuthClientListItemBean> mMyAuthClientListItemBeans) {
        this.mMyAuthClientListItemBeans = mMyAuthClientListItemBeans;
        LogUtil.d(TAG, "mMyAuthClientListItemBeans:" + mMyAuthClientListItemBeans.size());
        // Makes attached views call getCount and getView again against the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mMyAuthClientListItemBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mMyAuthClientListItemBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they identify a row only within the current list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder iViewHolder;
        // A null convertView means no recycled row is available, so one is inflated and its
        // children are looked up once; otherwise the cached holder is read back from the tag.
        if (convertView == null) {
            convertView = mActivity.inflate(R.layout.my_client_list_item);
            iViewHolder = new ViewHolder();
            iViewHolder.iv_my_client_list_item_head =
            (ImageView) convertView.findViewById(R.id.iv_my_client_list_item_head);
            iViewHolder.tv_my_client_list_item_name =
            (TextView) convertView.findViewById(R.id.tv_my_client_list_item_name);
            iViewHolder.tv_my_client_list_item_content =
            (TextView) convertView.findViewById(R.id.tv_my_client_list_item_content);
            iViewHolder.mIsSelect = (ImageView) convertView.findViewById(R.id.iv_select);
            convertView.setTag(iViewHolder);
        } else {
            iViewHolder = (ViewHolder) convertView.getTag();
        }
        // Every row gets the same middle-item background whatever its position or the list size.
        convertView.setBackgroundResource(R.drawable.common_bg_middle_list_item_select);
        // These resets undo the approved-status styling a recycled row may still carry; without
        // them, a pending row reused from an approved one would keep white italic text on the
        // badge background.
        iViewHolder.tv_my_client_list_item_content.setBackgroundDrawable(null);
        iViewHolder.tv_my_client_list_item_content.setTextColor(mActivity.getResources().getColor(R.color.text_dark));
        iViewHolder.tv_my_client_list_item_content.setTypeface(Typeface.MONOSPACE, Typeface.NORMAL);
        // Cleared so that a status matching none of the four constants shows an empty label
        // instead of the previous row's text.
        iViewHolder.tv_my_client_list_item_content.setText("");
        // The remark name is used when non-empty; TextUtils.isEmpty treats null and "" alike, so
        // either one falls back to the mobile number.
        if (!TextUtils.isEmpty(mMyAuthClientListItemBeans.get(position).getCustomerRemarkName())) {
            iViewHolder.tv_my_client_list_item_name.setText(mMyAuthClientListItemBeans.get(position)
                                                                                   .getCustomerRemarkName());
        } else {
            iViewHolder.tv_my_client_list_item_name.setText(mMyAuthClientListItemBeans.get(position).getCustomerMobile());
        }

        // Calling equals on the constant means a null status matches no branch and leaves the
        // label blank.
        if (AUDIT.equals(mMyAuthClientListItemBeans.get(position).getAuthenticationStatus())) {
            // Only the approved state gets the badge background, white text and italic face; the
            // other states keep the defaults set above.
            iViewHolder.tv_my_client_list_item_content.setText("认证" +
                                                               mMyAuthClientListItemBeans.get(position)
                                                                                      .getAuthenticationType());
            iViewHolder.tv_my_client_list_item_content.setBackgroundResource(R.drawable.bg_auth_type);
            iViewHolder.tv_my_client_list_item_content.setTextColor(mActivity.getResources().getColor(R.color.text_white));
            iViewHolder.tv_my_client_list_item_content.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
        } else if (WAIT.equals(mMyAuthClientListItemBeans.get(position).getAuthenticationStatus())) {
            iViewHolder.tv_my_client_list_item_content.setText(mMyAuthClientListItemBeans.get(position)
                                                                                      .getAuthenticationType() +
                                                               ":待通过");
        } else if (REFUSE.equals(mMyAuthClientListItemBeans.get(position).getAuthenticationStatus())) {
            iViewHolder.tv_my_client_list_item_content.setText(mMyAuthClientListItemBeans.get(position)
                                                                                      .getAuthenticationType() +
                                                               ":未通过");
        } else if (UNAPPLY.equals(mMyAuthClientListItemBeans.get(position).getAuthenticationStatus())) {
            iViewHolder.tv_my_client_list_item_content.setText("未申请");
        }
        // Loading is asynchronous: the placeholder appears when loading starts and on failure, and
        // a non-null loaded bitmap is made round by BitmapUtil before display.
        ImageLoadUtil.getInstance().load(mMyAuthClientListItemBeans.get(position).getCustomerImageUrl(),
                                         iViewHolder.iv_my_client_list_item_head, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                ((ImageView) view).setImageResource(R.drawable.user_man);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                ((ImageView) view).setImageResource(R.drawable.user_man);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    ((ImageView) view).setImageBitmap(BitmapUtil.toRoundBitmap(loadedImage));
                } else {
                    ((ImageView) view).setImageResource(R.drawable.user_man);
                }
            }

            // Cancellation does nothing, so the view keeps whatever image it already holds.
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
        if (mSelectType == 1) {
            iViewHolder.mIsSelect.setVisibility(View.VISIBLE);
            if (mMyAuthClientListItemBeans.get(position).isSelect) {
                iViewHolder.mIsSelect.setImageResource(R.drawable.common_choosed_item);
            } else {
                iViewHolder.mIsSelect.setImageResource(R.drawable.common_unchoose_item);
            }
        } else if (mSelectType == 0) {
            iViewHolder.mIsSelect.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the four child views found at inflation, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        ImageView iv_my_client_list_item_head;
        TextView tv_my_client_list_item_name;
        TextView tv_my_client_list_item_content;
        ImageView mIsSelect;
    }
}
