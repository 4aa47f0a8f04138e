/*
 * Renders the product lines of one subsidy record in a nested list: image, name, purchase quantity
 * with unit, unit price with unit, amount due and a subsidy marker. Rows are recycled through a
 * ViewHolder kept in the view's tag, and notifyChanged swaps the contents in place.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milavo.nsyb.R;
import com.milavo.nsyb.entity.SubsidiesItemInfo;
import com.milavo.nsyb.util.componentcontrol.FrescoHelper;

import java.util.ArrayList;
import java.util.List;

public class SubsidiesItemAdapter extends BaseAdapter {

    // Private member
    private Context context;
    private List<SubsidiesItemInfo> list;

    /**
     * Constructor
     *
     * @param context Context object
     * @param list The data infoList
     */

    public SubsidiesItemAdapter(Context context, List<SubsidiesItemInfo> list) {
        this.context = context;
        // A null list becomes an empty ArrayList, so getView and notifyChanged never meet null. A
        // non-null list is kept by reference, so notifyChanged clears and refills the caller's own
        // list.
        this.list = list == null ? new ArrayList<SubsidiesItemInfo>() : list;
    }

    /**
     *
     * notifyChanged
     *
     * @param list The data infoList

     */
    public void notifyChanged(List<SubsidiesItemInfo> list) {
        this.list.clear();

        if (list != null && !list.isEmpty()) {
            this.list.addAll(list);
        }

        // Refreshes the list after its contents have been replaced, so it redraws with exactly the
        // new items.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubsidiesItemInfo entity = (SubsidiesItemInfo) getItem(position);
        ViewHolder holder;
        // validates whether the convert view has content
        if (convertView == null) {
            // Create new holder
            holder = new ViewHolder();

            // Linked to the UI
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_breed_info, null);
            holder.good_img = (SimpleDraweeView) convertView.findViewById(R.id.good_img);
            // The Fresco hierarchy is set up only when a row is first inflated; recycled rows keep
            // it and only rebind the image URL.
            FrescoHelper.setHierarchy(context, holder.good_img);
            holder.good_name = (TextView) convertView.findViewById(R.id.good_name);
            holder.buy_amount = (TextView) convertView.findViewById(R.id.buy_amount);
            holder.unit_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.total_small = (TextView) convertView.findViewById(R.id.total_m);
            holder.img_logo = (ImageView)convertView.findViewById(R.id.iv_subsidies);
            // Set tag
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Load the record information
        FrescoHelper.bindImage(holder.good_img, entity.getImageUrl());
        holder.good_name.setText(entity.getProductName());
        // The quantity and price strings are parsed with Double.valueOf to fill the numeric
        // placeholders of the format resources along with the unit name; a non-numeric value
        // throws NumberFormatException.
        String quantity = context.getString(R.string.format_purchase_quantity, Double.valueOf(entity.getPurQuantity()), entity.getUnitName());
        holder.buy_amount.setText(quantity);
        String unitPrice = context.getString(R.string.format_unit_price, Double.valueOf(entity.getPrice()), entity.getUnitName());
        holder.unit_price.setText(unitPrice);
        // The amount due is shown unparsed with "元" appended.
        holder.total_small.setText(entity.getNeedToPayAmount() + "元");

        // The marker shows only for exactly "1". Both branches set visibility, so a recycled row
        // never keeps the previous row's state.
        boolean hasSub = "1".equals(entity.getHasSellSub());
        if(hasSub) {
            holder.img_logo.setVisibility(View.VISIBLE);
        } else {
            holder.img_logo.setVisibility(View.GONE);
        }

        return convertView;
    }


    /**
     * Holds the looked-up child views for one inflated row.
     */
    static class ViewHolder {
        private SimpleDraweeView good_img;
        private TextView good_name;
        private TextView buy_amount;
        private TextView unit_price;
        private TextView total_small;
        private ImageView img_logo;
    }

}
