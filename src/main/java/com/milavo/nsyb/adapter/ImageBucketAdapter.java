/*
 * Shows each ImageBucket, which is a named group of local images, as a cover image plus a title.
 * When the bucket has a first item, Glide loads that image from disk as the cover; otherwise a
 * bundled default image is shown. The title combines the bucket name and count, and its selected
 * state follows the bucket's flag.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.milavo.nsyb.R;
import com.milavo.nsyb.entity.ImageBucket;

import java.util.List;

/* 适配器说明
 * 1：适配器使用公用适配器SimpleBaseAdapter,该适配器使用了ViewHolder简化了书写步骤
 */
public class ImageBucketAdapter extends SimpleBaseAdapter<ImageBucket> {

    private Context context;
    /**
     * 适配器初始化
     * @param context 上下文对象
     * @param data 适配器的数据
     */
    public ImageBucketAdapter(Context context, List<ImageBucket> data) {
        super(context, data);
        this.context = context;
    }

    /**
     * 获取子项布局样式（item layout）
     */
    @Override
    public int getItemResource() {
        return R.layout.item_select_image_bucket_list;
    }

    /**
     * 获取子项的组件view
     */
    @Override
    public View getItemView(final int position, View convertView,
                            ViewHolder holder) {
        ImageView iv_image = (ImageView) holder.getView(R.id.iv_image);
        TextView tv_title = (TextView) holder.getView(R.id.tv_title);

        final ImageBucket imageBucket = data.get(position);
        // 没有首张图片时显示默认图，否则加载本地首张图片作为相册封面
        if (imageBucket.firstItem == null) {
            // A recycled row gets either the default resource or a new Glide load, so it never
            // keeps a previous bucket's cover.
            iv_image.setImageResource(R.mipmap.image_default);
        } else {
            String path = "file://" + imageBucket.firstItem.getSourcePath();
            Glide.with(iv_image.getContext())
                    .load(path)
                    .centerCrop()
                    .crossFade()
                    .into(iv_image);
        }
        // A bucket named Camera with a count of 12 is shown as "Camera(12)".
        tv_title.setText(imageBucket.getBucketName() + "(" + imageBucket.getCount() + ")");
        // This sets the title's selected state, so any state-dependent drawable or colour in the
        // layout follows the bucket's isSelected flag.
        tv_title.setSelected(imageBucket.isSelected());

        return convertView;
    }
}
