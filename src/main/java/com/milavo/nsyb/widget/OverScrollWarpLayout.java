/*
 * Vertical LinearLayout that offsets its content through its own scroll position and animates that
 * offset back to zero with a decelerating Scroller, which computeScroll advances each frame.
 */
package com.milavo.nsyb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * OverScrollView的内容容器：越界拖动时把内容整体偏移，松手后平滑回弹到原位
 */
public class OverScrollWarpLayout extends LinearLayout {

	private Scroller mScroller;

	public OverScrollWarpLayout(Context context) {
		this(context, null);
	}

	public OverScrollWarpLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mScroller = new Scroller(context, new DecelerateInterpolator());
	}

	/**
	 * 内容跟随手指偏移dy（正值向上）
	 */
	public void scrollContentBy(int dy) {
		if (!mScroller.isFinished()) {
			// Stopping a running rebound lets a new drag take over from the current offset.
			mScroller.abortAnimation();
		}
		// scrollBy moves the scroll origin, so a positive dy shows the content shifted up.
		scrollBy(0, dy);
	}

	/**
	 * 当前偏移量，0表示在原位
	 */
	public int getScrollerCurrY() {
		return getScrollY();
	}

	/**
	 * 平滑回到原位
	 */
	public void smoothScrollToNormal() {
		// Animates from the current offset by its negative to 0 over 300 ms; invalidate starts the
		// computeScroll frames.
		mScroller.startScroll(0, getScrollY(), 0, -getScrollY(), 300);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			// Applies each animation step and redraws until computeScrollOffset reports the
			// scroller is done.
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}
}
