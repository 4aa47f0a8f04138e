/*
 * Shows category names as buttons whose background reflects two selection flags on each Category.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.milavo.nsyb.R;
import com.milavo.nsyb.data.dto.Category;

import java.util.List;

public class CategoryAdapter extends SimpleBaseAdapter<Category> {
    private Context context;

    public CategoryAdapter(Context context, List<Category> data) {
        super(context, data);
        this.context = context;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_category;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        TextView item_name = holder.getView(R.id.item_name);

        boolean isSelected = false;
        item_name.setText(data.get(position).getCateName());
        if (true == data.get(position).isSelected()) {
            isSelected = true;
        }

        // The main-selection flag wins: when set, the row gets icon_btn_normal whatever isSelected
        // says; otherwise isSelected true gives icon_btn_selected and false gives
        // icon_unselect_btn_normal. E.g. mainIsSelected false with selected true gives
        // icon_btn_selected.
        if (data.get(position).isMainIsSelected()) {


            convertView.setBackgroundResource(R.mipmap.icon_btn_normal);
        } else {
            if (isSelected) {
                convertView.setBackgroundResource(R.mipmap.icon_btn_selected);
            } else {
                convertView.setBackgroundResource(R.mipmap.icon_unselect_btn_normal);
            }
        }
        return convertView;
    }
}
