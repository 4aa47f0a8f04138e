/*
 * Supplies text items from a list of MarketInfo to a wheel widget, showing each entry's market
 * name. The list is held by reference, so clear empties the caller's list as well and notifies the
 * wheel.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;
import android.widget.TextView;

import com.milavo.nsyb.entity.MarketInfo;

import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Market wheel adapter
 */
public class MarketAdapter extends AbstractWheelTextAdapter {


    /**
     * This is the list passed in by the caller, not a copy.
     */
    private List<MarketInfo> data;
    /**
     * 重置
     */
    public void clear() {
        // clear does nothing when no list was given; otherwise it empties the list and calls
        // notifyDataChangedEvent so the wheel redraws with no items.
        if (data != null) {
            data.clear();
            notifyDataChangedEvent();
        }
    }

    /**
     * Constructor
     */
    public MarketAdapter(Context context, List<MarketInfo> data) {
        super(context);
        this.data = data;
    }
    /**
     * Constructor
     */
    public MarketAdapter(Context context, int itemResource, int itemTextResource, List<MarketInfo> data) {
        super(context, itemResource, itemTextResource);
        this.data = data;
    }

    @Override
    protected void configureTextView(TextView view) {
        super.configureTextView(view);
    }

    @Override
    protected CharSequence getItemText(int index) {
        // index comes from the wheel and lies between 0 and getItemsCount() minus 1.
        return data.get(index).getMarketName();
    }

    @Override
    public int getItemsCount() {
        return data.size();
    }
}
