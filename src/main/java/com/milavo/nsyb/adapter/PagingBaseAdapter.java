/*
 * Holds the data list for list adapters whose subclasses build rows in their own getView; getCount
 * and getItem read the list, and notifyChanged swaps it and refreshes.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 持有一个数据列表的适配器，子类自己实现getView
 */
public abstract class PagingBaseAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mList;

	public PagingBaseAdapter(Context context, List<T> list) {
		this.mContext = context;
		this.mList = list == null ? new ArrayList<T>() : list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are just positions, so they change whenever the list is replaced.
		return position;
	}

	/**
	 * 替换全部数据并刷新，传null时清空
	 */
	public void notifyChanged(List<T> list) {
		mList = list == null ? new ArrayList<T>() : list;
		notifyDataSetChanged();
	}
}
