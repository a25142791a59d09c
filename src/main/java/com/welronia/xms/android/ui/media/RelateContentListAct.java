/*
 * Shows a list of shareable content items fetched from the API and hands the chosen item back to
 * the calling activity as Intent extras. onCreate attaches the adapter and starts
 * RelateContentListTask, whose result fills the adapter through initData, and onDestroy cancels
 * the task. A tap on a row either writes share extras into mIntent and finishes, or opens a child
 * chooser. When the chooser returns, onActivityResult copies its extras into mIntent and forwards
 * them under the same result code. mIntent is the Intent this activity was started with, and it
 * serves as the result Intent throughout.
 */
package com.welronia.xms.android.ui.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.dto.media.RelateContentBean;
import com.welronia.xms.android.dto.media.RelateContentListInfoDTO;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.PullRefreshListView;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.util.Config;
import com.welronia.xms.android.util.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享页面
 *
 */
public class RelateContentListAct extends BasicLoadedAct implements View.OnClickListener, AdapterView.OnItemClickListener
{

	/**
	 * The launching Intent, reused as the result Intent so extras added by onItemClick, onClick
	 * and onActivityResult all travel on one object.
	 */
	private Intent mIntent;

	/**
	 * Kept so onDestroy can cancel the load if the page closes first.
	 */
	private RelateContentListTask mRelateContentListTask;
	private PullRefreshListView mListView;

	private RelateContentListAdapter mRelateContentListAdapter;

	/**
	 * The result, request code 0, goes back to the caller.
	 */
	public static void actionRelateContentListAct(Activity context)
	{
		Intent intent=new Intent(context,RelateContentListAct.class);
		context.startActivityForResult(intent,0);
	}

