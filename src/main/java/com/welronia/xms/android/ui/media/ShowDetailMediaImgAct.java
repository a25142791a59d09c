/*
 * Shows a single image, loaded from the ImgUrl extra, in a title-less window that closes on the
 * close button or on any touch of the main layout.
 */
package com.welronia.xms.android.ui.media;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welronia.xms.android.R;
import com.welronia.xms.android.util.ImageLoadUtil;
import com.welronia.xms.android.util.LogUtil;

public class ShowDetailMediaImgAct extends Activity implements View.OnClickListener,
		View.OnTouchListener {
	private ImageView mCloseImg;
	private RelativeLayout showLayout;
	private Intent intent;
	private ImageView mDetailImg;
	private String TAG="ShowDetailMediaImgAct";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent=this.getIntent();
		// Must come before setContentView, so the feature request precedes the layout.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.media_show_image_detail_act);

		showLayout = (RelativeLayout) this.findViewById(R.id.show_main_layout);
		showLayout.setOnTouchListener(this);
		mCloseImg = (ImageView) this.findViewById(R.id.close_image);
		mCloseImg.setOnClickListener(this);
		
		mDetailImg = (ImageView) this.findViewById(R.id.detail_img);
		
		if(intent!=null){
			try {
				// The common_temp_pro drawable is passed alongside the URL; an OutOfMemoryError or
				// any other failure is only logged, and the window stays open.
				ImageLoadUtil.getInstance().load(intent.getStringExtra("ImgUrl"), mDetailImg,
						R.drawable.common_temp_pro);
			} catch (OutOfMemoryError e) {
				LogUtil.e(TAG, "_bitmap OutOfMemoryError useDefault bitmap");
			} catch (Exception e) {
				LogUtil.e(TAG, "加载头像出错");
			}
		}
		 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_image:
			finish();
			break;

		default:
			break;
		}

	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		finish();
		// Finishes on the first touch event it receives; returning false leaves that event
		// unconsumed.
		return false;
	}

}
