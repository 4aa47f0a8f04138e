/*
 * Hands a ViewPager a fixed array of prebuilt page views and a parallel title array.
 * instantiateItem attaches the stored view, reports the position through onPagerAppear and returns
 * the view as the key that isViewFromObject matches by identity. destroyItem detaches the view
 * again, and titles can be replaced at run time.
 */
package com.milavo.nsyb.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class ViewPagerGoodsAdapter extends PagerAdapter {

	private OnPagerAppear onPagerAppear;

	private View[] mPageViews;
	private String[] mTabTitles;
	private int mChildCount = 0;

	public interface OnPagerAppear {
		public void onAppeared(int pagerPosition);
	}

	public ViewPagerGoodsAdapter(String[] tabTitles, View[] pageViews, OnPagerAppear onPagerAppear) {
		mTabTitles = tabTitles;
		mPageViews = pageViews;
		this.onPagerAppear = onPagerAppear;
	}

	@Override
	public int getCount() {
		return mPageViews.length;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(mPageViews[position]);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View pageView = mPageViews[position];
		onPagerAppear.onAppeared(position);
		container.addView(pageView);
		return pageView;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTabTitles[position];
	}
	
	/**
	 * Writes into the caller's title array, then notifyDataSetChanged makes the pager ask
	 * getPageTitle again. The index must lie within the array, or an
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	public void updateTitle(int index,String content) {
		mTabTitles[index] = content;
		notifyDataSetChanged();
	}
	

}
