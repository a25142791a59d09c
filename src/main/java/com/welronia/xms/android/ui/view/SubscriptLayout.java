/*
 * A square tile that inflates a layout holding an image, a title and a badge text view into
 * itself. When built from XML, the image and title come from styled attributes. The badge methods
 * show, hide or fill a capped count. resetViewPosition sizes the tile and places it in a
 * two-column, three-row grid through RelativeLayout params, then calls the registered listener, so
 * the tile must already have RelativeLayout params from its parent.
 */
package com.welronia.xms.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.util.LogUtil;

public class SubscriptLayout extends RelativeLayout {
    private static final String TAG = "SubscriptLayout";
    private ImageView           ivImageView;
    private TextView            tvTitleTextView;
    private TextView            tvNoticeTextView;
    private RelativeLayout      rlMainLayout;

    private OnfinishListener    mOnfinishListener;   //回调函数监听
    
    /**
     * Fallback image used when the XML leaves out the image attribute; initData sets it, so
     * initData must run before the attributes are read.
     */
    private int defaultImgId;
    private String mTitleTxt;
    private int mImgId;
    private Context context;
    
    private int number=0;
    
    /**
     * Code-built tiles read no attributes, so initLayout applies mImgId 0 and a null mTitleTxt.
     */
    public SubscriptLayout(Context context) {
        super(context);
        this.context= context;
        
        initData(context);
        initLayout();
        setListener();
    }

    public SubscriptLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context= context;
        
        initData(context);
        
        //获取自定义属性
        TypedArray selfArray= context.obtainStyledAttributes(attrs, R.styleable.self_imageview);
        // Indices 0 and 1 follow the attribute order of the self_imageview styleable; both values
        // must be read before initLayout uses them.
        mImgId= selfArray.getResourceId(0, defaultImgId);
        mTitleTxt= selfArray.getString(1);
        selfArray.recycle();
        
        initLayout();
        setListener();
    }

    public interface OnfinishListener {
        void onFinishLayout();
    }

    public void setOnLayoutFinishedListener(OnfinishListener mListener) {
        mOnfinishListener = mListener;
    }

    /**
	 * 设置布局
	 * 
	 */
	private void initLayout() {
		// Passing this as the root attaches the inflated children to this view and returns this
		// view, so the cast to RelativeLayout holds.
		rlMainLayout = (RelativeLayout) View.inflate(context, R.layout.extension_itemview_layout, this);
		ivImageView = (ImageView) rlMainLayout.findViewById(R.id.view_img);
		tvTitleTextView = (TextView) rlMainLayout.findViewById(R.id.view_title);
		tvNoticeTextView = (TextView) rlMainLayout.findViewById(R.id.view_notice);
		
		ivImageView.setBackgroundResource(mImgId);
		tvTitleTextView.setText(mTitleTxt);
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		
	}

    /**
     * 显示未读消息
     */
    public void showNoticeNumber(){
    	tvNoticeTextView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏未读消息
     */
    public void hideNoticeNumber(){
    	tvNoticeTextView.setVisibility(View.INVISIBLE);
    }
    
    /**
     * 重新设置摆放位置
    * @param pWidth
    * @param pHeight 
     */
    public void resetViewPosition(int pWidth, int pHeight, int pNum, int offsetx/*0页面偏左 1 右*/,int offsety /*0 1 2*/){
        // Casts without a check, so the tile must already sit in a RelativeLayout with params set.
        RelativeLayout.LayoutParams mlp = (RelativeLayout.LayoutParams) this.getLayoutParams();
        int horDivided=60;  //横向距离
        // Three 60-pixel horizontal gaps sit around two tiles; pWidth 1080 gives (1080-180)/2 =
        // 450.
        int mViewLength= (pWidth-(3*horDivided))/2;   //控件的长度
        LogUtil.i(TAG, "控件的长度：" +mViewLength);
        // Four vertical gaps sit around three rows; pHeight 1920 with side 450 gives (1920-1350)/4
        // = 142.
        int verDivided=(pHeight-(3*mViewLength))/4; //竖直距离
        LogUtil.i(TAG, "垂直距离：" +verDivided);
        /**
         * 重新设置每个item的宽与高
         */
        mlp.width= mViewLength;
        mlp.height=mViewLength ;
        
        // For example, offsetx 1 with side 450 gives leftMargin 450+120 = 570; any other value
        // keeps the old margin.
        switch (offsetx) {
        case 0: //左
        	mlp.leftMargin= horDivided;
			break;
        case 1: //右
        	mlp.leftMargin= mViewLength + (horDivided*2);
			break;
		default:
			break;
		}

        // For example, offsety 2 with side 450 and gap 142 gives topMargin 900+426 = 1326; any
        // other value keeps the old margin.
        switch (offsety) {
        case 0: //上
        	mlp.topMargin= verDivided;
			break;
        case 1: //中间
        	mlp.topMargin= (mViewLength*1)+(verDivided*2);
			break;
        case 2: //下
        	mlp.topMargin= (mViewLength*2)+(verDivided*3);
			break;
		default:
			break;
		}
        
        this.setLayoutParams(mlp);
        // The listener runs right after the params are set, not after the next layout pass.
        if (mOnfinishListener!= null) {
            mOnfinishListener.onFinishLayout();
        }
    }
    
    /**
     * 设置提示的数字
     */
    public void setNoticeNum (int num) {
    	// 0 hides the badge with GONE, which frees its space, unlike hideNoticeNumber. 150 shows
    	// "99+", 42 shows "42", and a negative value such as -3 is shown as "-3".
    	if (num != 0) {
    		LogUtil.i(TAG, "VISIBLE");
    		tvNoticeTextView.setVisibility(View.VISIBLE);
        	
    		if (num > 99) {
    			tvNoticeTextView.setText("99+");
        	} else {
        		tvNoticeTextView.setText(num + "");
        	}
    	} else {
    		tvNoticeTextView.setText("0");
    		tvNoticeTextView.setVisibility(View.GONE);
    	}
    }
    
    /**
     * 初始化数据
    * @param context 
     */
    private void initData(Context context){
        defaultImgId= R.drawable.common_temp_pro;
    }

}
