/*
 * A tab button that inflates tab_select_btn into itself in every constructor and reads or writes
 * the tv_name label through setLabel and getLabel.
 */
package com.welronia.xms.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welronia.xms.android.R;

/**
 * 下拉按钮
 */
public class TabButtonRippleView extends RelativeLayout {

    private TextView tv_label;

    public TabButtonRippleView(Context context) {
        super(context);
        init();
    }

    public TabButtonRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabButtonRippleView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // With this as the root, the children attach to this view, so findViewById searches the
        // inflated content.
        View rippleLayout = inflate(getContext(),R.layout.tab_select_btn, this);
        tv_label = (TextView) rippleLayout.findViewById(R.id.tv_name);
    }

    public void setLabel(CharSequence c) {
        // A null label is ignored and the previous text stays.
        if (tv_label != null && c != null) tv_label.setText(c);
    }

    public String getLabel() {
    	// Returns null only when the layout has no tv_name view.
    	return tv_label != null ? tv_label.getText().toString() : null;
    }
}
