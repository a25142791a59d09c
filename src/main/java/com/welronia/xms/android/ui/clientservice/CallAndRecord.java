/*
 * Adds follow-up records for a customer after an outgoing call, bound to a host activity and an
 * anchor view. setCustomeId loads the customer's basic info in the background into mBasicInfoBean,
 * or setmBasicInfoBean supplies it directly. record() then uses an application-wide out-calling
 * flag to ask once, through a dialog, whether to add a call record. On confirmation it either
 * opens NewAddRecordActivity, when a screenshot is required, or shows a full-screen popup offering
 * a quick record (posted by AddQuickRecordTask) or a detailed record. release cancels the tasks
 * and drops the activity and anchor, so it must be the last call.
 */
package com.welronia.xms.android.ui.clientservice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.XmsAppication;
import com.welronia.xms.android.dto.GetMaintianUserBasicInfoCustomerBean;
import com.welronia.xms.android.dto.GetMaintianUserBasicInfoResultBean;
import com.welronia.xms.android.dto.UploadScreenshotDto;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.event.UpdateCustomerInfoEvent;
import com.welronia.xms.android.ui.basic.BasicAct;
import com.welronia.xms.android.ui.customer.NewAddRecordActivity;
import com.welronia.xms.android.ui.view.dialog.CallAddDialog;
import com.welronia.xms.android.util.LogUtil;
import com.welronia.xms.android.util.StringUtil;

import de.greenrobot.event.EventBus;

/**
 * 电访回访页面 即录添加客户
 * 
 */

public class CallAndRecord {
	protected static final String TAG = CallAndRecord.class.getSimpleName();
	private Activity ctx;
	private GetUserBasicInfoTask mBasicInfoTask;
	private PopupWindow mRecordWindow;
	private GetMaintianUserBasicInfoCustomerBean mBasicInfoBean;

	private View popWindowAnchorView;//添加记录 的popwindow的依靠锚
	
	public static final int VISIT_TYPE = 1;//到访
	public static final int RETURN_TYPE = 2;//电访
	/**
	 * Loaded once in the constructor and reused by both buttons of every popup.
	 */
	private Animation mItemAnimation;
	private AddQuickRecordTask mAQuickRecordTask;
	
	/**
	 * 构造方法
	 * @param ctx 界面的Activity
	 * @param popWindowAnchorView 添加记录 的popwindow的依靠锚
	 */
	public CallAndRecord(Activity ctx, View popWindowAnchorView) {
		super();
		this.ctx = ctx;
		this.popWindowAnchorView = popWindowAnchorView;
		//显示动画
		mItemAnimation = AnimationUtils.loadAnimation(ctx, R.anim.user_photo_animation);
	}
	
	/**
	 * After this ctx and the anchor are null, so record, showRecordWindow and GetBasicData must
	 * not be called again.
	 */
	public void release(){
		if(mBasicInfoTask != null){
			mBasicInfoTask.cancel(true);
		}
		if(mAQuickRecordTask != null){
			mAQuickRecordTask.cancel(true);
		}
		popWindowAnchorView = null;
		ctx = null;
	}
	
	//设置客户id
	public void setCustomeId(String customeId){
		// Only starts the load. mBasicInfoBean changes when the task finishes, so a record() call
		// made right after still sees the previous value, possibly null.
		GetBasicData(customeId);
	}
	
	public void setmBasicInfoBean(GetMaintianUserBasicInfoCustomerBean mBasicInfoBean) {
        this.mBasicInfoBean = mBasicInfoBean;
    }

	/**
	 * 带出Dialog,查看是否需要为客户添加记录
	 */
	public void record(){
		// Nothing happens until the basic info is set, either by GetBasicData finishing or by
		// setmBasicInfoBean.
		if(mBasicInfoBean != null){
			// The application flag works as a one-shot switch: it is cleared before the dialog is
			// built, so repeated record() calls show the dialog only once until something sets the
			// flag true again.
			if(((XmsAppication)ctx.getApplicationContext()).getIsOutCalling()){//第一次才出dialog对话框
				 ((XmsAppication)ctx.getApplicationContext()).setIsOutCalling(false);
				final CallAddDialog addDialog = new CallAddDialog(ctx);
				// Html.fromHtml renders the font tag, which colours the customer's remark name
				// inside the question.
				String name = "为<font color=\"#F1B203\">" + mBasicInfoBean.getCustomerRemarkName() + "</font>添加一条电访记录?";
				addDialog.setName(Html.fromHtml(name));
				
				addDialog.setOnAddRecordListener(new CallAddDialog.OnAddRecordListener() {
					@Override
					public void onAdd() {
						if (mBasicInfoBean != null) {
						    // Only the exact string "true" counts. Any other value, including
						    // null, goes to the popup path.
						    if("true".equals(mBasicInfoBean.getScreenshotRequired())){
						        LogUtil.i(TAG, "需要通话记录截图");
						        addRecordAction(CallAndRecord.RETURN_TYPE);
						    }else{
						        LogUtil.i(TAG, "不需要通话记录截图");
						        //不需要截图,直接认为录入
						        showRecordWindow(null, CallAndRecord.RETURN_TYPE);
						    }
						}
						 if(addDialog != null){
							 addDialog.dismiss();
	                        }
					}
				});
	 
				addDialog.show();
			}
		}
	}
		