	@Override
	protected void onCreate()
	{
		setContentView(R.layout.media_relate_content_list_act);

		mIntent = getIntent();
		mTitleBar = (TitleBar)findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		mListView = (PullRefreshListView)findViewById(R.id.list_refresh);
		mListView.setOnItemClickListener(this);
		mListView.mOpenRefresh = false;
		// Built with the application context; it holds an empty list until the task's result
		// arrives.
		mRelateContentListAdapter = new RelateContentListAdapter(mAppContext);
		mListView.setAdapter(mRelateContentListAdapter);

		// Started last, after the adapter is attached, because onPostExecute writes into
		// mRelateContentListAdapter.
		mRelateContentListTask = (RelateContentListTask) new RelateContentListTask().execute();

	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Hands the load started in onCreate to cancelAsyncTask when the page closes.
		cancelAsyncTask(mRelateContentListTask);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {

            /*左上角的返回按钮*/
            case R.id.title_img_left:
                // setResult is given mIntent itself, so the empty extras put on it below, before
                // finish, still reach the caller with RESULT_CANCELED.
                setResult(RESULT_CANCELED, mIntent);
                mIntent.putExtra("shareTemplate", "");
                mIntent.putExtra("TITLE", "");
                finish();
                break;

            default:
                break;
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked and requestCode is ignored, so any child started for a
		// result is handled the same way.
		switch (resultCode) {

			// -1000 is passed straight through with the child's own data, not with mIntent.
			case -1000:
                setResult(-1000, data);
                finish();
                break;

			case 1003:
            	// Extras from the child are merged into mIntent, overwriting keys of the same
            	// name, and then forwarded under the same code.
            	if(data.getExtras() != null){
					mIntent.putExtras(data.getExtras());
				}
            	setResult(1003, mIntent);
                finish();
                break;

            case 1005:
                if(data.getExtras() != null){
                    mIntent.putExtras(data.getExtras());
                }
            	setResult(1005, mIntent);
            	finish();
                break;

            case 1009:
                if(data.getExtras() != null){
                    mIntent.putExtras(data.getExtras());
                }
            	setResult(1009, mIntent);
            	finish();
                break;
            // Any other code, including RESULT_OK (-1) and RESULT_CANCELED (0), leaves this page
            // open.
            default:
                break; }
	}


	/**
	 * 按分享内容类型直接返回分享信息，或进入对应的选择页面
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// getShareContentType must not be null, since equals is called on it; a type matching no
		// branch does nothing and the page stays open.
		RelateContentBean relateContentBean = (RelateContentBean)((Adapter)parent.getAdapter()).getItem(position);
		if(relateContentBean.getShareContentType().equals(Config.ShareContentTypeEnum.SHAREWEBSITE.toString())){  //官 网
			// Direct-share branches set RESULT_CANCELED with mIntent and then fill it, so the
			// chosen item travels only in the extras, with SHARE_CONTENT_TYPE naming its type.
			// TITLE_ICON joins the first base URI with the item's pic path; for example, pic
			// "a.png" becomes BASE_URIS[0] followed by "a.png".
			setResult(RESULT_CANCELED, mIntent);
			mIntent.putExtra("SHARE_TEMPLATE", relateContentBean.getShareTemplate());
			// Unlike the other direct branches, this title comes from a string resource rather
			// than from the item's name.
			mIntent.putExtra("TITLE",getResources().getString(R.string.media_label_weiguanwang));
	        mIntent.putExtra("TITLE_CONTENT", "");
	        mIntent.putExtra("TITLE_ICON",Config.Uri.BASE_URIS[0]+relateContentBean.getPic());
	        mIntent.putExtra("SHARE_CONTENT_TYPE",Config.ShareContentTypeEnum.SHAREWEBSITE.toString());
	        mIntent.putExtra("SHARE_TITLE", relateContentBean.getShareTitle());
            finish();
		}else if(relateContentBean.getShareContentType().equals(Config.ShareContentTypeEnum.BUILDING.toString())){ //楼盘分享
			setResult(RESULT_CANCELED, mIntent);
			mIntent.putExtra("SHARE_TEMPLATE", relateContentBean.getShareTemplate());
			mIntent.putExtra("TITLE", relateContentBean.getName());
			mIntent.putExtra("TITLE_CONTENT", "");
			mIntent.putExtra("TITLE_ICON",Config.Uri.BASE_URIS[0]+relateContentBean.getPic());
			mIntent.putExtra("SHARE_CONTENT_TYPE",Config.ShareContentTypeEnum.BUILDING.toString());
			mIntent.putExtra("SHARE_TITLE", relateContentBean.getShareTitle());
			finish();
		}else if(relateContentBean.getShareContentType().equals(Config.ShareContentTypeEnum.BUILDING_SELLING.toString())){ //楼盘销售分享
			setResult(RESULT_CANCELED, mIntent);
			mIntent.putExtra("SHARE_TEMPLATE", relateContentBean.getShareTemplate());
			mIntent.putExtra("TITLE", relateContentBean.getName());
			mIntent.putExtra("TITLE_CONTENT", "");
			mIntent.putExtra("TITLE_ICON",Config.Uri.BASE_URIS[0]+relateContentBean.getPic());
			mIntent.putExtra("SHARE_CONTENT_TYPE",Config.ShareContentTypeEnum.BUILDING_SELLING.toString());
			mIntent.putExtra("SHARE_TITLE", relateContentBean.getShareTitle());
			finish();
		}else if(relateContentBean.getShareContentType().equals(Config.ShareContentTypeEnum.HOUSE_TYPE.toString())){  //户型选择分享
            // Opens a child chooser instead of finishing, and whatever it returns is handled in
            // onActivityResult. Of the three choosers, only this one also receives the share
            // template.
            ChooseApartmentAct.actionChooseApartmentAct(RelateContentListAct.this, relateContentBean.getName(), Config.Uri.BASE_URIS[0]+relateContentBean.getPic(),relateContentBean.getShareTemplate());
		}else if(relateContentBean.getShareContentType().equals(Config.ShareContentTypeEnum.BUILDING_FEATURE.toString())){ //楼盘特色
            ChooseLightsAct.actionChooseNewsAct(RelateContentListAct.this, relateContentBean.getName(), Config.Uri.BASE_URIS[0]+relateContentBean.getPic());
		}else if(relateContentBean.getShareContentType().equals(Config.ShareContentTypeEnum.BUILDING_NEWS.toString())){ //楼盘资讯
			ChooseNewsAct.actionChooseNewsAct(RelateContentListAct.this, relateContentBean.getName(), Config.Uri.BASE_URIS[0]+relateContentBean.getPic());
		}else if(relateContentBean.getShareContentType().equals(Config.ShareContentTypeEnum.INVITEFRIEND.toString())){ //邀请朋友
			setResult(RESULT_CANCELED, mIntent);
			mIntent.putExtra("SHARE_TEMPLATE", relateContentBean.getShareTemplate());
			mIntent.putExtra("TITLE", relateContentBean.getName());
			mIntent.putExtra("TITLE_CONTENT", "");
			mIntent.putExtra("TITLE_ICON",Config.Uri.BASE_URIS[0]+relateContentBean.getPic());
			mIntent.putExtra("SHARE_CONTENT_TYPE",Config.ShareContentTypeEnum.INVITEFRIEND.toString());
			mIntent.putExtra("SHARE_TITLE", relateContentBean.getShareTitle());
			finish();
		}else if(relateContentBean.getShareContentType().equals(Config.ShareContentTypeEnum.ALL_HOUSE_TYPE.toString())){
			setResult(RESULT_CANCELED, mIntent);
			mIntent.putExtra("SHARE_TEMPLATE", relateContentBean.getShareTemplate());
			mIntent.putExtra("TITLE", relateContentBean.getName());
			mIntent.putExtra("TITLE_CONTENT", "");
			mIntent.putExtra("TITLE_ICON",Config.Uri.BASE_URIS[0]+relateContentBean.getPic());
			mIntent.putExtra("SHARE_CONTENT_TYPE",Config.ShareContentTypeEnum.ALL_HOUSE_TYPE.toString());
			mIntent.putExtra("SHARE_TITLE", relateContentBean.getShareTitle());
			finish();
		}
	}

	/**
	 * Row holder cached in each row view's tag, so getView skips findViewById on recycled rows.
	 */
	public class RelateContentItemView{
		public ImageView userPicImg;
		public TextView nameTxt;
	}
	public class RelateContentListAdapter extends BaseAdapter{

		/**
		 * Starts empty, so getCount is 0 before the load finishes.
		 */
		private List<RelateContentBean> dataList;
		private Context mContext;
		private LayoutInflater inflater;

		public RelateContentListAdapter(Context context){
			dataList = new ArrayList<RelateContentBean>();
			mContext= context;
			inflater = LayoutInflater.from(mContext);
		}

		/**
		 * Replaces the rows only with a non-empty list; a null or empty list keeps the current
		 * rows. dataList then refers to the passed list itself, so later addData calls add into
		 * it.
		 */
		public void initData(List<RelateContentBean> list)
		{
			if(list !=null && list.size()>0){
				dataList = list;
			}
			// Invalidates even when nothing was replaced, so the list redraws from its current
			// data.
			notifyDataSetInvalidated();
		}


		/**
		 * Appends to the current rows; a null or empty list changes nothing but still notifies.
		 */
		public void addData(List<RelateContentBean> list){
			if(list !=null && list.size()>0){
				dataList.addAll(list);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return dataList.size();
		}
		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}
		@Override
		public long getItemId(int position) {
			// The id is simply the position, so the id passed to onItemClick equals the position.
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final RelateContentBean item = dataList.get(position);
			RelateContentItemView  holderView = null;
			if (convertView == null) {
				holderView = new RelateContentItemView();
				// Inflated without a parent, so the root layout parameters of the item layout are
				// not applied.
				convertView = inflater.inflate(R.layout.media_relate_content_list_item ,null);
				holderView.userPicImg = (ImageView)convertView.findViewById(R.id.relate_content_icon);
				holderView.nameTxt = (TextView)convertView.findViewById(R.id.relate_content_title);
				convertView.setTag(holderView);
			} else {
				holderView = (RelateContentItemView) convertView.getTag();
			}

			// The image URL is the first base URI plus the item's pic path, the same join
			// onItemClick uses for TITLE_ICON.
			ImageLoadUtil.getInstance().load(Config.Uri.BASE_URIS[0]+ item.getPic(),holderView.userPicImg);
			holderView.nameTxt.setText(item.getName());
			return convertView;
		}
	}

	private class RelateContentListTask extends AsyncTask<Void, Void, RelateContentListInfoDTO>
    {
        @Override
        protected RelateContentListInfoDTO doInBackground(Void... params)
        {
            // Reports loading through mHandler from the background thread, before the API call.
            mHandler.progress(BasicLoadedAct.State.LOADING);
            RelateContentListInfoDTO relateContentList = null;
            try
            {
            	// A MessagingException leaves relateContentList null and sends its message to
            	// mHandler.
            	relateContentList = getAppContext().getApiManager().getRelateContentList();
            }
            catch (MessagingException e)
            {
                mHandler.errorMessage(e.getMessage());
            }
            return relateContentList;
        }

        @Override
        protected void onPostExecute(RelateContentListInfoDTO result)
        {
            // On failure the adapter is not touched, yet the state still moves to LOADED.
            if (result != null)
            {
            	mRelateContentListAdapter.initData(result.getInfo());
            }
            mHandler.progress(BasicLoadedAct.State.LOADED);
        }
    }
}
