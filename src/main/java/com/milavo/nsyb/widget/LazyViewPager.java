/*
 * Delays creating real pages until a page becomes current by wrapping the caller's PagerAdapter in
 * LazyAdapter. Off-screen neighbours get a blank View placeholder, and when one turns primary its
 * position is marked visited and a refresh is posted. On that refresh getItemPosition returns
 * POSITION_NONE for visited placeholders, so ViewPager destroys them and asks instantiateItem
 * again, which now forwards to the real adapter. Every other adapter call is forwarded unchanged.
 */
package com.milavo.nsyb.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * 懒加载的ViewPager：页面第一次成为当前页时才向adapter要真正的页面。
 * 普通ViewPager会提前创建左右相邻的页面，这里相邻页在被选中之前只放一个空View占位。
 * 页面切换监听用的是ViewPager.OnPageChangeListener（即LazyViewPager.OnPageChangeListener）。
 */
public class LazyViewPager extends ViewPager {

	/**
	 * The wrapper currently installed; it is kept so its observer can be removed when another
	 * adapter is set.
	 */
	private LazyAdapter mLazyAdapter;

	public LazyViewPager(Context context) {
		super(context);
	}

	public LazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The given adapter is wrapped; getAdapter() returns the wrapper.
	 */
	@Override
	public void setAdapter(PagerAdapter adapter) {
		if (mLazyAdapter != null) {
			// Unregisters the old wrapper from its adapter so the discarded wrapper no longer
			// receives change notifications.
			mLazyAdapter.release();
		}
		mLazyAdapter = adapter == null ? null : new LazyAdapter(adapter);
		super.setAdapter(mLazyAdapter);
	}

	/** 尚未访问过的页面的占位 */
	private static class Placeholder {
		/**
		 * Page index the placeholder stands for, looked up in mVisited by getItemPosition.
		 */
		final int position;
		/**
		 * Blank child added to the container so isViewFromObject can match the placeholder to a
		 * view.
		 */
		final View view;

		Placeholder(int position, View view) {
			this.position = position;
			this.view = view;
		}
	}

	private class LazyAdapter extends PagerAdapter {

		private final PagerAdapter mAdapter;
		/** 已经成为过当前页的位置 */
		private final SparseBooleanArray mVisited = new SparseBooleanArray();
		/**
		 * Coalesces refresh requests so several promotions in one pass post a single refresh.
		 */
		private boolean mRefreshPosted;

		private final DataSetObserver mObserver = new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				// PagerAdapter has no invalidate notice, so invalidation is also forwarded as a
				// data change.
				notifyDataSetChanged();
			}
		};

		LazyAdapter(PagerAdapter adapter) {
			mAdapter = adapter;
			// Registered for the wrapper's lifetime; release is the matching unregister.
			mAdapter.registerDataSetObserver(mObserver);
		}

		void release() {
			mAdapter.unregisterDataSetObserver(mObserver);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public void startUpdate(ViewGroup container) {
			mAdapter.startUpdate(container);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// ViewPager sets the current item before it creates pages, so the page being
			// shown is always real.
			if (position == getCurrentItem() || mVisited.get(position)) {
				// Once visited, a page that is destroyed off screen and recreated later comes back
				// as a real page, not as a placeholder.
				mVisited.put(position, true);
				return mAdapter.instantiateItem(container, position);
			}
			Placeholder placeholder = new Placeholder(position, new View(container.getContext()));
			// The pager expects instantiateItem to add the page's view to the container, so the
			// blank view is added here.
			container.addView(placeholder.view);
			return placeholder;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (object instanceof Placeholder) {
				// Placeholders never reach the wrapped adapter; only their blank view is removed.
				container.removeView(((Placeholder) object).view);
			} else {
				mAdapter.destroyItem(container, position, object);
			}
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			if (object instanceof Placeholder) {
				// A neighbour placeholder became the current page: replace it with the real
				// page once the pager has finished this pass.
				mVisited.put(position, true);
				// notifyDataSetChanged must not run while ViewPager is inside its populate pass,
				// hence the post.
				postRefresh();
			} else {
				mAdapter.setPrimaryItem(container, position, object);
			}
		}

		private void postRefresh() {
			if (mRefreshPosted) {
				return;
			}
			mRefreshPosted = true;
			post(new Runnable() {
				@Override
				public void run() {
					// Cleared before notifying so a promotion during this refresh can post a new
					// one.
					mRefreshPosted = false;
					// ViewPager then calls getItemPosition on each item, which swaps visited
					// placeholders for real pages.
					notifyDataSetChanged();
				}
			});
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			mAdapter.finishUpdate(container);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			if (object instanceof Placeholder) {
				return ((Placeholder) object).view == view;
			}
			return mAdapter.isViewFromObject(view, object);
		}

		@Override
		public int getItemPosition(Object object) {
			if (object instanceof Placeholder) {
				Placeholder placeholder = (Placeholder) object;
				// POSITION_NONE makes the pager destroy and recreate the placeholder; unvisited
				// ones stay in place.
				return mVisited.get(placeholder.position) ? POSITION_NONE : POSITION_UNCHANGED;
			}
			return mAdapter.getItemPosition(object);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles, widths and saved state all come from the wrapped adapter, so placeholders
			// look the same as real pages to the pager.
			return mAdapter.getPageTitle(position);
		}

		@Override
		public float getPageWidth(int position) {
			return mAdapter.getPageWidth(position);
		}

		@Override
		public Parcelable saveState() {
			return mAdapter.saveState();
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			mAdapter.restoreState(state, loader);
		}
	}
}
