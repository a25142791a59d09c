/*
 * Provides a slide-in panel over a translucent backdrop that holds a title and a JazzyListView.
 * Callers set the adapter and the title, and may insert an extra view at child index 1 of the
 * panel. showView makes the panel and the outside area visible and plays the show animation.
 * hideView plays the hide animation and hides them only when it ends, and a tap on the outside
 * area calls it.
 */
package com.welronia.xms.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.twotoasters.jazzylistview.JazzyListView;

/**
 * ClassName: SlidingView
 * Function: 侧拉菜单布局
 */
public class SlidingView extends LinearLayout {

    /**
     * 选择房源岛中的标题
     */
    private TextView tv_select_title;

    /**
     * list内容的侧拉岛中listview
     */
    private JazzyListView mLv;

    private LinearLayout mLlContainer;

    /**
     * 点击后隐藏侧拉岛的外部布局
     */
    private View mView;

    private LinearLayout mLl;

    public SlidingView(Context context) {
        super(context);
        init();
    }

    public SlidingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public SlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 初始化侧拉布局
     */
    private void init() {
        // Fields stay null in the layout editor; setAdapter, setTitle and addViewBottomTitle check
        // for that.
        if (!isInEditMode()) {
            View _View = LayoutInflater.from(getContext()).inflate(R.layout.sliding_view, this, true);
            tv_select_title = (TextView) _View.findViewById(R.id.tv_select_title);
            mView = _View.findViewById(R.id.v_outside_view);
            mLl = (LinearLayout) _View.findViewById(R.id.ll);
            mLv = (JazzyListView) _View.findViewById(R.id.lv);
            mLlContainer = (LinearLayout) _View.findViewById(R.id.ll_container);
            mView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    hideView();
                }
            });
        }
    }

    /**
     * 显示view,同时显示加入的add view
     */
    public void showViewWithAddView() {
        showView();
        showAddView();
    }

    public void showViewWithoutAddView() {
        showView();
        hideAddView();
    }

    /**
     * 显示view
     */
    public void showView() {
        mView.setVisibility(VISIBLE);
        mLl.setVisibility(VISIBLE);
        mLlContainer.setBackgroundColor(getContext().getResources().getColor(R.color.bg_translucent));

        mLl.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.house_select_show));
    }

    /**
     * 隐藏view
     */
    public void hideView() {
        // Unlike in showView, visibility changes in the end listener, so the panel stays visible
        // while it slides out; the backdrop colour is cleared at once.
        mLlContainer.setBackgroundDrawable(null);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.house_select_hide);
        mLl.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mLl.setVisibility(GONE);
                mView.setVisibility(GONE);
            }
        });
    }

    /**
     * Set by addViewBottomTitle. showAddView and hideAddView act only when it is true, since they
     * assume child 1 is the added view.
     */
    private boolean isAddView = false;

    /**
     * 显示布局中的addView
     */
    public void showAddView() {
        if (isAddView)
            mLl.getChildAt(1).setVisibility(VISIBLE);
    }

    /**
     * 隐藏布局中的addView
     */
    public void hideAddView() {
        if (isAddView)
            mLl.getChildAt(1).setVisibility(GONE);
    }

    public void addViewBottomTitle(View v) {
        if (mLl != null) {
            // Inserting at index 1 places the view right after the panel's first child. A second
            // call goes in front of the earlier one, and the show and hide methods then act on the
            // newest.
            mLl.addView(v, 1);
            isAddView = true;
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        if (mLv != null) {
            mLv.setAdapter(adapter);
        }
    }

    public void setTitle(CharSequence c) {
        // A null title is ignored, keeping the current text.
        if (tv_select_title != null && c != null) {
            tv_select_title.setText(c);

        }
    }

}
