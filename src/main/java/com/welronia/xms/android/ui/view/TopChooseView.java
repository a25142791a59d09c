/*
 * A page indicator of dots. The three-argument constructor, which the others call, inflates a
 * container and then loads the inflater, shared params and the two dot drawables; addTabCount
 * depends on those. addTabCount inflates dot views into the container, removeView drops one, and
 * checkIndexView restyles every dot so one shows the selected drawable with text and the rest show
 * the normal drawable with no text.
 */
package com.welronia.xms.android.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.util.LogUtil;

/**
 * 顶部圆点指示器，选中的圆点显示数字
 */
@TargetApi(11) public class TopChooseView extends LinearLayout {

    private final static String TAG= TopChooseView.class.getSimpleName();
    private LinearLayout mTopLayout;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Loaded once and shared by all dots; their intrinsic heights set the dot sizes.
     */
    private Drawable selecDrawable, norDrawable;
    
    private LayoutParams mParams;
    
    public TopChooseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext= context;
        initView(context);
        initData(context);
    }

    public TopChooseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopChooseView(Context context) {
        this(context, null);
    }
    
    /**
     * 初始化顶部布局
     */
    private void initView(Context context){
        LogUtil.i(TAG, "initview");
        // Inflated without a root and then added, so the container is a single child of this view.
        mTopLayout= (LinearLayout) View.inflate(context, R.layout.top_choose_tab_layout, null);
        addView(mTopLayout);
    }
    private void initData (Context context){
        mInflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mParams= new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        norDrawable = context.getResources().getDrawable(R.drawable.page_number_nor);
        selecDrawable = context.getResources().getDrawable(R.drawable.page_number_sel);
    }
    
    /**
     * 添加圆点的个数
     * @param count 
     */
    public void addTabCount (int count){
        // A count of 0 returns early; a negative count makes the loop add nothing.
        if (mTopLayout==null|| count==0) {
            LogUtil.e(TAG, "init or count value erro!");
            return;
        }
        
        // New dots go in at indices 0 to count-1, ahead of existing ones; with 3 dots,
        // addTabCount(2) puts the new ones at 0 and 1 and moves the old ones to 2 through 4.
        for (int i = 0; i < count; i++) {
            LinearLayout mLayout= (LinearLayout) mInflater.inflate(R.layout.single_circle_tag_layout, null, false);
            // Every dot is added with the same shared params instance.
            mTopLayout.addView(mLayout, i, mParams);
        }
        LogUtil.i(TAG, "添加view成功 : "+ mTopLayout.getChildCount());
    }
    
    
    /**
     * 移除布局的圆点view
     * @param index 
     */
    public void removeView (int index){
        if (mTopLayout==null) {
            LogUtil.e(TAG, "wrong init laoyut!");
            return;
        }
        int size= mTopLayout.getChildCount();
        
        // The index must be below the child count; with 3 dots, 0 to 2 are removed and 3 only
        // logs.
        if (size < (index+1)) {
            Log.e(TAG, "out of child count!");
            return;
        }
        mTopLayout.removeViewAt(index);
    }
    
    
    /**
     * 选择圆点,并且显示数字
     * @param index
     * @param value 
     */
    public void checkIndexView (int index, String value){
        if (mTopLayout==null) {
            LogUtil.e(TAG, "wrong init laoyut!");
            return;
        }
        int size= mTopLayout.getChildCount();
        // An index at or past the dot count only logs and leaves every dot unchanged.
        if (size <= index) {
            LogUtil.e(TAG, "out of size");
        } else {
            for (int i = 0; i < size; i++) {
              LinearLayout  nestLayout= (LinearLayout) mTopLayout.getChildAt(i);
              // Each dot layout must hold a tab_content TextView whose params are LinearLayout
              // params, or the cast fails.
              TextView tView = (TextView)nestLayout.findViewById(R.id.tab_content);
              LayoutParams mpLayoutParams=(LayoutParams) tView.getLayoutParams();
              if (i == index) {
            	  // The params object is set and then changed in place, and width and height both
            	  // take the drawable's intrinsic height, so the selected dot is square.
            	  tView.setLayoutParams(mpLayoutParams);
            	  tView.setText(value);
            	  mpLayoutParams.height=mpLayoutParams.width=selecDrawable.getIntrinsicHeight();
                tView.setBackgroundDrawable(selecDrawable);
                tView.setGravity(Gravity.CENTER);
            } else {
            	// Every other dot loses its text and is sized to the normal drawable's intrinsic
            	// height.
            	tView.setText("");
            	mpLayoutParams.height=mpLayoutParams.width=norDrawable.getIntrinsicHeight();
                tView.setBackgroundDrawable(norDrawable);
            }
        }
        }
    }
}
