/*
 * Adds an elastic pull to a ScrollView by moving an inner OverScrollWarpLayout instead of the
 * scroll position. onFinishInflate moves the inflated child into that layout; onTouchEvent then
 * turns drags past the top or bottom into half-size content offsets and asks the layout to spring
 * back on release. mLastY is shared between intercept and touch handling so deltas stay
 * continuous.
 */
package com.milavo.nsyb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 可越界回弹的ScrollView：已在顶部时继续下拉、或已在底部时继续上拉，内容会跟手偏移（阻尼一半），
 * 松手后回弹。布局里写的唯一子View会被包进一个OverScrollWarpLayout，可用getmContentLayout取得。
 */
public class OverScrollView extends ScrollView {

	/** 拖动距离与内容偏移的比例 */
	private static final float DAMPING = 0.5f;

	/**
	 * Created only in onFinishInflate, so it stays null when the view is built in code and
	 * onTouchEvent then behaves as a plain ScrollView.
	 */
	private OverScrollWarpLayout mContentLayout;
	private OnScrollListener mOnScrollListener;

	/**
	 * Last touch Y; updated in onInterceptTouchEvent as well because a DOWN that a child handles
	 * never reaches onTouchEvent.
	 */
	private float mLastY;
	/**
	 * True while a drag has left the content offset from rest, telling ACTION_UP to spring back.
	 */
	private boolean mOverScrolling;

	public OverScrollView(Context context) {
		super(context);
	}

	public OverScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OverScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mContentLayout = new OverScrollWarpLayout(getContext());
		if (getChildCount() > 0) {
			View child = getChildAt(0);
			// ScrollView accepts only one child, so the original is removed before the wrapper is
			// added.
			removeView(child);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			// The child's width is forced to MATCH_PARENT and only its height is kept from its
			// original params.
			mContentLayout.addView(child, new OverScrollWarpLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		addView(mContentLayout, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 包住内容的回弹容器
	 */
	public OverScrollWarpLayout getmContentLayout() {
		return mContentLayout;
	}

	public void setOnScrollListener(OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(l, t, oldl, oldt);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mLastY = ev.getY();
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mContentLayout == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE: {
				float y = ev.getY();
				// Positive dy means the finger moved up.
				int dy = (int) (mLastY - y);
				mLastY = y;
				// Negative offset means the content is pulled down past the top; positive means
				// pushed up past the bottom.
				int offset = mContentLayout.getScrollerCurrY();
				boolean atTop = getScrollY() <= 0;
				boolean atBottom = getScrollY() >= getMaxScrollY();
				// Pull down at the top (offset < 0) or pull up at the bottom (offset > 0); moving
				// back toward the normal position first undoes the offset.
				if ((atTop && (dy < 0 || offset < 0)) || (atBottom && (dy > 0 || offset > 0))) {
					// The offset moves half the finger distance; e.g. a 20px pull down at the top
					// gives dy -20 and move -10.
					int move = (int) (dy * DAMPING);
					// Stops a return drag at the rest position instead of crossing to the other
					// side; e.g. offset -6 with move +10 becomes move +6, ending at 0.
					if (offset < 0 && offset + move > 0 || offset > 0 && offset + move < 0) {
						move = -offset;
					}
					if (move != 0 || offset != 0) {
						mContentLayout.scrollContentBy(move);
						mOverScrolling = mContentLayout.getScrollerCurrY() != 0;
						// Consuming the event keeps ScrollView from scrolling at the same time as
						// the offset changes.
						return true;
					}
				}
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A leftover offset triggers the rebound even if the flag was already cleared.
				if (mOverScrolling || mContentLayout.getScrollerCurrY() != 0) {
					mOverScrolling = false;
					mContentLayout.smoothScrollToNormal();
				}
				break;
			default:
				break;
		}
		return super.onTouchEvent(ev);
	}

	private int getMaxScrollY() {
		if (getChildCount() == 0) {
			return 0;
		}
		// Content height minus the padded viewport; e.g. a child of 1500 in an 800 high view with
		// no padding gives 700.
		return Math.max(0, getChildAt(0).getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom()));
	}

	/**
	 * 滚动位置变化的监听器
	 */
	public interface OnScrollListener {
		void onScroll(int l, int t, int oldl, int oldt);
	}
}
