/*
 * Fills a grid with MoreType entries, each drawn as a text label with its icon placed above the
 * text.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.milavo.nsyb.R;
import com.milavo.nsyb.entity.MoreType;

import java.util.List;

public class MoreGVAdapter extends SimpleBaseAdapter<MoreType> {

    public MoreGVAdapter(Context context, List<MoreType> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_more;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        // The text view is found through convertView.findViewById rather than the holder, which
        // repeats the lookup on every bind.
        TextView more_tv = (TextView) convertView.findViewById(R.id.item_more_tv);
        MoreType moreType = getItem(position);
        
        more_tv.setText(moreType.getName());
        // getImageRes must return a drawable resource id, which is resolved through the context
        // held by the base adapter.
        Drawable drawable = context.getResources().getDrawable(moreType.getImageRes());
        // Passing the drawable only in the top slot, with intrinsic bounds, puts the icon above
        // the label at its natural size.
        more_tv.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        return convertView;
    }

}
