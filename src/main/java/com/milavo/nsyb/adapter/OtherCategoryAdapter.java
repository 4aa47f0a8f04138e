/*
 * Shows each shop category name in a row and marks the selected one by swapping the row
 * background.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.milavo.nsyb.R;
import com.milavo.nsyb.entity.ShopDetailEntity;

import java.util.List;

public class OtherCategoryAdapter extends SimpleBaseAdapter<ShopDetailEntity.OtherCategoryEntity> {
    public OtherCategoryAdapter(Context context, List<ShopDetailEntity.OtherCategoryEntity> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_main_category;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        TextView item_name = holder.getView(R.id.tv_name);
        item_name.setText(data.get(position).getCateName());
        // Only the string "1" counts as selected; null or any other value gets the normal
        // background. Both branches set the background, so a recycled row never keeps the old
        // state.
        boolean isSelected = "1".equals(data.get(position).getIsCheck());
        if (isSelected) {
            convertView.setBackgroundResource(R.mipmap.icon_btn_selected);
        } else {
            convertView.setBackgroundResource(R.mipmap.icon_unselect_btn_normal);
        }
        return convertView;
    }
}
