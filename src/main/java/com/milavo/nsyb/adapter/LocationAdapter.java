/*
 * Supplies text items from a list of CityDTO to a wheel widget, showing each entry's area field.
 * The list is held by reference rather than copied, so clear empties the caller's list and tells
 * the wheel to redraw.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;
import android.widget.TextView;

import com.milavo.nsyb.entity.CityDTO;

import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Location wheel adapter
 */
public class LocationAdapter extends AbstractWheelTextAdapter {

    /**
     * This is the list the caller passed in, so changes on either side are seen by the other.
     */
    private List<CityDTO> data;
    /**
     * 重置
     */
    public void clear() {
        // The null check makes clear a no-op when no list was given; notifyDataChangedEvent lets
        // the wheel update its displayed items.
        if (data != null) {
            data.clear();
            notifyDataChangedEvent();
        }
    }

    /**
     * Constructor
     */
    public LocationAdapter(Context context, List<CityDTO> data) {
        super(context);
        this.data = data;
    }
    /**
     * Constructor
     */
    public LocationAdapter(Context context,int itemResource, int itemTextResource, List<CityDTO> data) {
        super(context, itemResource, itemTextResource);
        this.data = data;
    }

    @Override
    protected void configureTextView(TextView view) {
        super.configureTextView(view);
    }

    @Override
    public CharSequence getItemText(int index) {
        // The wheel asks for indexes from 0 to getItemsCount() minus 1.
        return data.get(index).area;
    }

    @Override
    public int getItemsCount() {
        return data.size();
    }
}
