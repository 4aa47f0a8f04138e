/*
 * List adapter that inflates the subclass's item layout once per recycled row, attaches a
 * ViewHolder as that row's tag and then lets getItemView fill the row. Every method that sets,
 * adds or removes data changes the one data list and then calls notifyDataSetChanged.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单适配器：子类给出条目布局(getItemResource)并在getItemView里填充条目
 */
public abstract class SimpleBaseAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> data;

	public SimpleBaseAdapter(Context context, List<T> data) {
		this.context = context;
		this.data = data == null ? new ArrayList<T>() : data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// A new row gets its holder stored as the view tag, and the else branch reads it back
			// when the row is recycled.
			convertView = View.inflate(context, getItemResource(), null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		return getItemView(position, convertView, holder);
	}

	/**
	 * 替换全部数据并刷新，传null时清空
	 */
	public void setData(List<T> data) {
		this.data = data == null ? new ArrayList<T>() : data;
		notifyDataSetChanged();
	}

	public List<T> getData() {
		return data;
	}

	/**
	 * 在末尾追加一组数据并刷新
	 */
	public void addAll(List<T> elements) {
		if (elements != null) {
			data.addAll(elements);
		}
		notifyDataSetChanged();
	}

	/**
	 * 在末尾追加一条数据并刷新
	 */
	public void addData(T element) {
		data.add(element);
		notifyDataSetChanged();
	}

	/**
	 * 在指定位置插入一条数据并刷新
	 */
	public void addData(int position, T element) {
		// The position must be from 0 to the current size, otherwise List.add throws
		// IndexOutOfBoundsException.
		data.add(position, element);
		notifyDataSetChanged();
	}

	public void remove(T element) {
		// Removes the first element equal to the given one; with no match the list stays the same,
		// but the view is still refreshed.
		data.remove(element);
		notifyDataSetChanged();
	}

	public void remove(int position) {
		data.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * 条目布局ID
	 */
	public abstract int getItemResource();

	/**
	 * 填充条目
	 */
	public abstract View getItemView(int position, View convertView, ViewHolder holder);

	/**
	 * 缓存条目里已查找过的子View
	 */
	public class ViewHolder {
		/**
		 * Caches child views by resource id, so findViewById runs once per id for each row.
		 */
		private SparseArray<View> views = new SparseArray<View>();
		private View convertView;

		public ViewHolder(View convertView) {
			this.convertView = convertView;
		}

		@SuppressWarnings("unchecked")
		public <V extends View> V getView(int resId) {
			View v = views.get(resId);
			// An id that is not in the row caches null, so that lookup is repeated on every call.
			if (v == null) {
				v = convertView.findViewById(resId);
				views.put(resId, v);
			}
			// The cast is unchecked, so asking for the wrong view type fails with
			// ClassCastException at the caller's assignment.
			return (V) v;
		}
	}
}
