/*
 * Feeds a list of strings to a wheel picker, reading the item text and the item count straight
 * from the list that setList installs.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * 滚轮选择器的文字适配器，显示一组字符串
 */
public class BussinessTypeAdapter extends AbstractWheelTextAdapter {

	private List<String> list = new ArrayList<String>();

	public BussinessTypeAdapter(Context context, int itemResource, int itemTextResource) {
		super(context, itemResource, itemTextResource);
	}

	/**
	 * 设置要显示的字符串并通知滚轮刷新
	 */
	public void setList(List<String> list) {
		// The caller's list is kept by reference; null becomes an empty list, so the count is 0.
		this.list = list == null ? new ArrayList<String>() : list;
		notifyDataChangedEvent();
	}

	@Override
	public CharSequence getItemText(int index) {
		return list.get(index);
	}

	@Override
	public int getItemsCount() {
		return list.size();
	}
}
