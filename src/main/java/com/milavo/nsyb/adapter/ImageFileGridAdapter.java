/*
 * Fills a grid of ImageItem cells for picking images. An item whose isCapture flag is set is drawn
 * as a camera tile with no selection marker. Every other item has its local file loaded by Glide
 * with centre cropping and a fade-in, and its selection marker shows the item's isSelected flag.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.milavo.nsyb.R;
import com.milavo.nsyb.entity.ImageItem;

import java.util.List;

/* 适配器说明
 * 1：适配器使用公用适配器SimpleBaseAdapter,该适配器使用了ViewHolder简化了书写步骤
 */
public class ImageFileGridAdapter extends SimpleBaseAdapter<ImageItem> {

    private Context context;
    /**
     * 适配器初始化
     * @param context 上下文对象
     * @param data 适配器的数据
     */
    public ImageFileGridAdapter(Context context, List<ImageItem> data) {
        super(context, data);
        this.context = context;
    }

    /**
     * 获取子项布局样式（item layout）
     */
    @Override
    public int getItemResource() {
        return R.layout.item_select_image_file;
    }

    /**
     * 获取子项的组件view
     */
    @Override
    public View getItemView(final int position, View convertView,
                            ViewHolder holder) {
        ImageView iv_image = (ImageView) holder.getView(R.id.iv_image);
        ImageView iv_is_select = (ImageView)holder.getView(R.id.iv_is_select);
        final ImageItem item = data.get(position);
        // 拍照项显示相机图标，其余项加载本地图片并显示选中状态
        if (item.isCapture) {
            iv_image.setImageResource(R.mipmap.icon_images_camera);
            iv_is_select.setVisibility(View.GONE);
        } else {
            String file = "file://" + item.getSourcePath();
            Glide.with(iv_image.getContext())
                    .load(file)
                    .centerCrop()
                    .crossFade()
                    .into(iv_image);
            // The selected state drives the marker's state-dependent drawable; it is made VISIBLE
            // because a capture cell hides it with GONE.
            iv_is_select.setSelected(item.isSelected);
            iv_is_select.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
