/*
 * Shows one area name per row for a list of province entities, using the
 * activity_address_right_item layout.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.milavo.nsyb.R;
import com.milavo.nsyb.entity.GetAllProvinceEntity;

import java.util.List;

public class AddressRightAdapter extends SimpleBaseAdapter<GetAllProvinceEntity> {

	public AddressRightAdapter(Context context, List<GetAllProvinceEntity> data) {
		super(context, data);
	}

	@Override
	public int getItemResource() {
		return R.layout.activity_address_right_item;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {

		TextView tv_right = holder.getView(R.id.tv_right);

		// A null entry skips setting the text, so the row keeps whatever text its view already
		// had.
		GetAllProvinceEntity productDetails = data.get(position);
		if (productDetails != null) {
			tv_right.setText(productDetails.getArea());
		}

		return convertView;
	}
}
