/*
 * Adapts saved address entries for a list, filling each row of the item_baidu_address layout with
 * a top line of city plus area and an optional second line.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;

import com.milavo.nsyb.R;
import com.milavo.nsyb.entity.AddressEntity;
import com.milavo.nsyb.util.componentcontrol.ViewHolder;

import java.util.List;

/**
 * 百度历史地址
 */
public class AddressHistoryAdapter extends CommonAdapter<AddressEntity> {

	public AddressHistoryAdapter(Context context, List<AddressEntity> datas, int layoutId) {
		super(context, datas, R.layout.item_baidu_address);
	}

	@Override
	public void convert(ViewHolder holder, AddressEntity baiduAddress) {
		holder.setText(R.id.tv_address_up, baiduAddress.getCity() + baiduAddress.getArea());
		// The second line needs both city and detail; if either is null it is hidden, otherwise it
		// is made visible and set to city followed by detail on every bind.
		if (baiduAddress.getCity() == null || baiduAddress.getDetail() == null) {
			holder.setVisible(R.id.tv_address_down, false);
		} else {
			holder.setVisible(R.id.tv_address_down, true);
			holder.setText(R.id.tv_address_down, baiduAddress.getCity() + baiduAddress.getDetail());
		}

	}

}
