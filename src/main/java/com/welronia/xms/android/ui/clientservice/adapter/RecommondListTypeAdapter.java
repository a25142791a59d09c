/*
 * Lists recommended customers. Each row shows a shortened name, a sex icon, the creation date and
 * the mobile number, and the source text is cleared. The list comes through setRecommondTypeBean,
 * which must run before the adapter is asked for its count, because the list starts unset.
 * callPhone starts a direct call through the hosting activity.
 */
package com.welronia.xms.android.ui.clientservice.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.RecommondInfoCustomerDto;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.util.StringUtil;

import java.util.List;

public class RecommondListTypeAdapter extends BaseAdapter {

	public static final String TAG = "RecommondListTypeAdapter";
	private BasicLoadedAct mActivity;
	private List<RecommondInfoCustomerDto>  mRecommondInfolist;
	private String mRecommondType;
	
	public RecommondListTypeAdapter(BasicLoadedAct pBasicLoadedAct, String recType) {
		this.mActivity = pBasicLoadedAct;
		this.mRecommondType=recType;
	}

	/**
	 * Replaces the list reference and tells attached views to redraw.
	 */
	public void setRecommondTypeBean(List<RecommondInfoCustomerDto> mRecommondInfolist) {
		this.mRecommondInfolist = mRecommondInfolist;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return mRecommondInfolist.size();
	}

	@Override
	public Object getItem(int position) {

		return mRecommondInfolist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReCommondHolder holder;
		if(convertView == null){
			convertView = mActivity.inflate(R.layout.recommond_clients_item_layout);
			holder = new ReCommondHolder();
			holder.tvRecName = (TextView) convertView.findViewById(R.id.recommond_name_content);
			holder.tvRecTime = (TextView) convertView.findViewById(R.id.recommond_time_content);
			holder.tvRecPhone = (TextView) convertView.findViewById(R.id.recommond_connect_phone_text);
			holder.tvRecSource = (TextView) convertView.findViewById(R.id.recommond_source_content);
			holder.ivArrow = (ImageView) convertView.findViewById(R.id.recommond_time_arrow_img);
			holder.tvSex = (ImageView) convertView.findViewById(R.id.recommond_name_sex);
			convertView.setTag(holder);
		}else{
			holder = (ReCommondHolder) convertView.getTag();
		}
		
		/**
		 * 显示推荐名字，显示为6个中文字符位，字符位以内全字显示，超出字符位为省略显示
		 */
		String nameString =mRecommondInfolist.get(position).getRecommendedName();
		if(StringUtil.isEmpty(nameString)){
			holder.tvRecName.setText(mRecommondInfolist.get(position).getRecommendedName());
		}else{
			// When checkSpecial with 18 returns false, the name is cut by width. Each Chinese
			// character counts 2 and any other character counts 1, the loop stops once the width
			// reaches 11 or 12, and ".." is added.
			if(!StringUtil.checkSpecial(nameString,18)){
				int tempLength = 0;
				int cutLength = 0;
				for(int len=0;len<nameString.length();len++){
					if (StringUtil.isChinese(nameString.charAt(len))) {
						tempLength+=2;
					}else{
						tempLength+=1;
					}
					cutLength=len;
					// For seven Chinese characters the width reaches 12 at the sixth (len 5), so
					// six characters and ".." are shown. If the width never lands on 11 or 12, the
					// loop ends at the last character and the whole name gets "..".
					if(tempLength==12||tempLength==11){
						break;
					}
				}
				holder.tvRecName.setText(new StringBuilder(nameString.substring(0, cutLength+1)).append("..").toString());
			}else{
				holder.tvRecName.setText(nameString);
			}
		}
		
		/**
		 * 获取性别
		 */
		
		String sex = mRecommondInfolist.get(position).getRecommendedSex();
		// Only "先生" and "女士" set an icon. Any other value, or an empty one, shows no icon.
		holder.tvSex.setImageDrawable(null);
		if(StringUtil.isEmpty(sex));
		else{
			if(sex.equals("先生")){
				holder.tvSex.setImageResource(R.drawable.male);
			}else if(sex.equals("女士")){
				holder.tvSex.setImageResource(R.drawable.femal);
			}
		}
		// Runs for every row, which clears any source text left in a recycled view.
		holder.tvRecSource.setText("");
		
		holder.tvRecTime.setText(mRecommondInfolist.get(position).getCreateDate());
		holder.tvRecPhone.setText(mRecommondInfolist.get(position).getRecommendedMobile());
		return convertView;
	}
	
	/**
	 * ACTION_CALL places the call at once rather than opening the dialer, and that needs the
	 * CALL_PHONE permission. The number is added after tel: exactly as given.
	 */
	public void callPhone(final String phoneNum) {
		//直接拨打电话
		Intent mIntent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + phoneNum));   
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   
		mActivity.startActivity(mIntent); 
	}
	
	static class ReCommondHolder{
		TextView tvRecName;
		ImageView tvSex;
		TextView tvRecTime;
		TextView tvRecPhone;
		TextView tvRecSource;
		ImageView ivArrow;
		
	}

}
