/*
 * Shows categories as check boxes whose checked state is kept per list position in the state map,
 * so it survives row reuse while scrolling; checked boxes get an orange background with white
 * text.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.milavo.nsyb.R;
import com.milavo.nsyb.data.dto.Category;

import java.util.HashMap;
import java.util.List;

public class CategorynewAdapter extends SimpleBaseAdapter<Category> {

	/**
	 * Holds only checked positions, each mapped to true, and unchecking removes the key. Keys are
	 * positions, not categories, so changing the data leaves checks on the same indices.
	 */
	public HashMap<Integer, Boolean> state =new HashMap<Integer, Boolean>();
	private Context context;

	public CategorynewAdapter(Context context, List<Category> data) {
		super(context, data);
		this.context = context;
	}

	@Override
	public int getItemResource() {
		return R.layout.item_category_new;
	}


	@Override
	public View getItemView(final int position, View convertView,
			final ViewHolder holder) {
		final CheckBox item_name = holder.getView(R.id.item_name);
		item_name.setText(data.get(position).getCateName());

		//确保点击的时候不会出现幻影
		item_name.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if(b){
					state.put(position, b);
					item_name.setBackgroundResource(R.color.color_fe9900);
					item_name.setTextColor(context.getResources().getColor(R.color.white));

				}else{
					state.remove(position);
					item_name.setBackgroundResource(R.color.white);
					item_name.setTextColor(context.getResources().getColor(android.R.color.black));

				}
			}
		});
		// The listener is attached before setChecked so a state change triggers the listener for
		// this position, recoloring this row and updating this position's entry rather than the
		// one the reused row showed before; setChecked calls it only when the checked state
		// actually changes.
		if(state.get(position)!=null)
		{
			item_name.setChecked(true);
		}else{
			item_name.setChecked(false);
		}

		if (1==data.get(position).getHasFocused()) {
		}
		return convertView;
	}
}
