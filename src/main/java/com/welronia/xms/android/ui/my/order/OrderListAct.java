/*
 * Shows orders in three swipeable pages, each an OrderItemFragment built from one status string in
 * mDealWithList, with three radio buttons acting as tabs above the pager. Tab clicks in onClick
 * and swipes reported to PocketOnPageChangeListener both set currentViewIndex to the page position
 * plus one and then call changeTabBg. That way the checked button follows the visible page,
 * whichever way the page changed. onClick also handles the title bar: one id finishes the activity
 * and the other opens ChooseClientAct, showing a notice first on the first press.
 * ListItemPagerAdapter creates the pages and records each one by position.
 */
package com.welronia.xms.android.ui.my.order;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.welronia.xms.android.R;
import com.welronia.xms.android.preference.ConfigPreference;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.MyAlertDialog;
import com.welronia.xms.android.ui.common.TitleBar;
import com.welronia.xms.android.ui.my.users.ChooseClientAct;

import java.util.HashMap;

public class OrderListAct extends BasicLoadedAct implements View.OnClickListener
{
	private ViewPager mPager;
	private TitleBar mTitleBar;
	private RadioButton mWaitVerifyBtn;
	private RadioButton mSuccessVerifyBtn;
	private RadioButton mNoVervifyBtn;
	
	/**
	 * Tab number from 1 to 3, always one more than the pager position; it starts at 1 to match
	 * page 0.
	 */
	private int currentViewIndex = 1;
	private ListItemPagerAdapter mAdapter;
	/**
	 * Status passed to each page, indexed by pager position; its length must be at least the
	 * adapter size of 3, or getItem throws for the extra positions.
	 */
	private String[] mDealWithList = {"WAIT", "DONE", "FAIL"};
	private MyAlertDialog alertDialog = new MyAlertDialog(this);
	
	public static void actionOrderListAct(Context context)
	{
		Intent intent = new Intent(context, OrderListAct.class);
		context.startActivity(intent);
	    
	}
	
