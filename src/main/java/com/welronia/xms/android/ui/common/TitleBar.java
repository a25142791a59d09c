/*
 * Builds a title bar from widget_title. Its side buttons, text-and-icon group and progress bar are
 * looked up the first time a setter touches them, and most setters also make the control visible.
 * Each looked-up control registers the bar as its click handler. onClick forwards every click to
 * the one listener given to setOnClickListener, so callers tell controls apart by the clicked
 * view. The XML constructor reads the title_bar attributes and chooses which controls to show.
 */
package com.welronia.xms.android.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welronia.xms.android.R;

public class TitleBar extends RelativeLayout implements View.OnClickListener {

	private Button mLeftBtn;
	private ImageButton mLeftImgBtn;
	
	private Button mRightBtn;
	private ImageButton mRightImgBtn;
	
	private Button mRightLeftBtn;
	private ImageButton mRightLeftImgBtn;
	
	private TextView mTitleTxt;
	
	private ProgressBar mProgressBar;

	/**
	 * Receives clicks from the title text and from each lazily found control. The
	 * setOnClickListener override stores the listener here rather than passing it to the bar's own
	 * view.
	 */
	private OnClickListener mOnClickListener;

	private boolean isTab = false;

	private RelativeLayout rlTitleBg;
	
	private LinearLayout ll_right_text_img;
	private TextView mRightImgText;
	
	public TitleBar(Context context) {
		super(context);
		init(context);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);

