/*
 * Puts full-width header rows above a GridView's items by wrapping the caller's adapter. Each
 * header takes a whole row of numColumns positions: the first slot returns the header's full-width
 * container and the rest return invisible placeholders of the same height. Headers must be added
 * before setAdapter, which wraps only when headers exist, and onMeasure feeds the measured column
 * count into the wrapper. The click wrapper subtracts the header slots so callers receive
 * positions in their own adapter.
 */
package com.milavo.nsyb.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以添加头部View的GridView。头部占满一整行（其余列用不可见的占位View补齐），
 * 条目点击回调里的position不含头部，直接对应调用方adapter里的位置；点击头部不回调。
 */
public class GridViewWithHeaderAndFooter extends GridView {

	/** 头部View，各自包在一个占满整行宽度的容器里 */
	private List<View> mHeaderContainers = new ArrayList<View>();
	/**
	 * The caller's listener; the wrapper passed to GridView reads this field on each click.
	 */
	private OnItemClickListener mOnItemClickListener;

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 添加头部View，须在setAdapter之前调用
	 */
	public void addHeaderView(View v) {
		ListAdapter adapter = getAdapter();
		if (adapter != null && !(adapter instanceof HeaderViewGridAdapter)) {
			// A plain adapter has no header rows, so headers cannot be added once an unwrapped
			// adapter is set.
			throw new IllegalStateException("Cannot add header view to grid -- setAdapter has already been called.");
		}
		FullWidthFixedViewLayout container = new FullWidthFixedViewLayout(getContext());
		container.addView(v);
		mHeaderContainers.add(container);
		// With the wrapper already installed, the count grows by one row and the grid must
		// re-query it.
		if (adapter != null) {
			((HeaderViewGridAdapter) adapter).notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Without headers the caller's adapter is used directly, and addHeaderView then throws
		// afterwards.
		if (adapter != null && !mHeaderContainers.isEmpty()) {
			HeaderViewGridAdapter wrapper = new HeaderViewGridAdapter(adapter);
			int numColumns = getNumColumns();
			// Before the first measure the column count may not be known yet; the wrapper keeps
			// its default 1 until onMeasure supplies the real value.
			if (numColumns > 1) {
				wrapper.setNumColumns(numColumns);
			}
			super.setAdapter(wrapper);
		} else {
			super.setAdapter(adapter);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The column count is known only after GridView has measured itself.
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewGridAdapter) {
			((HeaderViewGridAdapter) adapter).setNumColumns(getNumColumns());
		}
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
		super.setOnItemClickListener(listener == null ? null : new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Header slots equal headers times columns; e.g. 2 headers and 3 columns make 6
				// slots, so grid position 7 becomes 1 and positions 0-5 are dropped.
				int resPos = position - mHeaderContainers.size() * getColumnCount();
				if (resPos >= 0 && mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(parent, view, resPos, id);
				}
			}
		});
	}

	private int getColumnCount() {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewGridAdapter) {
			return ((HeaderViewGridAdapter) adapter).mNumColumns;
		}
		// Falls back to at least one column when no wrapper is installed.
		return Math.max(1, getNumColumns());
	}

	/**
	 * 宽度总是等于GridView内容宽度的容器，靠左对齐
	 */
	private class FullWidthFixedViewLayout extends FrameLayout {

		public FullWidthFixedViewLayout(Context context) {
			super(context);
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			// GridView places the container in the first column cell; the shift puts its left edge
			// at the grid's left padding plus the container's own padding.
			int realLeft = GridViewWithHeaderAndFooter.this.getPaddingLeft() + getPaddingLeft();
			if (realLeft != left) {
				offsetLeftAndRight(realLeft - left);
			}
			super.onLayout(changed, left, top, right, bottom);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The header spans the grid's full content width rather than one column's width; the
			// parent's measure mode is kept.
			int targetWidth = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
					- GridViewWithHeaderAndFooter.this.getPaddingLeft()
					- GridViewWithHeaderAndFooter.this.getPaddingRight();
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.getMode(widthMeasureSpec));
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * 头部所在行其余列的不可见占位，高度跟随同一行的头部
	 */
	private static class PlaceholderView extends View {
		private final View mHeader;

		PlaceholderView(Context context, View header) {
			super(context);
			mHeader = header;
			// INVISIBLE keeps the placeholder's space in the row while drawing nothing.
			setVisibility(INVISIBLE);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Width is the cell width and height is the header's last measured height, so the row
			// is as tall as its header.
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mHeader.getMeasuredHeight());
		}
	}

	/**
	 * 在被包装的adapter前面加上头部行：每个头部占numColumns个位置，第一个是头部本身，其余是占位
	 */
	private class HeaderViewGridAdapter extends BaseAdapter {

		private final ListAdapter mAdapter;
		/**
		 * Stays 1 until the grid reports its column count through setNumColumns.
		 */
		private int mNumColumns = 1;

		HeaderViewGridAdapter(ListAdapter adapter) {
			mAdapter = adapter;
			// Changes in the caller's adapter are forwarded so the grid refreshes through this
			// wrapper.
			mAdapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		void setNumColumns(int numColumns) {
			// Counts below 1 are ignored, and an unchanged count skips the notify.
			if (numColumns < 1 || numColumns == mNumColumns) {
				return;
			}
			mNumColumns = numColumns;
			notifyDataSetChanged();
		}

		private int getHeadersCount() {
			return mHeaderContainers.size() * mNumColumns;
		}

		@Override
		public int getCount() {
			return getHeadersCount() + mAdapter.getCount();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			int numHeaders = getHeadersCount();
			if (position < numHeaders) {
				// Within header rows only the first slot, the header itself, is enabled;
				// placeholders are not clickable.
				return position % mNumColumns == 0;
			}
			return mAdapter.isEnabled(position - numHeaders);
		}

		@Override
		public Object getItem(int position) {
			int numHeaders = getHeadersCount();
			if (position < numHeaders) {
				// Header slots map to no item, and getItemId below gives them -1.
				return null;
			}
			return mAdapter.getItem(position - numHeaders);
		}

		@Override
		public long getItemId(int position) {
			int numHeaders = getHeadersCount();
			if (position < numHeaders) {
				return -1;
			}
			return mAdapter.getItemId(position - numHeaders);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int numHeaders = getHeadersCount();
			if (position < numHeaders) {
				// position / columns selects the header row; e.g. with 3 columns, position 4 is
				// row 1 and, with 4 % 3 != 0, a placeholder.
				View header = mHeaderContainers.get(position / mNumColumns);
				if (position % mNumColumns == 0) {
					return header;
				}
				// A new placeholder is made on every call because header-type views are not
				// recycled.
				return new PlaceholderView(parent.getContext(), header);
			}
			return mAdapter.getView(position - numHeaders, convertView, parent);
		}

		@Override
		public int getItemViewType(int position) {
			if (position < getHeadersCount()) {
				// Header rows are never recycled.
				return AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
			}
			return mAdapter.getItemViewType(position - getHeadersCount());
		}

		@Override
		public int getViewTypeCount() {
			// Header slots use ITEM_VIEW_TYPE_HEADER_OR_FOOTER, which is not counted here, so only
			// the wrapped adapter's types are reported.
			return mAdapter.getViewTypeCount();
		}
	}
}
