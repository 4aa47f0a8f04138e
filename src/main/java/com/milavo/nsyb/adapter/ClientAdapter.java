/*
 * Binds each ClientInfoBean to one item_client row, putting its real name and mobile number into
 * the row's two text views, while inflating and reusing rows is left to CommonAdapter.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;

import com.milavo.nsyb.R;
import com.milavo.nsyb.data.dto.ClientInfoBean;
import com.milavo.nsyb.util.componentcontrol.ViewHolder;

import java.util.List;

/**
 * 客户列表适配器，每行显示客户姓名和手机号
 */
public class ClientAdapter extends CommonAdapter<ClientInfoBean> {

	public ClientAdapter(Context context, List<ClientInfoBean> datas) {
		super(context, datas, R.layout.item_client);
	}

	@Override
	public void convert(ViewHolder holder, ClientInfoBean item) {
		holder.setText(R.id.tv_client_name, item.getRealName());
		holder.setText(R.id.tv_client_mobile, item.getMobile());
	}
}
