/*
 * Supplies the item_image layout to SimpleBaseAdapter for each grid cell, fetches the cell's image
 * view and select button from the holder, and returns the recycled cell view.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milavo.nsyb.R;

import java.util.List;

public class SelectImageAdapter extends SimpleBaseAdapter {
    private Context context;
    private List<String> list;

    public SelectImageAdapter(Context context, List data) {
        super(context, data);
    }

    public int getItemResource() {
        return R.layout.item_image;
    }

    public View getItemView(int position, View convertView, ViewHolder holder) {
        SimpleDraweeView imageView = (SimpleDraweeView) holder.getView(R.id.id_item_image);
        ImageButton selectButton = (ImageButton) holder.getView(R.id.id_item_select);
        return convertView;
    }

}
