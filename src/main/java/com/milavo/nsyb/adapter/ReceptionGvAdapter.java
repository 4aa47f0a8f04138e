/*
 * Fills grid cells for ReceptionType items, each showing a title, a background image and an
 * optional corner badge chosen by the item's right-image type.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavo.nsyb.R;
import com.milavo.nsyb.entity.ReceptionType;

import java.util.List;

public class ReceptionGvAdapter extends SimpleBaseAdapter<ReceptionType>{

	public ReceptionGvAdapter(Context context, List<ReceptionType> data) {
		super(context, data);
	}

	@Override
	public int getItemResource() {
		return R.layout.item_reception;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		// Views are looked up by id on every call; the holder argument is not used.
		final TextView imageTv = (TextView) convertView.findViewById(R.id.item_reception_tv_image),
				topRightCornerTv = (TextView) convertView.findViewById(R.id.item_reception_tv_msg_num);
		final ImageView failedIv = (ImageView) convertView.findViewById(R.id.item_reception_iv_failed);
		final TextView  titleTv= (TextView) convertView.findViewById(R.id.item_reception_tv_title);
		
		ReceptionType item = getItem(position);
		titleTv.setText(item.getName());
		imageTv.setBackgroundResource(item.getImageRes());
		// Both badges are hidden first, so any type other than 0 or 1 shows neither badge.
		topRightCornerTv.setVisibility(View.GONE);
		failedIv.setVisibility(View.GONE);
		// 0: 右上角显示文字, 1: 右上角显示失败图标
		if(item.getRightImageResType()==0)
		{
			// Type 0 shows the item's corner text.
			topRightCornerTv.setVisibility(View.VISIBLE);
			topRightCornerTv.setText(item.getRightTopContent());
		}else if (item.getRightImageResType()==1) {
			failedIv.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
}
