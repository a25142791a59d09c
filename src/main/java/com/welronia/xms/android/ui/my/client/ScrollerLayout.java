/*
 * LinearLayout that animates its own content vertically with a Scroller. startScoll moves the
 * content by moveHeight + 2 pixels over 1000 ms, and resetScroll runs the same distance back to 0.
 * computeScroll applies each frame.
 */
package com.welronia.xms.android.ui.my.client;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 模块说明: ScrollerLayout，使用Scroller类实现的一个渐变效果的动态布局，自定义布局
 */

public class ScrollerLayout extends LinearLayout {

    /**
     * 纵向滚动，X = 0;
     */
    private Scroller scroller;

    public interface AnimationEndListener {
        public void anmiEnd();
    }

    private AnimationEndListener endListener;

    public ScrollerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    public ScrollerLayout(Context context) {
        super(context);
        scroller = new Scroller(context);
    }

    public void startScoll(int moveHeight) {
        // e.g. moveHeight 100 scrolls y from 0 to 102; a positive scroll y moves the content up.
        // resetScroll needs the same value to land exactly back at 0.
        scroller.startScroll(0, 0, 0, moveHeight + 2, 1000);//将moveHeight的长度多加 2px 当做参数传进去

        invalidate();//强行重绘子视图
    }

    public void resetScroll(int moveHeigth) {
        scroller.startScroll(0, moveHeigth + 2, 0, -(moveHeigth + 2), 1000);
        invalidate();
    }

    @Override
    public void computeScroll() {//该方法用于计算滚动坐标
        // computeScrollOffset is true while the animation runs, and postInvalidate schedules
        // another draw that calls computeScroll again, repeating until the 1000 ms are over.
        if (scroller.computeScrollOffset()) {
            //需要动画计算下一帧
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }
}
