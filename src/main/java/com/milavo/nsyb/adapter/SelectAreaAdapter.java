/*
 * Lists province areas as text rows and colours the row at selectedPosition green and every other
 * row default black, so at most one item appears highlighted.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.milavo.nsyb.R;
import com.milavo.nsyb.entity.GetAllProvinceEntity;

import java.util.List;

public class SelectAreaAdapter extends SimpleBaseAdapter<GetAllProvinceEntity> {
    /**
     * -1 matches no row, so nothing is highlighted until setSelectedPosition is called. The setter
     * does not refresh the list, so the caller must do that for the change to show.
     */
    private int selectedPosition = -1;

    public SelectAreaAdapter(Context context, List<GetAllProvinceEntity> data) {
        super(context, data);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public int getItemResource() {
        return R.layout.layout_area_item;
    }

    public View getItemView(int position, View convertView, ViewHolder holder) {

        TextView tv_province = (TextView) holder.getView(R.id.tv_province);
        GetAllProvinceEntity entity = this.data.get(position);
        if (entity != null) {
            tv_province.setText(entity.getArea());
        }
        if (position == this.selectedPosition) {
            tv_province.setTextColor(this.context.getResources().getColor(R.color.green));
        } else if (position != this.selectedPosition) {
            tv_province.setTextColor(this.context.getResources().getColor(R.color.button_text_black));
        }
        return convertView;
    }

}
