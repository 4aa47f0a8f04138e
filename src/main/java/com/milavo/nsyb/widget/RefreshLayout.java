/*
 * Adds load-more to SwipeRefreshLayout's pull-to-refresh for one ListView given by setChildView.
 * dispatchTouchEvent records the finger's raw Y at down and on each move. On release, or on any
 * scroll callback from the list, canLoad checks that the last item is visible, no load is running
 * and the finger moved up by at least the touch slop. loadData then sets the loading flag, adds a
 * footer spinner and calls the listener. The caller ends the load with setLoading(false), which
 * removes the footer and clears the recorded Y positions.
 */
package com.milavo.nsyb.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新（SwipeRefreshLayout）加上拉加载更多：列表滑到底部并向上拖动时回调OnLoadListener.onLoad，
 * 加载期间在列表底部显示“加载中”。列表需通过setChildView指定。
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

	/** 滑动到最小距离后才算上拉 */
	private int mTouchSlop;
	/** 加载更多的列表 */
	private ListView mListView;
	/** 上拉加载监听器 */
	private OnLoadListener mOnLoadListener;
	/** 列表底部的“加载中”布局 */
	private View mListViewFooter;
	/**
	 * Whether the footer is in the list now, so it is added and removed at most once per load.
	 */
	private boolean mFooterAdded;

	/**
	 * Raw screen Y of the down event and of the latest move; their difference is the upward drag
	 * distance.
	 */
	private int mYDown;
	private int mLastY;
	/** 是否正在加载更多 */
	private boolean isLoading = false;

	public RefreshLayout(Context context) {
		this(context, null);
	}

	public RefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Platform minimum drag distance in pixels before a movement counts as a pull.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Built once here and reused for every load.
		mListViewFooter = createFooter(context);
	}

	private View createFooter(Context context) {
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				context.getResources().getDisplayMetrics());
		LinearLayout footer = new LinearLayout(context);
		footer.setOrientation(LinearLayout.HORIZONTAL);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(padding, padding, padding, padding);
		ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		footer.addView(progressBar);
		TextView textView = new TextView(context);
		textView.setText("加载中…");
		textView.setPadding(padding, 0, 0, 0);
		footer.addView(textView);
		// The footer lives inside the ListView, so it gets AbsListView layout params: full width,
		// content height.
		footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		return footer;
	}

	/**
	 * 设置需要上拉加载的列表
	 */
	public void setChildView(ListView listView) {
		mListView = listView;
		// Registers this class as the list's scroll listener so onScroll can start a load.
		mListView.setOnScrollListener(this);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Down resets both values, so a tap without a move gives a drag of 0 and never
				// counts as a pull.
				mYDown = (int) event.getRawY();
				mLastY = mYDown;
				break;
			case MotionEvent.ACTION_MOVE:
				mLastY = (int) event.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				if (canLoad()) {
					loadData();
				}
				break;
			default:
				break;
		}
		// The event always reaches the parent class, whether or not a load was started.
		return super.dispatchTouchEvent(event);
	}

	/**
	 * 到了底部、不在加载中、而且是上拉操作时才加载
	 */
	private boolean canLoad() {
		return isBottom() && !isLoading && isPullUp();
	}

	/**
	 * 列表最后一项可见
	 */
	private boolean isBottom() {
		if (mListView != null && mListView.getAdapter() != null) {
			// Needs both a list and an adapter, otherwise loading never starts; with 20 items,
			// bottom means position 19 is visible.
			return mListView.getLastVisiblePosition() == (mListView.getAdapter().getCount() - 1);
		}
		return false;
	}

	private boolean isPullUp() {
		// Down at 800 and last at 760 gives 40, a pull if the slop is 24 px; a downward drag gives
		// a negative value.
		return (mYDown - mLastY) >= mTouchSlop;
	}

	private void loadData() {
		if (mOnLoadListener != null) {
			// The flag is set before the listener runs, so scroll callbacks during the load see it
			// and start no second load.
			setLoading(true);
			mOnLoadListener.onLoad();
		}
	}

	/**
	 * 显示或隐藏列表底部的“加载中”，加载完成后调用方必须setLoading(false)
	 */
	public void setLoading(boolean loading) {
		// The flag changes even with no list bound, so canLoad stays blocked until
		// setLoading(false).
		isLoading = loading;
		if (mListView == null) {
			return;
		}
		if (isLoading) {
			if (!mFooterAdded) {
				// The false argument makes the footer row not selectable.
				mListView.addFooterView(mListViewFooter, null, false);
				mFooterAdded = true;
			}
		} else {
			if (mFooterAdded) {
				mListView.removeFooterView(mListViewFooter);
				mFooterAdded = false;
			}
			// With both values 0 the drag is 0, so the next onScroll after a load starts nothing
			// until a new upward drag is recorded.
			mYDown = 0;
			mLastY = 0;
		}
	}

	public void setOnLoadListener(OnLoadListener loadListener) {
		mOnLoadListener = loadListener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Scrolling (fling) to the bottom after an upward drag also loads.
		if (canLoad()) {
			loadData();
		}
	}

	/**
	 * 上拉加载更多的监听器
	 */
	public interface OnLoadListener {
		void onLoad();
	}
}
