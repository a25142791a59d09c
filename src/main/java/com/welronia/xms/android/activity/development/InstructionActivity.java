/*
 * A static instructions screen reached from the advertorial list; its only action is closing when
 * the title bar reports the title_img_left id.
 */
package com.welronia.xms.android.activity.development;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.welronia.xms.android.R;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;

public class InstructionActivity extends BasicLoadedAct implements
		android.view.View.OnClickListener {
	public static void actionStart(Context pContext) {
		Intent intent = new Intent(pContext, InstructionActivity.class);
		pContext.startActivity(intent);
	}

	@Override
	protected void onCreate() {
		setContentView(R.layout.development_instruction_activity);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		// Every click on the title bar reaches onClick, and ids other than title_img_left fall
		// through and are ignored.
		mTitleBar.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.title_img_left:
			finish();
			break;

		default:
			break;
		}
	}
}
