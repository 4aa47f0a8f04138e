/*
 * Feeds a wheel widget from a list, showing each element's toString as its text. The adapter keeps
 * a reference to the caller's list instead of a copy, so changes made through either side are
 * shared.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;
import android.widget.TextView;

import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class CityAdapter<T> extends AbstractWheelTextAdapter {
	private List<T> data;

	public CityAdapter(Context context,List<T> data) {
		super(context);
		this.data= data;

	}

	/**
	 * Empties the shared list and then notifies the wheel. A null list is left untouched and no
	 * event fires.
	 */
	public void clear(){
		if(data!=null){
			data.clear();
			notifyDataChangedEvent();
		}
	}


	public CityAdapter(Context context, int itemResource, int itemTextResource,List<T> data) {
		super(context, itemResource, itemTextResource);
		this.data= data;


	}

	@Override
	protected void configureTextView(TextView view) {
		super.configureTextView(view);
	}

	public CityAdapter(Context context, int itemResource, int itemTextResource,List<T> data, int currentItem, int maxsize, int minsize) {
		super(context, itemResource, itemTextResource, currentItem, maxsize, minsize);
		this.data= data;


	}

	@Override
	public CharSequence getItemText(int index) {
		// The index must be within 0 and getItemsCount() minus 1.
		return data.get(index).toString();
	}

	@Override
	public int getItemsCount() {
		return data.size();
	}
	
}