		// Attributes are read by index: 0 title, 1 left text, 2 left icon, 3 right text, 4 right
		// icon, 5 second right text, 6 second right icon.
		TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.title_bar);
		String title = arr.getString(0);
		Drawable leftIcon = arr.getDrawable(2);
		Drawable rightIcon = arr.getDrawable(4);
		Drawable rightIcon2 = arr.getDrawable(6);
		String leftText = arr.getString(1);
		String rightText = arr.getString(3);
		String right2Text = arr.getString(5);
		arr.recycle();

		if (title != null) {
			setTitle(title);
		}
		if (leftIcon != null) {
			setLeftIcon(leftIcon);
		} else if (leftText != null) {
			setLeftText(leftText);
		}

		// On the right a second icon comes first, then a second text, then a single icon, then a
		// single text. With both icons set, rightIcon2 goes to title_img_right_left and rightIcon
		// to title_img_right; the two texts pair up the same way.
		if (null != rightIcon2) {
			setRightIcon(rightIcon2, rightIcon);
		} else if (null != right2Text) {
			setRightText(right2Text, rightText);
		} else if (rightIcon != null) {
			setRightIcon(rightIcon);
		} else if (rightText != null) {
			setRightText(rightText);
		}
	}

	private void init(Context context) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(R.layout.widget_title, this);
		rlTitleBg = (RelativeLayout) findViewById(R.id.title_bg);
		mTitleTxt = (TextView) findViewById(R.id.title_text);
		mTitleTxt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (mOnClickListener != null) {
			mOnClickListener.onClick(v);
		}
	}
	
	/**
	 * Looks up the group and its text on first use. The whole group, not just the text, becomes
	 * the click target.
	 */
	public void setRightTextImg(String rightTextImg) {
		if(null == ll_right_text_img || mRightImgText == null) {
			ll_right_text_img = (LinearLayout) findViewById(R.id.ll_right_text_img);
			mRightImgText = (TextView) findViewById(R.id.tv_text);
			ll_right_text_img.setOnClickListener(this);
		}
		
		ll_right_text_img.setVisibility(View.VISIBLE);
		mRightImgText.setText(rightTextImg);
	}
	
	/**
	 * Null until setRightTextImg has run once.
	 */
	public LinearLayout getRightTextImg() {
		return ll_right_text_img;
	}
	
	public void setRightEnable(boolean enable) {
		if(mRightBtn == null) {
			mRightBtn = (Button) findViewById(R.id.title_right);
			mRightBtn.setOnClickListener(this);
		}
		
		mRightBtn.setEnabled(enable);
	}

	public void setRightVisibility(int visibility) {
		if(mRightBtn == null) {
			mRightBtn = (Button) findViewById(R.id.title_right);
			mRightBtn.setOnClickListener(this);
		}
		
		mRightBtn.setVisibility(visibility);
	}
	
	/**
	 * The accent colour is applied only when this call is the first to look up the right button.
	 * If another setter found the button first, the colour from the layout stays.
	 */
	public void setRightText(String text) {
		if(mRightBtn == null) {
			mRightBtn = (Button) findViewById(R.id.title_right);
			mRightBtn.setTextColor(getResources().getColor(R.color.color_28b4a9));
			mRightBtn.setOnClickListener(this);
		}
		
		mRightBtn.setVisibility(View.VISIBLE);
		mRightBtn.setText(text);
	}
	
	public void setRightText(String word, int resId) {
		setRightText(word);
		mRightBtn.setBackgroundResource(resId);
	}

	public void setRightTextColor(int color) {
		if(mRightBtn == null) {
			mRightBtn = (Button) findViewById(R.id.title_right);
			mRightBtn.setOnClickListener(this);
		}
		
		mRightBtn.setVisibility(View.VISIBLE);
		mRightBtn.setTextColor(color);
	}
	
	public void setRightTextSize(float size) {
		
		if(mRightBtn == null) {
			mRightBtn = (Button) findViewById(R.id.title_right);
			mRightBtn.setOnClickListener(this);
		}
		
		
		mRightBtn.setTextSize(size);
		// Replaces the button's layout params outright: wrap-content size, the
		// title_right_text_margin dimension on the top, bottom and right, and alignment to the
		// parent's right edge. Any placement rules from widget_title are dropped.
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.title_right_text_margin);
		params.topMargin = getResources().getDimensionPixelSize(R.dimen.title_right_text_margin);
		params.rightMargin = getResources().getDimensionPixelSize(R.dimen.title_right_text_margin);
		
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mRightBtn.setLayoutParams(params);
	}
	
	/**
	 * Does nothing until another setter has looked up the right button. Showing the button also
	 * enables it again.
	 */
	public void setRightTextVisible(boolean isVisible) {
		if(mRightBtn == null) {
			return;
		}
		
		if (!isVisible)
			mRightBtn.setVisibility(View.GONE);
		else {
			mRightBtn.setVisibility(View.VISIBLE);
			mRightBtn.setEnabled(true);
		}
	}

	public void setRightText(String leftText, String rightText) {

		isTab = true;
		setRightText(rightText);

		// The extra button to the left of the right button shows leftText and is disabled, so it
		// is visible but cannot be clicked.
		if(mRightLeftBtn == null) {
			mRightLeftBtn = (Button) findViewById(R.id.title_right_left);
			mRightLeftBtn.setOnClickListener(this);
		}
		
		mRightLeftBtn.setVisibility(View.VISIBLE);
		mRightLeftBtn.setText(leftText);
		mRightLeftBtn.setEnabled(false);
	}
	
	public void setRightIcon(Drawable drawable) {
		if(mRightImgBtn == null) {
			mRightImgBtn = (ImageButton) findViewById(R.id.title_img_right);
			mRightImgBtn.setOnClickListener(this);
		}
		mRightImgBtn.setVisibility(View.VISIBLE);
		mRightImgBtn.setImageDrawable(drawable);
	}

	public void setTitleBackground(Drawable drawable) {
		if(null != mTitleTxt) {
			mTitleTxt.setBackgroundDrawable(drawable);
		}
	}
	/**
	 * Needs setRightIcon to have run first, since only that method looks up the right image
	 * button.
	 */
	public void setRightIconVisible(boolean isVisible) {
		if (isVisible)
			mRightImgBtn.setVisibility(View.VISIBLE);
		else {
			mRightImgBtn.setVisibility(View.GONE);
		}
	}
	public void setRightIcon(Drawable drawable, Drawable drawable2) {

		setRightIcon(drawable2);
		
		if(mRightLeftImgBtn == null) {
			mRightLeftImgBtn = (ImageButton) findViewById(R.id.title_img_right_left);
			mRightLeftImgBtn.setOnClickListener(this);
		}
		
		mRightLeftImgBtn.setVisibility(View.VISIBLE);
		mRightLeftImgBtn.setImageDrawable(drawable);
	}

	public void setLeftText(String text) {
		if(mLeftBtn == null) {
			mLeftBtn = (Button) findViewById(R.id.title_left);
			mLeftBtn.setOnClickListener(this);
		}
		
		mLeftBtn.setVisibility(View.VISIBLE);
		mLeftBtn.setText(text);
	}

	public void setLeftIcon(Drawable drawable) {
		if(mLeftImgBtn == null) {
			mLeftImgBtn = (ImageButton) findViewById(R.id.title_img_left);
			mLeftImgBtn.setOnClickListener(this);
		}
		
		mLeftImgBtn.setVisibility(View.VISIBLE);
		mLeftImgBtn.setImageDrawable(drawable);
	}

	public void setTitle(int resId) {
		mTitleTxt.setText(resId);
	}

	public void setTitle(String title) {
		mTitleTxt.setText(title);
	}
	
	public String getTitleTxt() {
		return mTitleTxt.getText().toString();
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		mOnClickListener = l;
	}

	public void setPregressBarEnable(boolean isEnable) {
		// Looks up the progress bar on first use. Passing false uses GONE, so the bar gives up its
		// space.
		if (mProgressBar == null) {
			mProgressBar = (ProgressBar) findViewById(R.id.title_progress_bar);
		}
		if (isEnable) {
			mProgressBar.setVisibility(View.VISIBLE);
		} else {
			mProgressBar.setVisibility(View.GONE);
		}
	}
	
	public void setTitleBarBgByID(int resid) {
		rlTitleBg.setBackgroundResource(resid);
	}

	public void setTitleBarBgByColor(String colorStr) {
		// Accepts what Color.parseColor accepts, such as #RRGGBB. Other strings make it throw
		// IllegalArgumentException.
		rlTitleBg.setBackgroundColor(Color.parseColor(colorStr));
	}
	
	public void setTitleBarTxtColor(String colorStr) {
		mTitleTxt.setTextColor(Color.parseColor(colorStr));
	}
	
	//direc : 0 ~3换成drawableLeft-top/right/bottom
	public void setTitleBarTxtDrawable(int resId, int direc) {
		// A zero or negative resource id, or a negative direction, clears all four compound
		// drawables. A direction above 3 also clears them, because no slot matches.
		if (resId <= 0 || direc < 0) {
			mTitleTxt.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			return;
		}
		Drawable aDrawable = null;
		try{
			aDrawable = getResources().getDrawable(resId);
		}catch(Exception ex) {
			Log.e("setTitleBarTxtDrawable", ex.toString());
			return;
		}
		
		// The drawable goes into the slot whose index equals direc, in left, top, right, bottom
		// order. For example, direc 2 puts it on the right of the title text.
		mTitleTxt.setCompoundDrawablesWithIntrinsicBounds(0 == direc ? aDrawable : null, 1 == direc? aDrawable : null, 2 == direc ? aDrawable : null, 3 == direc ? aDrawable : null);
	}
}
