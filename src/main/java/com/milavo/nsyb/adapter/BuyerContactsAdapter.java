/*
 * Binds buyer contacts to rows of the item_buyer_contact layout, showing each contact's real name,
 * mobile number and the date text from getDatatime.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.milavo.nsyb.R;
import com.milavo.nsyb.entity.ContactEntity;

import java.util.List;

public class BuyerContactsAdapter extends SimpleBaseAdapter<ContactEntity> {

	public BuyerContactsAdapter(Context context, List<ContactEntity> list) {
		super(context, list);
	}

	@Override
	public int getItemResource() {
		return R.layout.item_buyer_contact;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		TextView nameTv = holder.getView(R.id.itembuyer_tv_name);
		TextView mobileTv = holder.getView(R.id.itembuyer_tv_mobile);
		TextView lastDateTv = holder.getView(R.id.itembuyer_tv_lastdate);

		// All three fields are set on every call, so a reused row shows only this contact's
		// values.
		ContactEntity contact = data.get(position);

		nameTv.setText(contact.getRealName());
		mobileTv.setText(contact.getMobile());
		lastDateTv.setText(contact.getDatatime());

		return convertView;
	}

}
