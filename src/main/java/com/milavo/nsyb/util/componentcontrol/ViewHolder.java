/*
 * Caches the child views of one inflated list row so an adapter's getView can reuse rows. get
 * inflates a new row when there is no convertView and stores the holder in the row's tag;
 * otherwise it returns the holder already in the recycled row's tag. getView looks up each id with
 * findViewById and keeps the result in a SparseArray. The setters return this so calls can be
 * chained.
 */
package com.milavo.nsyb.util.componentcontrol;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

/**
 * 通用 Adapter（CommonAdapter）的 ViewHolder：一个 item 布局一个实例，保存在 convertView 的 tag 中，
 * 子 View 按 id 缓存在 SparseArray 里
 */
public class ViewHolder {

	private final SparseArray<View> mViews;
	private final View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		this.mViews = new SparseArray<View>();
		// Inflating with the parent but attachToRoot false applies the parent's layout params
		// without adding the row; the list adds it itself.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// The root's tag must stay this holder, because get casts convertView's tag back to
		// ViewHolder.
		mConvertView.setTag(this);
	}

	/**
	 * 取得 ViewHolder：convertView 为 null 时新建（填充 layoutId），否则复用其 tag 中的实例。
	 * position 为该行位置（当前未保存）
	 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		// The recycled row is assumed to come from the same layoutId; the argument is not checked
		// on this path.
		return (ViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	/**
	 * 通过 id 取得子 View（带缓存）
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			// An id missing from the row gives null, and the setters below require the view to
			// exist.
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		// Unchecked cast: the type the caller expects must match the real view, or a
		// ClassCastException appears at the call site.
		return (T) view;
	}

	public ViewHolder setText(int viewId, CharSequence text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	public ViewHolder setVisible(int viewId, boolean visible) {
		View view = getView(viewId);
		// Hidden views use GONE, so they take no layout space.
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	public ViewHolder setChecked(int viewId, boolean checked) {
		// The view must implement Checkable, for example a CheckBox.
		Checkable view = (Checkable) getView(viewId);
		view.setChecked(checked);
		return this;
	}

	public ViewHolder setTag(int viewId, Object tag) {
		getView(viewId).setTag(tag);
		return this;
	}

	public ViewHolder setTag(int viewId, int key, Object tag) {
		getView(viewId).setTag(key, tag);
		return this;
	}

	public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
		getView(viewId).setOnClickListener(listener);
		return this;
	}
}
