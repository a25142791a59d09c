/*
 * Base row view for client lists: inflates a shared layout into itself and exposes its child views
 * as protected fields for subclasses such as ClientsImportantItem to fill. Both constructors run
 * init, so the fields are bound before a subclass uses them.
 */
package com.welronia.xms.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welronia.xms.android.R;

public class ClientsListBaseItem extends LinearLayout {

	protected LinearLayout mLinearLayout;
	protected Context mContext;

	protected ImageView iv_focus;
	protected TextView tv_name;
	protected TextView tv_state;
	protected TextView tv_time;
	protected TextView tv_intention;
	protected TextView tv_phone;
	protected TextView tv_content;
	protected View v_hline;

	public ClientsListBaseItem(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public ClientsListBaseItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	private void init() {
		// Passing this as root attaches the layout's children to this view, and View.inflate then
		// returns the root, so mLinearLayout is this view itself.
		mLinearLayout = (LinearLayout) View.inflate(mContext,
				R.layout.clients_list_base_item, this);
		// The focus icon field is bound to the view with id iv_remind.
		iv_focus = (ImageView) mLinearLayout.findViewById(R.id.iv_remind);
		tv_name = (TextView) mLinearLayout.findViewById(R.id.tv_name);
		v_hline = mLinearLayout.findViewById(R.id.v_hline);
		tv_intention = (TextView) mLinearLayout.findViewById(R.id.tv_intention);
		tv_state = (TextView) mLinearLayout.findViewById(R.id.tv_state);
		tv_phone = (TextView) mLinearLayout.findViewById(R.id.tv_phone);
		tv_time = (TextView) mLinearLayout.findViewById(R.id.tv_time);
		tv_content = (TextView) mLinearLayout.findViewById(R.id.tv_content);
	}
}
