/*
 * Base list adapter that holds the data list and the item layout id. In getView it gets a
 * ViewHolder for the row and hands it, together with the row's item, to the subclass's convert.
 * notifyChanged swaps the list and addMoreItems extends it in place, and both then call
 * notifyDataSetChanged.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.milavo.nsyb.util.componentcontrol.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用适配器：子类只需在convert里把一条数据绑定到ViewHolder上
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mDatas;
	protected final int mItemLayoutId;

	public CommonAdapter(Context context, List<T> datas, int layoutId) {
		this.mContext = context;
		// Null becomes an empty list, while a non-null list is kept by reference, so addMoreItems
		// also grows the caller's list.
		this.mDatas = datas == null ? new ArrayList<T>() : datas;
		this.mItemLayoutId = layoutId;
	}

	public CommonAdapter(Context context, int layoutId) {
		this(context, null, layoutId);
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
		convert(holder, getItem(position));
		return holder.getConvertView();
	}

	public abstract void convert(ViewHolder holder, T item);

	/**
	 * 替换全部数据并刷新，传null时清空
	 */
	public void notifyChanged(List<T> datas) {
		mDatas = datas == null ? new ArrayList<T>() : datas;
		notifyDataSetChanged();
	}

	/**
	 * 在末尾追加一页数据并刷新
	 */
	public void addMoreItems(List<T> datas) {
		if (datas != null) {
			// A null page adds nothing, but the view is still refreshed.
			mDatas.addAll(datas);
		}
		notifyDataSetChanged();
	}
}