	@Override
	public void onCreate() 
	{
		setContentView(R.layout.order_list_act);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mWaitVerifyBtn = (RadioButton) findViewById(R.id.static_select_today);
		mSuccessVerifyBtn = (RadioButton) findViewById(R.id.static_select_seven);
		mNoVervifyBtn = (RadioButton) findViewById(R.id.static_select_recent);
		
		mWaitVerifyBtn.setOnClickListener(this);
		mSuccessVerifyBtn.setOnClickListener(this);
		mNoVervifyBtn.setOnClickListener(this);
		mTitleBar.setOnClickListener(this);
		
		// The page count of 3 matches the three tabs and the three entries of mDealWithList.
		mAdapter = new ListItemPagerAdapter(getSupportFragmentManager(), 3);
		mPager = (ViewPager) findViewById(R.id.statistic_pager);
		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(new PocketOnPageChangeListener());
		// A limit of 3 with only three pages keeps every page attached, so switching tabs does not
		// destroy and recreate the fragments.
		mPager.setOffscreenPageLimit(3);
		mPager.setCurrentItem(0);  
		// Checks the first tab directly rather than relying on the page listener, since the pager
		// already sits on page 0.
		changeTabBg(currentViewIndex);
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.static_select_today:
			{	
				// Each tab case sets the tab number and buttons before moving the pager;
				// onPageSelected then writes the same values, so both paths agree.
				currentViewIndex = 1;
				changeTabBg(currentViewIndex);
				mPager.setCurrentItem(0);
			}
			break;
		case R.id.static_select_seven:
			{	
				currentViewIndex = 2;
				changeTabBg(currentViewIndex);
				mPager.setCurrentItem(1);
			}
			break;
		case R.id.static_select_recent:
			{	
				currentViewIndex = 3;
				changeTabBg(currentViewIndex);
				mPager.setCurrentItem(2);
			}
			break;
		case R.id.title_img_left:
			{
				finish();
			}
			break;
		case R.id.title_right: 
			{
				// The flag is cleared before the dialog is shown, so only the first press goes
				// through the notice; once the flag reads false, later presses open
				// ChooseClientAct directly.
				boolean firstAddOrderFlag = ConfigPreference.getInstance(this).getFirstAddOrder();
				if(firstAddOrderFlag)
				{
					ConfigPreference.getInstance(this).updateFirstAddOrder(false);
					alertDialog.alert("", getString(R.string.my_order_add_first_notice), "好", 
							false);
					
					// On this path the client chooser opens only from the dialog button callback,
					// not as soon as alert returns.
					alertDialog.setmOnClickButtonListener(new MyAlertDialog.OnClickButtonListener() {
						
						@Override
						public void onClickButton() 
						{
							startActivity(new Intent(OrderListAct.this,ChooseClientAct.class));
						}
					});
				} else {
					startActivity(new Intent(this, ChooseClientAct.class));
				}
			}
		}
	}
	
	/**
	 * Checks exactly one of the three buttons for the values 1 to 3; any other value leaves all
	 * the buttons as they are.
	 */
	public void changeTabBg(int curIndex)
    {
        if(curIndex == 1)
        {
        	mWaitVerifyBtn.setChecked(true);
        	mSuccessVerifyBtn.setChecked(false);
        	mNoVervifyBtn.setChecked(false);
        } else if(curIndex == 2)
        {
        	mSuccessVerifyBtn.setChecked(true);
        	mWaitVerifyBtn.setChecked(false);
        	mNoVervifyBtn.setChecked(false);
        } else if(curIndex == 3)
        {
        	mNoVervifyBtn.setChecked(true);
        	mWaitVerifyBtn.setChecked(false);
        	mSuccessVerifyBtn.setChecked(false);
        } 
    }
	
	/*
	 * ViewPager的adapter
	 */
	public class ListItemPagerAdapter extends FragmentPagerAdapter
	{
		private final int mSize;
		private HashMap<Integer, Fragment> mPageReferenceMap;
		
		public ListItemPagerAdapter(FragmentManager fm, int size) 
		{
			super(fm);
			mSize = size;
			mPageReferenceMap = new HashMap<Integer, Fragment>(mSize);
		}

		@Override
		public int getCount() 
		{
			return mSize;
		}

		/**
		 * Builds the page for a position from mDealWithList, for example position 1 gets "DONE",
		 * and records it in mPageReferenceMap, replacing any earlier entry for that position.
		 */
		@Override
		public Fragment getItem(int position) 
		{
			Fragment mFragment = OrderItemFragment.newInstance(mDealWithList[position]);
			mPageReferenceMap.put(position, mFragment);
			return mFragment;
		}
	    
	    @Override
	    public void destroyItem(View container, int position, Object object) 
	    {
	        super.destroyItem(container, position, object);
	    }
	   
        /**
         * Returns the fragment recorded for a position, or null if getItem on this adapter has not
         * created one.
         */
        public Fragment getFragment(int key) 
        {
            return mPageReferenceMap.get(key);
        }
	}
	
	/*
	 * viewpager页面改变的事件监听
	 */
	public class PocketOnPageChangeListener implements ViewPager.OnPageChangeListener 
	{
		@Override
		public void onPageScrollStateChanged(int arg0) 
		{
		}
		
		@Override  
	    public void onPageScrolled(int arg0, float arg1, int arg2) 
		{
		}

		/**
		 * Maps pages 0, 1 and 2 to tabs 1, 2 and 3; any other index changes nothing.
		 */
		@Override
		public void onPageSelected(int index) 
		{
			switch (index) 
			{
				case 0 : 
					{
						currentViewIndex = 1;
						changeTabBg(currentViewIndex);
					}
					break;
				case 1: 
					{
						currentViewIndex = 2;
						changeTabBg(currentViewIndex);
					}
					break;
				case 2:
					{
						currentViewIndex = 3;
						changeTabBg(currentViewIndex);
					}
					break;
				default:
					break;
			}
		}
	}
}
