/*
 * Lists address results, showing each entry's key on the top line and city plus district on an
 * optional bottom line of the item_baidu_address layout.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;

import com.milavo.nsyb.R;
import com.milavo.nsyb.entity.BaiduAddress;
import com.milavo.nsyb.util.componentcontrol.ViewHolder;

import java.util.List;

/**
 * 百度地址
 */
public class BaiduChooseAdapter extends CommonAdapter<BaiduAddress> {
	public BaiduChooseAdapter(Context context, List<BaiduAddress> datas, int layoutId) {
		super(context, datas, R.layout.item_baidu_address);
	}

	@Override
	public void convert(ViewHolder holder, BaiduAddress baiduAddress) {
		holder.setText(R.id.tv_address_up, baiduAddress.getKey());
		// District is read from the field here while the text below uses getDistrict(); the bottom
		// line is hidden when city or district is null.
		if (baiduAddress.getCity() == null || baiduAddress.district == null) {
			holder.setVisible(R.id.tv_address_down, false);
		} else {
			holder.setVisible(R.id.tv_address_down, true);
			holder.setText(R.id.tv_address_down, baiduAddress.getCity() + baiduAddress.getDistrict());
		}

	}

}
