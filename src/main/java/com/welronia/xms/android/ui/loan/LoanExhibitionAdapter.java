/*
 * Backs the option lists of LoanExhibitionItemActivity, where each row is a loan type, a loan
 * term, a rate description or a monthly amount. setmList supplies the rows. getView picks each
 * row's text and check mark from the runtime class of its item, and its rounded background from
 * its position in the list.
 */
package com.welronia.xms.android.ui.loan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.model.loan.LoanRateBean;
import com.welronia.xms.android.model.loan.LoanTypeBean;
import com.welronia.xms.android.model.loan.LoanYearsBean;

import java.util.List;

/**
 * 贷款类型、年限、利率及每月还款列表所对应的Adapter
 */
public class LoanExhibitionAdapter extends BaseAdapter {
	private List<Object> mList;
	private Context mContext;

	public LoanExhibitionAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later changes to that list show after the
	 * next notifyDataSetChanged.
	 */
	public void setmList(List<Object> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}

	public int getCount() {
		// A null list counts as empty, so the ListView asks for no rows before setmList is called.
		return mList == null ? 0 : mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Recycled rows reuse the cached ViewHolder, so each branch below must reset every view it
		// sets; that is why an unselected row clears its mark.
		if (convertView == null) {
			convertView = View
					.inflate(mContext, R.layout.loan_exhibition_activity_item, null);
			holder = new ViewHolder();
			holder.tv_loan_name = (TextView) convertView
					.findViewById(R.id.tv_loan_name);
			holder.iv_loan_select = (ImageView) convertView
					.findViewById(R.id.iv_loan_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A single row gets a fully rounded background. Otherwise the first, last and middle rows
		// get top, bottom and middle shapes, e.g. with 3 items, positions 0, 2 and 1.
		if (mList.size() == 1) {
			convertView.setBackgroundResource(R.drawable.common_bg_single_list_item_select);
		} else {
			if (position == 0) {
				convertView.setBackgroundResource(R.drawable.common_bg_top_list_item_select);
			} else if (position == mList.size() - 1) {
				convertView.setBackgroundResource(R.drawable.common_bg_bottom_list_item_select);
			} else {
				convertView.setBackgroundResource(R.drawable.common_bg_middle_list_item_select);
			}
		}
		Object obj = getItem(position);
		if (obj instanceof LoanTypeBean) {
			LoanTypeBean typeBean = (LoanTypeBean) obj;
			holder.tv_loan_name.setText(typeBean.typeName);
			if (typeBean.isSelect) {
				holder.iv_loan_select.setImageResource(R.drawable.ic_loan_mark);
			} else {
				holder.iv_loan_select.setImageBitmap(null);
			}

		} else if (obj instanceof LoanYearsBean) {
			LoanYearsBean yearsBean = (LoanYearsBean) obj;
			holder.tv_loan_name.setText(yearsBean.yearsName);
			if (yearsBean.isSelect) {
				holder.iv_loan_select.setImageResource(R.drawable.ic_loan_mark);
			} else {
				holder.iv_loan_select.setImageBitmap(null);
			}
		} else if (obj instanceof LoanRateBean) {
			LoanRateBean grb = (LoanRateBean) obj;
			holder.tv_loan_name.setText(grb.getDescription());
			if (grb.isSelect) {
				holder.iv_loan_select.setImageResource(R.drawable.ic_loan_mark);
			} else {
				holder.iv_loan_select.setImageBitmap(null);
			}
		} else if (obj instanceof Double) {
			Double s = (Double) obj;
			holder.tv_loan_name.setText(new StringBuilder().append(position + 1)
					.append("月:").append(String.format("%.2f", s)).append("元")
					.toString());
		}
		return convertView;
	}

	static class ViewHolder {
		TextView tv_loan_name;
		ImageView iv_loan_select;
	}
}
