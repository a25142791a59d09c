/*
 * Shows the current user's name, building name and round avatar, and loads a QR code image whose
 * address comes from getMyCode. refresh shows a dialog and fetches mDto on a worker thread. On
 * success the worker signals mHandler, which dismisses the dialog and loads mDto.info into
 * iv_qrcode. Tapping the QR code calls refresh again; on failure the dialog is closed and the
 * previous image stays.
 */
package com.welronia.xms.android.activity.development;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.welronia.xms.android.R;
import com.welronia.xms.android.error.MessagingException;
import com.welronia.xms.android.model.MyCodeDto;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.my.MyDetalInfo;
import com.welronia.xms.android.util.BitmapUtil;
import com.welronia.xms.android.util.ImageLoadUtil;

public class MyCodeActivity extends BasicLoadedAct {
	private ImageView iv_head, iv_qrcode;
	private TextView tv_name, tv_address;
	private MyCodeDto mDto;
	/**
	 * Every message is handled alike, and the only sender posts after mDto has been assigned.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			dismissDialog();
			ImageLoadUtil.getInstance().load(mDto.info, iv_qrcode);
		};

	};

	public static void startAction(Context pContext) {
		Intent intent = new Intent(pContext, MyCodeActivity.class);
		pContext.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
			finish();
			break;
		case R.id.iv_qrcode:
			refresh();
			break;
		case R.id.title_right:
			// The inherited mIntent field is overwritten here so it can open MyDetalInfo.
			mIntent = new Intent(this, MyDetalInfo.class);
			startActivity(mIntent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate() {
		setContentView(R.layout.my_code_activity);
		findViewById(R.id.title).setOnClickListener(this);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_address = (TextView) findViewById(R.id.tv_address);
		iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);
		iv_qrcode.setOnClickListener(this);
		tv_name.setText(mAppContext.getmUser().getRealName());
		tv_address.setText(mAppContext.getmUser().getBuildingname());
		// The avatar shows user_man while loading and on failure, and is cropped into a round
		// bitmap on success.
		ImageLoadUtil.getInstance().load(mAppContext.getmUser().getPic(),
				iv_head, new ImageLoadingListener() {

					public void onLoadingStarted(String imageUri, View view) {
						((ImageView) view)
								.setImageResource(R.drawable.user_man);
					}

					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						((ImageView) view)
								.setImageResource(R.drawable.user_man);
					}

					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// A null bitmap on completion also falls back to user_man.
						if (loadedImage != null) {
							ImageView imageView = ((ImageView) view);
							Bitmap bm = BitmapUtil.toRoundBitmap(loadedImage);
							imageView.setImageBitmap(bm);
						} else {
							((ImageView) view)
									.setImageResource(R.drawable.user_man);
						}
					}

					// On cancellation the view keeps whatever it last showed.
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
		refresh();
	}

	private void refresh() {
		showDialog();
		new Thread() {
			@Override
			public void run() {
				try {
					mDto = mAppContext.getApiManager().getMyCode();
					mHandler.sendEmptyMessage(0);
				} catch (MessagingException e) {
					e.printStackTrace();
					// On failure no message is sent, so the handler never runs and the QR image
					// keeps its previous content.
					dismissDialog();
				}
			}
		}.start();
	}

}
