/*
 * Lists ProductUnitEntity items in item_unit_list rows, showing each entity's code value as its
 * text.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.milavo.nsyb.R;
import com.milavo.nsyb.entity.ProductUnitEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 单位列表适配器，每行显示单位名称
 */
public class UnitListAdapter extends SimpleBaseAdapter<ProductUnitEntity> {

	public UnitListAdapter(Context context, List<ProductUnitEntity> data) {
		super(context, data);
	}

	@Override
	public int getItemResource() {
		return R.layout.item_unit_list;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		TextView tv_unit_name = holder.getView(R.id.tv_unit_name);
		tv_unit_name.setText(data.get(position).getCodeValue());
		return convertView;
	}

	/**
	 * 替换全部单位并刷新
	 */
	public void nodifyChanged(List<ProductUnitEntity> list) {
		// Same effect as the inherited setData: null gives an empty list, otherwise the list is
		// kept by reference and the list view refreshes.
		data = list == null ? new ArrayList<ProductUnitEntity>() : list;
		notifyDataSetChanged();
	}
}
