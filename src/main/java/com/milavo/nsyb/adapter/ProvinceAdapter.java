/*
 * Feeds a wheel widget from a list of province entities, giving each entity's area as the item
 * text and the list size as the item count.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;

import com.milavo.nsyb.entity.GetAllProvinceEntity;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class ProvinceAdapter extends AbstractWheelTextAdapter{	

	/**
	 * Starts empty, so the wheel reports zero items until setEntityList is called.
	 */
	private List<GetAllProvinceEntity> entityList=new ArrayList<GetAllProvinceEntity>();
	
	
	/**
	 * @param entityList the entityList to set
	 */
	public void setEntityList(List<GetAllProvinceEntity> entityList) {
		// Stores the given list itself, so later changes to that list are seen by the wheel.
		this.entityList = entityList;
	}

	protected ProvinceAdapter(Context context, int itemResource) {
		super(context, itemResource);
	}

	public ProvinceAdapter(Context context, int itemResource,int itemTextResource) {
		super(context, itemResource,itemTextResource);
	}
	
	protected ProvinceAdapter(Context context) {
		super(context);
	}

	@Override
	protected CharSequence getItemText(int index) {
		// The index is passed straight to List.get, so it must lie between 0 and getItemsCount()
		// minus 1.
		return entityList.get(index).getArea();
	}
	
	@Override
	public int getItemsCount() {
		return entityList.size();
	}

}
