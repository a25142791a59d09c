/*
 * Offers a choice of content to relate, opens a picker activity for the chosen option and passes
 * its result back to its own caller. Results 1003 and 1005 copy the picker's extras into this
 * activity's launching intent and return the same code. Result -1000 forwards the picker's intent
 * unchanged. The classic-house entry starts nothing.
 */
package com.welronia.xms.android.ui.media;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.welronia.xms.android.R;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;

public class ChooseRelateAct extends BasicLoadedAct implements View.OnClickListener{
    private Intent mIntent;
	private RelativeLayout mClassicLayout;
	private RelativeLayout mLightsLayout;
	private RelativeLayout mLastsNews;
	
	@Override
	protected void onCreate() {
		setContentView(R.layout.media_choose_relate_act);
		initUI();
		// mIntent is only read in onActivityResult, so setting it after the listeners are
		// registered is enough.
		mIntent = getIntent();
		
	}
	
	public void initUI(){
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		
		mClassicLayout = (RelativeLayout)findViewById(R.id.relate_classic_house_layout);
		mClassicLayout.setOnClickListener(this);
		mLightsLayout = (RelativeLayout)findViewById(R.id.relate_house_highlights_layout);
		mLightsLayout.setOnClickListener(this);
		mLastsNews  = (RelativeLayout)findViewById(R.id.relate_lastes_news_layout);
		mLastsNews.setOnClickListener(this);
	}
	@Override
	protected void onResume() {
		
		super.onResume();
	}

	@Override
	protected void onPause() {
		
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		
		super.onStop();
	}
	
	@Override
	public void exit() {
		
		super.exit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch is on resultCode rather than requestCode, so the same code from either picker
		// is handled alike. Any other code leaves this activity open.
		switch(resultCode){
		
		case 1003:
			// Extras already on the launching intent are kept, and the picker's extras are added
			// on top, replacing values under the same keys.
			if(data.getExtras() != null){
			  mIntent.putExtras(data.getExtras());
				}
				setResult(1003, mIntent);
			  finish();
			break;
		case 1005:
			if (data.getExtras() != null) {
				mIntent.putExtras(data.getExtras());
			}
			setResult(1005, mIntent);
			finish();
			break;
		case -1000:
			// Passes the picker's own intent up rather than mIntent.
			setResult(-1000, data);
			finish();
			break;
		}
		
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.title_img_left:
			finish();
            break;
		case R.id.relate_classic_house_layout:
			break;
		case  R.id.relate_house_highlights_layout:
			startActivityForResult(new Intent(this, ChooseLightsAct.class), 1004);
			break;
		case R.id.relate_lastes_news_layout:
			// The news picker starts without TITLE or TitleIconUrl extras here, unlike through
			// ChooseNewsAct.actionChooseNewsAct.
			startActivityForResult(new Intent(this, ChooseNewsAct.class), 1002);

			break;
		}
	}
}
