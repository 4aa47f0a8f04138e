/*
 * Shows a shop's certification pictures in a grid. Each GoodsDTO.PicturesEntity is either an
 * uploaded picture (type 0), loaded with Glide from its image host plus its 170 URL, or an upload
 * placeholder cell (type 1). Taps on a picture and on its delete icon go to the PictureItem and
 * DelPictureItem callbacks given to the constructor, and only for entities marked editable.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.milavo.nsyb.R;
import com.milavo.nsyb.entity.GoodsDTO;

import java.util.List;

public class ShopCertiImageGridViewAdapter extends SimpleBaseAdapter<GoodsDTO.PicturesEntity> {
    private Context context;

    private PictureItem pictureItem = null;
    private DelPictureItem delPictureItem = null;

    public ShopCertiImageGridViewAdapter(Context context, List<GoodsDTO.PicturesEntity> data, PictureItem pictureItem, DelPictureItem delPictureItem) {
        super(context, data);
        this.context = context;
        this.pictureItem = pictureItem;
        this.delPictureItem = delPictureItem;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_shop_certi_image_show;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewHolder holder) {
        ImageView img = (ImageView) holder.getView(R.id.img);
        ImageView delImg = (ImageView) holder.getView(R.id.delImg);

        // Type 1 loads an empty URL so Glide shows only the upload placeholder drawable. Any other
        // type value leaves the image view as it was.
        if (data.get(position).getType() == 0) {
            Glide.with(context).load(data.get(position).getImgHost() + data.get(position).getUrl170())
                    .centerCrop()
                    .placeholder(R.mipmap.placeholder)
                    .crossFade()
                    .into(img);
            delImg.setVisibility(View.VISIBLE);
        } else if (1 == data.get(position).getType()) {
            Glide.with(context).load("")
                    .centerCrop()
                    .placeholder(R.mipmap.icon_shop_certi_image_upload)
                    .crossFade()
                    .into(img);
            delImg.setVisibility(View.INVISIBLE);
        }

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The entity is read again from data by position at click time, so whatever sits
                // at that index then is what gets passed.
                GoodsDTO.PicturesEntity pictEntity = data.get(position);
                if (pictEntity.isEditable()) {
                    pictureItem.clickSelectItem(pictEntity);
                }
            }
        });

        // These later assignments win over the branches above: the delete icon ends up visible
        // only when the entity is editable and not type 1.
        delImg.setVisibility(data.get(position).isEditable() ? View.VISIBLE : View.GONE);
        if (data.get(position).getType() == 1) {
            delImg.setVisibility(View.GONE);
        }
        delImg.setOnClickListener(new View.OnClickListener() {//删除
            @Override
            public void onClick(View view) {
                GoodsDTO.PicturesEntity pictEntity = data.get(position);
                if (pictEntity.isEditable()) {
                    // 删除图片
                    delPictureItem.clickDelItem(pictEntity, position);
                }
            }
        });

        return convertView;
    }


    /**
     * Receives taps on an editable picture cell.
     */
    public interface PictureItem {
        void clickSelectItem(GoodsDTO.PicturesEntity pictEntity);
    }

    public interface DelPictureItem {
        void clickDelItem(GoodsDTO.PicturesEntity pictEntity, int position);
    }
}
