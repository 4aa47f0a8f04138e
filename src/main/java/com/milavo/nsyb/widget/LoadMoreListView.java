/*
 * A ListView that asks for the next page when scrolled to its end, with a footer that shows
 * loading, failure or all-loaded. It installs its own scroll listener on the base class and
 * forwards each event to any listener a caller sets. Three flags track whether more items exist,
 * whether a load is running and whether the last load failed. A load starts only when all three
 * allow it and a Pagingable is set. The caller must end each load with onFinishLoading or
 * onLoadFail, or no further page is requested.
 */
package com.milavo.nsyb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class LoadMoreListView extends ListView {

	private OnScrollListener mOnScrollListener;
	private LoadingView mLoadinView;
	
	private boolean mHasMoreItems;
	private boolean mIsLoading;
	private boolean mIsLoadFail;
	private Pagingable mPagingableListener;

	public LoadMoreListView(Context context) {
		super(context);
		init(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		initLoadingView();
		// super is called so that the override below, which only stores the caller's listener,
		// cannot replace this one.
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (mOnScrollListener != null) {
					mOnScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
				// The list must be scrolled past its first row, so a short list that fits on
				// screen never pages by itself. The footer counts in totalItemCount: with first 5,
				// visible 6 and total 11, the footer is in view and a load starts.
				if(firstVisibleItem>0&&totalItemCount>0){
					if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
						if (mHasMoreItems && !mIsLoading && !mIsLoadFail && mPagingableListener != null) {
							setLoading(true);
							mPagingableListener.onLoadMoreItems();
						}
					} else {
						// Scrolling away from the end clears a failure, so coming back to the end
						// retries on its own.
						setLoadFail(false);
					}
				}	
				if (mOnScrollListener != null) {
					mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		});
	}

	/** 设置加载更多的监听器 */
	public void setPagingableListener(Pagingable pagingableListener) {
		mPagingableListener = pagingableListener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mOnScrollListener = l;
	}

	private void initLoadingView() {
		if (mLoadinView == null) {
			mLoadinView = new LoadingView(getContext());
			mLoadinView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Tapping the footer after a failure retries at once, without scrolling.
					if (mIsLoadFail && !mIsLoading && mHasMoreItems && mPagingableListener != null) {
						setLoading(true);
						setLoadFail(false);
						mPagingableListener.onLoadMoreItems();
					}
				}
			});

			addFooterView(mLoadinView);
		}
	}

	public void setLoading(boolean isLoading) {
		mIsLoading = isLoading;
		// The footer switches to its loading look only while more items exist.
		if (isLoading && mHasMoreItems) {
			mLoadinView.setShowLoading();
		}
	}

	public void setHasMoreItems(boolean hasMoreItems) {
		setHasMoreItems(hasMoreItems, true);
	}

	public void setHasMoreItems(boolean hasMoreItems, boolean showLoadAll) {
		mHasMoreItems = hasMoreItems;
		if (!mHasMoreItems) {
			if (showLoadAll) {
				mLoadinView.setShowLoadedAll();
			} else {
				// With showLoadAll false, the footer is removed instead of showing the all-loaded
				// text.
				removeFooterView(mLoadinView);
			}
		} else {
			mLoadinView.setInit();
		}
	}

	public void setLoadFail(boolean isLoadFail) {
		mIsLoadFail = isLoadFail;
		if (mIsLoadFail && mHasMoreItems) {
			mLoadinView.setLoadFail();
		}
	}

	/**
	 * 加载失败
	 */
	public void onLoadFail() {
		mIsLoading = false;
		setLoadFail(true);
	}

	/**
	 * 加载完成
	 */
	public void onFinishLoading(boolean hasMoreItems) {
		onFinishLoading(hasMoreItems, true);
	}

	/**
	 * 加载完成
	 * 
	 * @param showLoadAll 是否显示“已加载全部”
	 */
	public void onFinishLoading(boolean hasMoreItems, boolean showLoadAll) {
		mIsLoading = false;
		setHasMoreItems(hasMoreItems, showLoadAll);
	}

	public interface Pagingable {
		public void onLoadMoreItems();
	}

}
