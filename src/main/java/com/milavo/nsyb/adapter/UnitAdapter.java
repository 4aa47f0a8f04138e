/*
 * Supplies a wheel widget with one text row per ProductUnitEntity, showing its code value, using
 * the list it was given. The list is held by reference, so the count and text always reflect the
 * caller's current list contents.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;
import android.widget.TextView;

import com.milavo.nsyb.entity.ProductUnitEntity;

import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class UnitAdapter extends AbstractWheelTextAdapter {

    private List<ProductUnitEntity> data;
    public UnitAdapter(Context context,List<ProductUnitEntity> data) {
        super(context);
        this.data = data;
    }
    
    /**
     * Empties the shared list itself and fires the change event, so the wheel redraws with zero
     * items. A null list is left untouched and no event fires.
     */
    public void clear() {
		if(data != null) {
			data.clear();
			notifyDataChangedEvent();
		}
    }

    public UnitAdapter(Context context, int itemResource, int itemTextResource,List<ProductUnitEntity> data) {
        super(context, itemResource, itemTextResource);
        this.data = data;
    }

    @Override
    protected void configureTextView(TextView view) {
        super.configureTextView(view);
    }

    @Override
    protected CharSequence getItemText(int index) {
        return data.get(index).getCodeValue();
    }

    @Override
    public int getItemsCount() {
        return data.size();
    }

}
