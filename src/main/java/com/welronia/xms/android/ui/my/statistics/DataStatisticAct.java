/*
 * Shows visit statistics in four swipeable pages, each a StaticItemFragment built from one entry
 * of mDayList, with four radio buttons acting as tabs. Tab clicks in onClick and swipes reported
 * to PocketOnPageChangeListener both set currentViewIndex to the page position plus one and call
 * changeFragmentItems. That method checks the matching button, which keeps the tabs and the pager
 * in step. LOADNUM sets the page count, the adapter size and the offscreen limit together. The
 * back id from the title bar finishes the activity.
 */
package com.welronia.xms.android.ui.my.statistics;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.welronia.xms.android.R;
import com.welronia.xms.android.ui.basic.BasicLoadedAct;
import com.welronia.xms.android.ui.common.TitleBar;

import java.util.HashMap;

public class DataStatisticAct extends BasicLoadedAct implements View.OnClickListener
{
	private ViewPager mPager;
	private TitleBar mTitleBar;
	private RadioButton mTodayBtn;
	private RadioButton mSevenDayBtn;
	private RadioButton mRecentDayBtn;
	private RadioButton mAllDayBtn;
	
	/**
	 * Page count; it must not exceed the length of mDayList, or getItem throws for the extra
	 * positions.
	 */
	private static final int LOADNUM = 4;
	/**
	 * Tab number from 1 to 4, always one more than the pager position.
	 */
	private int currentViewIndex = 1;
	private ListItemPagerAdapter mAdapter;
	/**
	 * Each entry is passed unchanged, by pager position, to one page, which sends it with its data
	 * request.
	 */
	private String[] mDayList = {"0", "7", "30", "31"};
	
	public static void actionDataStatisticAct(Context context)
	{
		Intent intent = new Intent(context, DataStatisticAct.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate()
	{
		setContentView(R.layout.my_datastatistic_act);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTodayBtn = (RadioButton) findViewById(R.id.static_select_today);
		mSevenDayBtn = (RadioButton) findViewById(R.id.static_select_seven);
		mRecentDayBtn = (RadioButton) findViewById(R.id.static_select_recent);
		mAllDayBtn = (RadioButton) findViewById(R.id.static_select_all);
		mPager = (ViewPager) findViewById(R.id.statistic_pager);
		
		mTodayBtn.setOnClickListener(this);
		mSevenDayBtn.setOnClickListener(this);
		mRecentDayBtn.setOnClickListener(this);
		mAllDayBtn.setOnClickListener(this);
		mTitleBar.setOnClickListener(this);
		
		mAdapter = new ListItemPagerAdapter(getSupportFragmentManager(), LOADNUM);
		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(new PocketOnPageChangeListener());
		// With four pages, a limit of LOADNUM keeps them all attached, so switching tabs does not
		// destroy and recreate them.
		mPager.setOffscreenPageLimit(LOADNUM);
		mPager.setCurrentItem(0);  
		// Checks the first tab directly, since the pager already sits on page 0 and does not need
		// to report a change.
		changeFragmentItems(currentViewIndex);
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.static_select_today:
			{	
				// Sets the tab number and buttons before moving the pager; onPageSelected then
				// repeats the same values.
				currentViewIndex = 1;
				changeFragmentItems(currentViewIndex);
				mPager.setCurrentItem(0);
			}
			break;
			case R.id.static_select_seven:
			{	
				currentViewIndex = 2;
				changeFragmentItems(currentViewIndex);
				mPager.setCurrentItem(1);
			}
			break;
			case R.id.static_select_recent:
			{	
				currentViewIndex = 3;
				changeFragmentItems(currentViewIndex);
				mPager.setCurrentItem(2);
			}
			break;
			case R.id.static_select_all:
			{	
				currentViewIndex = 4;
				changeFragmentItems(currentViewIndex);
				mPager.setCurrentItem(3);
			}
			break;
			case R.id.title_img_left:
			{
				finish();
			}
			break;
		}
	}
	
	/**
	 * Only updates which button is checked: exactly one button for the values 1 to 4, and no
	 * change for any other value.
	 */
	public void changeFragmentItems(int curIndex)
	{
		if(curIndex == 1)
		{
			mTodayBtn.setChecked(true);
			mSevenDayBtn.setChecked(false);
			mRecentDayBtn.setChecked(false);
			mAllDayBtn.setChecked(false);
		} else if(curIndex == 2)
		{
			
			mSevenDayBtn.setChecked(true);
			mTodayBtn.setChecked(false);
			mRecentDayBtn.setChecked(false);
			mAllDayBtn.setChecked(false);
		} else if(curIndex == 3)
		{
			mRecentDayBtn.setChecked(true);
			mTodayBtn.setChecked(false);
			mSevenDayBtn.setChecked(false);
			mAllDayBtn.setChecked(false);
		} else if(curIndex == 4)
		{
			mAllDayBtn.setChecked(true);
			mTodayBtn.setChecked(false);
			mSevenDayBtn.setChecked(false);
			mRecentDayBtn.setChecked(false);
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

		@Override
		public Fragment getItem(int position) 
		{
			// For example, position 1 gets "7"; the fragment is also recorded so that getFragment
			// can return it.
			Fragment mFragment = StaticItemFragment.newInstance(mDayList[position]);
			mPageReferenceMap.put(position, mFragment);
			return mFragment;
		}
	    
	    @Override
	    public void destroyItem(View container, int position, Object object) 
	    {
	        super.destroyItem(container, position, object);
	    }
	   
        /**
         * Returns null for a position for which this adapter has not created a fragment through
         * getItem.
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

		@Override
		public void onPageSelected(int index) 
		{
			// Converts pages 0 to 3 into tabs 1 to 4; there is no default case, so other indexes
			// are ignored.
			switch (index) 
			{
				case 0 : 
				{
					currentViewIndex = 1;
					changeFragmentItems(currentViewIndex);
				}
				break;
				case 1: 
				{
					currentViewIndex = 2;
					changeFragmentItems(currentViewIndex);
				}
				break;
				case 2:
				{
					currentViewIndex = 3;
					changeFragmentItems(currentViewIndex);
				}
				break;
				case 3:
				{
					currentViewIndex = 4;
					changeFragmentItems(currentViewIndex);
				}
				break;
			}
		}
	}
}
