/*
 * Draws a horizontally scrolling row of text tabs tied to a ViewPager. setViewPager builds one
 * TextView per adapter page and registers PageListener, which stores the current page and scroll
 * fraction, scrolls the strip and redraws it. onDraw reads that shared state to interpolate the
 * indicator between two tabs and to draw the underline and dividers. Style setters change fields
 * and then either restyle the tabs or only redraw.
 */
package com.milavo.nsyb.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 与ViewPager联动的标签栏：标签文字取自adapter的getPageTitle，点击标签切换页面，
 * 选中标签下方画指示条，整条底部画一条细线，标签之间画分隔线。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private LinearLayout.LayoutParams defaultTabLayoutParams;
	private LinearLayout.LayoutParams expandedTabLayoutParams;

	private final PageListener pageListener = new PageListener();

	private LinearLayout tabsContainer;
	private ViewPager pager;

	/**
	 * Page count taken in buildTabs; a later adapter change is not seen until setViewPager is
	 * called again.
	 */
	private int tabCount;
	/**
	 * Page to the left of the current swipe, as reported by onPageScrolled; drives the indicator.
	 */
	private int currentPosition = 0;
	/**
	 * Page whose tab text uses the selected color; changes only in onPageSelected.
	 */
	private int selectedPosition = 0;
	/**
	 * Swipe progress from currentPosition toward the next page, 0 to under 1.
	 */
	private float currentPositionOffset = 0f;

	private Paint rectPaint;
	private Paint dividerPaint;

	/**
	 * Colors are ARGB ints.
	 */
	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;

	private boolean shouldExpand = false;

	/**
	 * Sizes start as dp (text as sp) and the constructor converts them to pixels; the setters
	 * later take pixels directly.
	 */
	private int scrollOffset = 52;
	private int indicatorHeight = 8;
	private int underlineHeight = 2;
	private int dividerPadding = 12;
	private int tabPadding = 24;
	private int dividerWidth = 1;

	private int tabTextSize = 12;
	private int tabTextColor = 0xFF666666;
	private int selectedTabTextColor = 0xFF666666;

	/**
	 * Last applied scroll X, used to skip repeated scrollTo calls with the same value.
	 */
	private int lastScrollX = 0;

	private int tabBackgroundResId = 0;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Stretches the tab container to at least the strip width, which equal-width tabs need.
		setFillViewport(true);
		// Without this the view would skip onDraw, so no indicator or lines would be drawn.
		setWillNotDraw(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// e.g. 52 dp on a density-2 screen becomes 104 px.
		scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollOffset, dm);
		indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm);
		underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, underlineHeight, dm);
		dividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerPadding, dm);
		tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPadding, dm);
		dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerWidth, dm);
		tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, tabTextSize, dm);

		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);

		dividerPaint = new Paint();
		dividerPaint.setAntiAlias(true);
		dividerPaint.setStrokeWidth(dividerWidth);

		defaultTabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// Zero width with weight 1 gives each tab an equal share of the container width.
		expandedTabLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
	}

	/**
	 * 绑定ViewPager，ViewPager必须已经设置了adapter
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		if (pager.getAdapter() == null) {
			// The tabs are built from the adapter right after this check, so one must already be
			// set.
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		pager.addOnPageChangeListener(pageListener);
		buildTabs();
	}

	private void buildTabs() {
		tabsContainer.removeAllViews();
		tabCount = pager.getAdapter().getCount();
		for (int i = 0; i < tabCount; i++) {
			CharSequence title = pager.getAdapter().getPageTitle(i);
			// A null page title shows as an empty tab.
			addTextTab(i, title == null ? "" : title.toString());
		}
		selectedPosition = pager.getCurrentItem();
		updateTabStyles();

		// Tab positions are zero before layout, so the initial scroll waits for the first global
		// layout and then removes the listener so it runs once.
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
				currentPosition = pager.getCurrentItem();
				scrollToChild(currentPosition, 0);
			}
		});
	}

	private void addTextTab(final int position, String title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(position);
			}
		});
		tab.setPadding(tabPadding, 0, tabPadding, 0);
		// Inserted at its page index so child index equals page index, which scrollToChild and
		// onDraw rely on.
		tabsContainer.addView(tab, position);
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabCount; i++) {
			View v = tabsContainer.getChildAt(i);
			v.setLayoutParams(shouldExpand ? expandedTabLayoutParams : defaultTabLayoutParams);
			v.setBackgroundResource(tabBackgroundResId);
			if (v instanceof TextView) {
				TextView tab = (TextView) v;
				// tabTextSize is already in pixels, so the unit is set to PX to avoid scaling it
				// again.
				tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
				tab.setTextColor(i == selectedPosition ? selectedTabTextColor : tabTextColor);
			}
		}
	}

	private void scrollToChild(int position, int offset) {
		if (tabCount == 0) {
			return;
		}
		// Scrolls to the tab's left edge plus the swipe progress in pixels.
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		// Apart from the first tab at rest, scrollOffset pixels of the tab to the left stay
		// visible; e.g. tab left 300 with offset 104 scrolls to 196.
		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}
		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Skips drawing in the layout editor and before any tabs exist, since child lookups below
		// would fail.
		if (isInEditMode() || tabCount == 0) {
			return;
		}
		final int height = getHeight();

		// 指示条：在当前标签和下一个标签之间按滑动比例插值
		rectPaint.setColor(indicatorColor);
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			// Linear interpolation between two tabs; e.g. fraction 0.25 from left 0 toward next
			// left 100 gives left 25.
			lineLeft = (currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft);
			lineRight = (currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight);
		}
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

		// 底部细线
		rectPaint.setColor(underlineColor);
		// The underline spans the whole container, not just the visible part.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

		// 分隔线
		dividerPaint.setColor(dividerColor);
		// One divider at the right edge of each tab except the last, inset by dividerPadding at
		// top and bottom.
		for (int i = 0; i < tabCount - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
		}
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentPositionOffset = positionOffset;
			// The pixel offset is the fraction of the current tab's width, so the strip scrolls in
			// step with the pager.
			scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
			invalidate();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// When the swipe settles the strip is aligned to the final tab with no fraction.
				scrollToChild(pager.getCurrentItem(), 0);
			}
		}

		@Override
		public void onPageSelected(int position) {
			selectedPosition = position;
			// Only text colors depend on the selection, so a full restyle is enough here and no
			// redraw is requested.
			updateTabStyles();
		}
	}

	/** 标签是否平分整个宽度 */
	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		// Layout params are swapped for every tab, which relayouts the row.
		updateTabStyles();
	}

	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
		invalidate();
	}

	/**
	 * Pixels, not dp; only the next draw uses the new value.
	 */
	public void setUnderlineHeight(int underlineHeightPx) {
		this.underlineHeight = underlineHeightPx;
		invalidate();
	}

	public void setIndicatorHeight(int indicatorLineHeightPx) {
		this.indicatorHeight = indicatorLineHeightPx;
		invalidate();
	}

	/** 标签文字大小（像素） */
	public void setTextSize(int textSizePx) {
		// Pixels, applied to every tab at once through updateTabStyles.
		this.tabTextSize = textSizePx;
		updateTabStyles();
	}

	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		invalidate();
	}

	/** 选中标签的文字颜色 */
	public void setSelectedTextColor(int textColor) {
		this.selectedTabTextColor = textColor;
		updateTabStyles();
	}

	/** 标签背景资源，0表示无背景 */
	public void setTabBackground(int resId) {
		this.tabBackgroundResId = resId;
		// The resource is applied to every tab; 0 clears each tab's background.
		updateTabStyles();
	}
}
