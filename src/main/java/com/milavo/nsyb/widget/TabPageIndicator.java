/*
 * Shows a horizontally scrolling row of text tabs bound to a ViewPager. setViewPager registers
 * this view as the pager's page-change listener and builds one TabView per adapter page. A tab
 * click, a page selection and a direct call all end in setCurrentItem, which moves the pager,
 * marks only the matching tab selected and posts a scroll that centers that tab. Page events are
 * passed on to the listener from setOnPageChangeListener, onPageSelected only after the tabs are
 * updated. onMeasure computes a width cap that each TabView applies when it measures itself.
 */
package com.milavo.nsyb.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可横向滚动的标签指示器：每页一个标签（文字取自adapter的getPageTitle），
 * 点击标签切换页面，选中的标签处于selected状态并滚动到中间。
 * 页面切换事件通过setOnPageChangeListener转发给调用方。
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

	/**
	 * Used for pages whose adapter title is null, so every tab gets some text.
	 */
	private static final CharSequence EMPTY_TITLE = "";

	/** 选中标签的文字颜色 */
	private static final int COLOR_SELECTED = 0xFF5C9237;
	/**
	 * Unselected tab text color; TabView's ColorStateList picks between this and COLOR_SELECTED by
	 * the selected state.
	 */
	private static final int COLOR_NORMAL = 0xFF333333;

	/**
	 * Pending centering scroll, kept so it can be cancelled when a newer one is posted or the view
	 * detaches, and posted again on reattach.
	 */
	private Runnable mTabSelector;

	private final OnClickListener mTabClickListener = new OnClickListener() {
		public void onClick(View view) {
			// Only TabViews get this listener, so the cast holds; if the page changes, the pager
			// reports it back through onPageSelected.
			TabView tabView = (TabView) view;
			mViewPager.setCurrentItem(tabView.getIndex());
		}
	};

	private final LinearLayout mTabLayout;

	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;

	private int mMaxTabWidth;
	private int mSelectedTabIndex;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mTabLayout = new LinearLayout(context);
		mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Wrap-content width lets the row grow wider than the scroll view so it can scroll.
		addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
		// Fill the viewport only for an exact width, so a few weighted tabs stretch across the
		// whole width.
		setFillViewport(lockedExpanded);

		// With more than two tabs a tab may take at most 40% of the width; with two, half.
		final int childCount = mTabLayout.getChildCount();
		// An exact width of 1000 caps each tab at 400 with five tabs and at 500 with two; one tab
		// or an unspecified width sets -1, which TabView treats as no cap.
		if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
			if (childCount > 2) {
				mMaxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
			} else {
				mMaxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
			}
		} else {
			mMaxTabWidth = -1;
		}

		// A change between this and the width after super's measure means the selected tab must be
		// centered again.
		final int oldWidth = getMeasuredWidth();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int newWidth = getMeasuredWidth();

		if (lockedExpanded && oldWidth != newWidth && mViewPager != null) {
			// Recenter the tab display if we're at a new (scrollable) size.
			setCurrentItem(mSelectedTabIndex);
		}
	}

	private void animateToTab(final int position) {
		// The tab is looked up now, but its left and width are read only when the runnable runs,
		// after layout.
		final View tabView = mTabLayout.getChildAt(position);
		if (mTabSelector != null) {
			// Only the latest request stays queued, so quick page changes don't stack several
			// scrolls.
			removeCallbacks(mTabSelector);
		}
		mTabSelector = new Runnable() {
			public void run() {
				// Tab left 600, tab width 200 and view width 1000 give 600 - (1000 - 200) / 2 =
				// 200, which puts the tab in the middle.
				final int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
				smoothScrollTo(scrollPos, 0);
				// Cleared so onAttachedToWindow does not post a scroll that has already run.
				mTabSelector = null;
			}
		};
		post(mTabSelector);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mTabSelector != null) {
			// Re-post the selector we saved
			post(mTabSelector);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removed from the queue but kept in the field, so onAttachedToWindow can post it again.
		if (mTabSelector != null) {
			removeCallbacks(mTabSelector);
		}
	}

	private void addTab(int index, CharSequence text) {
		final TabView tabView = new TabView(getContext());
		tabView.mIndex = index;
		tabView.setFocusable(true);
		tabView.setOnClickListener(mTabClickListener);
		tabView.setText(text);
		// Zero width with weight 1 splits the row equally when fillViewport stretches it.
		mTabLayout.addView(tabView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void setViewPager(ViewPager view) {
		if (mViewPager == view) {
			return;
		}
		if (mViewPager != null) {
			// Unhooks the previous pager so it stops calling this view.
			mViewPager.setOnPageChangeListener(null);
		}
		// The new pager needs an adapter already, since notifyDataSetChanged reads its count and
		// titles.
		final PagerAdapter adapter = view.getAdapter();
		if (adapter == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		mViewPager = view;
		view.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		// Tabs are rebuilt from scratch each time, so tab i always stands for adapter page i.
		mTabLayout.removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		final int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			if (title == null) {
				title = EMPTY_TITLE;
			}
			addTab(i, title);
		}
		// Pulls back a remembered index beyond the page count: index 7 with 5 pages becomes 4.
		if (mSelectedTabIndex > count) {
			mSelectedTabIndex = count - 1;
		}
		// Relies on mViewPager, which setViewPager assigns before calling this.
		setCurrentItem(mSelectedTabIndex);
		requestLayout();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		// Runs after the bind, so it overrides the index that setViewPager restored.
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		if (mViewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		mSelectedTabIndex = item;
		// If the page changes, the pager calls onPageSelected, which comes back here with the same
		// index and marks the same tab again.
		mViewPager.setCurrentItem(item);

		final int tabCount = mTabLayout.getChildCount();
		for (int i = 0; i < tabCount; i++) {
			final View child = mTabLayout.getChildAt(i);
			// Only the tab matching item is selected and scrolled to; an item outside the tab
			// range selects none.
			final boolean isSelected = (i == item);
			child.setSelected(isSelected);
			if (isSelected) {
				animateToTab(item);
			}
		}
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	private class TabView extends TextView {
		private int mIndex;

		public TabView(Context context) {
			super(context);
			setGravity(Gravity.CENTER);
			setSingleLine();
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
					getResources().getDisplayMetrics());
			setPadding(padding, padding, padding, padding);
			setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			// The first matching state wins: selected uses COLOR_SELECTED, and the empty state set
			// matches every other case.
			setTextColor(new ColorStateList(
					new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
					new int[]{COLOR_SELECTED, COLOR_NORMAL}));
		}

		@Override
		public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			// Re-measure if we went beyond our maximum size.
			if (mMaxTabWidth > 0 && getMeasuredWidth() > mMaxTabWidth) {
				super.onMeasure(MeasureSpec.makeMeasureSpec(mMaxTabWidth, MeasureSpec.EXACTLY),
						heightMeasureSpec);
			}
		}

		public int getIndex() {
			return mIndex;
		}
	}
}
