/*
 * Serves a fixed array of prebuilt page views to a ViewPager, with tab titles read by position
 * from a parallel array. Nothing is inflated here: instantiateItem attaches the stored view and
 * returns it as the page key. isViewFromObject matches that key by identity, and destroyItem
 * detaches the same view, so each view moves in and out of the container.
 */
package com.milavo.nsyb.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class ViewPagerAdapter extends PagerAdapter {

	private OnPagerAppear onPagerAppear;

	private View[] mPageViews;
	private String[] mTabTitles;

	public interface OnPagerAppear {
		public void onAppeared(int pagerPosition);
	}

	public ViewPagerAdapter(String[] tabTitles, View[] pageViews, OnPagerAppear onPagerAppear) {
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
		// The callback fires before the view is attached, every time the pager creates this page,
		// not only the first time.
		onPagerAppear.onAppeared(position);
		container.addView(pageView);
		return pageView;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTabTitles[position];
	}

}
