/*
 * Stand-in for the SlidingMenu library (not served by any registry): a layout that holds an
 * activity's content above a menu. attachToActivity moves the activity's content view into it,
 * setMenu inflates the menu behind. Showing the menu makes it visible and moves the content right,
 * leaving behindOffset pixels of it on screen; the canvas transformers are applied to the content
 * and the menu at the shown (1) or hidden (0) state. There is no drag gesture or slide animation.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class SlidingMenu extends RelativeLayout {

    public static final int LEFT = 0;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int SLIDING_CONTENT = 1;

    private View content;
    private View menu;
    private int behindOffset;
    private boolean menuShowing;
    private CanvasTransformer aboveTransformer;
    private CanvasTransformer behindTransformer;

    public SlidingMenu(Context context) {
        super(context);
    }

    public void setMode(int mode) {
    }

    public void setTouchModeAbove(int touchMode) {
    }

    public void setBehindOffset(int offset) {
        behindOffset = offset;
    }

    public void setFadeDegree(float degree) {
    }

    public void setBehindScrollScale(float scale) {
    }

    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        content = contentParent.getChildAt(0);
        contentParent.removeView(content);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        contentParent.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutRes) {
        if (menu != null) {
            removeView(menu);
        }
        menu = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.rightMargin = behindOffset;
        menu.setVisibility(menuShowing ? VISIBLE : GONE);
        addView(menu, 0, params);
    }

    public void setAboveCanvasTransformer(CanvasTransformer transformer) {
        aboveTransformer = transformer;
    }

    public void setBehindCanvasTransformer(CanvasTransformer transformer) {
        behindTransformer = transformer;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void toggle() {
        toggle(true);
    }

    public void toggle(boolean animate) {
        if (menuShowing) {
            showContent(animate);
        } else {
            showMenu(true);
        }
    }

    public void showContent(boolean animate) {
        show(false);
    }

    private void showMenu(boolean animate) {
        show(true);
    }

    private void show(boolean showMenu) {
        menuShowing = showMenu;
        if (menu != null) {
            menu.setVisibility(showMenu ? VISIBLE : GONE);
        }
        if (content != null) {
            content.setTranslationX(showMenu ? getWidth() - behindOffset : 0);
        }
        invalidate();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        CanvasTransformer transformer = child == content ? aboveTransformer : child == menu ? behindTransformer : null;
        if (transformer == null) {
            return super.drawChild(canvas, child, drawingTime);
        }
        canvas.save();
        transformer.transformCanvas(canvas, menuShowing ? 1f : 0f);
        boolean more = super.drawChild(canvas, child, drawingTime);
        canvas.restore();
        return more;
    }

    public interface CanvasTransformer {

        void transformCanvas(Canvas canvas, float percentOpen);
    }
}
