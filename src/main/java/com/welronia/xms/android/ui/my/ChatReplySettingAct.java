/*
 * Shows one settings row that opens MessageReplyListActivity. The left image of the title bar
 * closes the screen.
 */
package com.welronia.xms.android.ui.my;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.welronia.xms.android.R;
import com.welronia.xms.android.ui.basic.BasicAct;
import com.welronia.xms.android.ui.common.TitleBar;

public class ChatReplySettingAct extends BasicAct implements View.OnClickListener {
	private RelativeLayout mChatReplySettingLayout;

	@Override
	protected void onCreate() {
		setContentView(R.layout.chat_reply_setting_act);
        mTitleBar = (TitleBar) this.findViewById(R.id.title);
        mTitleBar.setOnClickListener(this);
        
        mChatReplySettingLayout = (RelativeLayout) this.findViewById(R.id.chat_reply_setting_layout);
        
        mChatReplySettingLayout.setOnClickListener(this);
	}

	/**
	 * The title bar and the row share this listener, which tells them apart by view id. Any other
	 * id is ignored.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.title_img_left:
            finish();
            break;
        case R.id.chat_reply_setting_layout:
        	startActivity(new Intent(this, MessageReplyListActivity.class));
        	break;
		}
	}

}