	/**
	 * 显示记录框
	 */
	public void showRecordWindow(View parent, final int pActioin) {
		// A new layout and PopupWindow are created on every call, and mRecordWindow always points
		// to the latest one.
		View recordView = View.inflate(ctx, R.layout.add_record_dialog_layout, null);
		LinearLayout mRootLayout = (LinearLayout) recordView.findViewById(R.id.record_root_layout);
		
		ImageView quickImageView = (ImageView) recordView.findViewById(R.id.customer_add_quick_recrod);//快捷记录
		ImageView detialImageView = (ImageView) recordView.findViewById(R.id.customer_add_detail_recrod);//详细记录
		
		// Any action other than RETURN_TYPE gets the visit styling.
		if(CallAndRecord.RETURN_TYPE == pActioin ){
			quickImageView.setBackgroundResource(R.drawable.btn_add_quick_call_record_selector);
		}else{
			quickImageView.setBackgroundResource(R.drawable.btn_add_quick_visit_record_selector);
		}
		
		mRootLayout.setVisibility(View.VISIBLE);
		executeAnimation(R.id.customer_add_quick_recrod, quickImageView);
		executeAnimation(R.id.customer_add_detail_recrod, detialImageView);
		// Tapping the backdrop outside the two buttons closes the popup.
		mRootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mRecordWindow != null){
					mRecordWindow.dismiss();
					mRecordWindow = null;
				}
			}
		});
		
		quickImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.i(TAG, "quickImageView");
				//快捷记录方式
				int callTimes = 0;
				try {
				    callTimes = Integer.parseInt(mBasicInfoBean.getCallInTimes());
                } catch (Exception e) {
                    LogUtil.e(TAG, "获取电访次数出错");
                }
				LogUtil.i(TAG, "电放次数:"+callTimes);
				// The eight strings are read in this order as params[0] to params[7] by
				// AddVisitRecord. The screenshot, appointment-time and shop slots are null on this
				// path.
				mAQuickRecordTask = (AddQuickRecordTask) new AddQuickRecordTask().execute(mBasicInfoBean.getCustomerId(),//客户id
						String.valueOf(pActioin),//到访或电访(1-到访; 2-电访)
						mBasicInfoBean == null ? null : mBasicInfoBean.getCustomerConfigValue(),//配置id 
						null,//截图id
						null,//预约客户时间 
						null,//商铺id
						mBasicInfoBean == null ? null : mBasicInfoBean.getNextVisitTime(),//记录下次回访时间 
						String.valueOf(callTimes + 1));
				if(mRecordWindow != null){
					mRecordWindow.dismiss();
					mRecordWindow = null;
				}
			}
		});
		
		detialImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.i(TAG, "detialImageView");
				addRecordAction(pActioin);
				if(mRecordWindow != null){
					mRecordWindow.dismiss();
					mRecordWindow = null;
				}
			}
		});	
		
		// Fills the whole screen over a transparent background, so the root layout's click
		// listener catches taps outside the buttons.
		mRecordWindow = new PopupWindow(recordView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mRecordWindow.setAnimationStyle(R.style.PopupWindowAnimation2);
		mRecordWindow.setFocusable(true);
		mRecordWindow.setOutsideTouchable(false);
		mRecordWindow.setBackgroundDrawable(new ColorDrawable(0x0));
		// Needs popWindowAnchorView, so the popup can only be shown before release.
		mRecordWindow.showAsDropDown(popWindowAnchorView, 0, 0);
	}
	

	
	/**
	 * 跳转录入电访（回访）记录
	 * @param pAction(1:到访记录；2：电访记录)
	 */
	private void addRecordAction(int pAction){
		// Passes the basic info and the stored call count. Unlike the quick path, the count is not
		// incremented here. An unknown pAction still launches the activity, but without the type
		// extra.
		Intent backIntent= new Intent(ctx, NewAddRecordActivity.class);
		Bundle backBundle = new Bundle();
		backBundle.putSerializable("USERBASICINFO_EXTRA", mBasicInfoBean);
		backIntent.putExtras(backBundle);
		
		int callTimes = 0;
        try {
            callTimes = Integer.parseInt(mBasicInfoBean.getCallInTimes());
        } catch (Exception e) {
            LogUtil.e(TAG, "获取电访次数出错");
        }
		backIntent.putExtra("VISIT_RETRUN_COUNT_EXTRA", String.valueOf(callTimes));//电访次数
		switch (pAction) {
		case VISIT_TYPE:
			LogUtil.i(TAG, "添加到访记录");
			backIntent.putExtra("VISIT_RETRUN_TYPE_EXTRA", VISIT_TYPE);
			break;
		case RETURN_TYPE:
			LogUtil.i(TAG, "添加电访记录");
			backIntent.putExtra("VISIT_RETRUN_TYPE_EXTRA", RETURN_TYPE);
			break;
		default:
			LogUtil.e(TAG, "添加记录条状出错");
			break;
		}
		// The host activity receives request code 4 in its onActivityResult.
		ctx.startActivityForResult(backIntent, 4);
	}
	

	/**
	 * 控制记录按钮的动画效果
	 * 
	 * @param pResorceId
	 * @param view
	 */
	private void executeAnimation(int pResorceId, ImageView view) {
		// Only the two record-button ids are made visible and animated; any other id is ignored.
		switch (pResorceId) {
		case R.id.customer_add_quick_recrod:
		case R.id.customer_add_detail_recrod:
			view.setVisibility(View.VISIBLE);
			view.startAnimation(mItemAnimation);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取用户基本信息
	 * 
	 * @param mCustomerId
	 */
	public void GetBasicData(String mCustomerId) {
		// Each call starts a new task and overwrites the field, so release can only cancel the
		// most recent one.
		mBasicInfoTask = (GetUserBasicInfoTask) new GetUserBasicInfoTask().execute(mCustomerId);
	}
	
	private class GetUserBasicInfoTask extends
			AsyncTask<String, Void, GetMaintianUserBasicInfoResultBean> {
		String errorMess;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected GetMaintianUserBasicInfoResultBean doInBackground(String... params) {
			GetMaintianUserBasicInfoResultBean result = null;
			try {
				// Runs off the main thread. A MessagingException leaves the result null and keeps
				// its message for onPostExecute.
				result = ((XmsAppication)ctx.getApplicationContext()).getApiManager().getMaintainUserBasicInfo(
						params[0]);
			} catch (MessagingException e) {
				errorMess = e.getMessage();
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(GetMaintianUserBasicInfoResultBean result) {
			// Only resultCode "0" replaces mBasicInfoBean; a failed load keeps the previous info.
			if (result != null && "0".equals(result.getResultCode())) {
				mBasicInfoBean = result.getInfo();
			} else {
				// A non-"0" result code with no exception leaves errorMess empty, so nothing is
				// shown.
				if (!StringUtil.isEmpty(errorMess)) {
					Toast.makeText(ctx, errorMess, Toast.LENGTH_SHORT)
							.show();
				}
			}
		}

	}
	
	/**
	 * 快捷录 入
	 */
	private class AddQuickRecordTask extends
			AsyncTask<String, Void, UploadScreenshotDto> {
		String mesString;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected UploadScreenshotDto doInBackground(String... params) {
			UploadScreenshotDto result = null;
			try {
				result = ((XmsAppication) (ctx.getApplicationContext())).getApiManager().AddVisitRecord(
						params[0], params[1], params[2],params[3]
						, params[4], params[5],params[6],params[7]);
			} catch (MessagingException e) {
				mesString = e.getMessage();
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(UploadScreenshotDto result) {
			// On failure ctx is cast to BasicAct to dismiss its dialog, so the host activity must
			// be a BasicAct. On success, responseStatus "1" reports that a screenshot is needed,
			// and "2" confirms the record and posts UpdateCustomerInfoEvent(true) so EventBus
			// subscribers refresh the customer. Any other status shows nothing.
			if (result != null && "0".equals(result.getResultCode())) {
				if("1".equals(result.info.responseStatus)){
					Toast.makeText(ctx, "添加失败，需要添加截图", Toast.LENGTH_SHORT).show();
				}else if("2".equals(result.info.responseStatus)){
					Toast.makeText(ctx, "添加成功", Toast.LENGTH_SHORT).show();
					LogUtil.i(TAG, "快捷记录添加成功");
					//通知刷新客户信息
					EventBus.getDefault().post(new UpdateCustomerInfoEvent(true));
				}
			} else {
				((BasicAct)ctx).dismissDialog();
				if (!StringUtil.isEmpty(mesString)) {
					Toast.makeText(ctx, mesString, Toast.LENGTH_SHORT).show();
				}
			}
			super.onPostExecute(result);
		}

	}
	
}
