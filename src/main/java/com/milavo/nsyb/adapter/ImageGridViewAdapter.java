/*
 * Shows GoodsDTO.PicturesEntity tiles in a grid and passes taps back to the host through two
 * callback interfaces. Type 0 is a stored picture: its thumbnail is loaded from imgHost plus
 * url170 and its delete icon is shown. Type 1 is the camera-and-album tile: it is drawn with the
 * upload icon as placeholder and its delete icon is hidden. A tap on any tile image reports the
 * entity to PictureItem, and a tap on the delete icon reports the entity and its position to
 * DelPictureItem.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.milavo.nsyb.R;
import com.milavo.nsyb.entity.GoodsDTO;

import java.util.List;

public class ImageGridViewAdapter extends SimpleBaseAdapter<GoodsDTO.PicturesEntity> {
    private Context context;
    /**
     * Both callbacks are called directly from the click listeners, so callers must pass non-null
     * implementations.
     */
    private PictureItem pictureItem = null;
    private DelPictureItem delPictureItem = null;


    public ImageGridViewAdapter(Context context, List<GoodsDTO.PicturesEntity> data, PictureItem pictureItem,DelPictureItem delPictureItem) {
        super(context, data);
        this.context = context;
        this.pictureItem = pictureItem;
        this.delPictureItem = delPictureItem;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_image_show;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewHolder holder) {
        ImageView img = (ImageView) holder.getView(R.id.img);
        ImageView delImg = (ImageView) holder.getView(R.id.delImg);
        if(data.get(position).getType() == 0){//图片
            Glide
                    .with(context)
                    .load(data.get(position).getImgHost()+data.get(position).getUrl170())
                    .centerCrop()
                    .placeholder(R.mipmap.placeholder)
                    .crossFade()
                    .into(img);
            delImg.setVisibility(View.VISIBLE);
        }else if(1 == data.get(position).getType()){//照相和相册
            Glide
                    .with(context)
                    .load("")
                    .centerCrop()
                    .placeholder(R.mipmap.icon_images_upload)
                    .crossFade()
                    .into(img);
            // The delete icon is made INVISIBLE rather than GONE, so it keeps its space; because
            // Android does not deliver clicks to a non-visible view, only picture tiles can reach
            // clickDelItem.
            delImg.setVisibility(View.INVISIBLE);
        }


        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entity is fetched by position when the click happens, so the callback gets
                // whatever item sits at that index in the list at that moment.
                GoodsDTO.PicturesEntity pictEntity = data.get(position);
                pictureItem.clickSelectItem(pictEntity);
            }
        });

        delImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoodsDTO.PicturesEntity pictEntity = data.get(position);
                // The position is passed along so the host can remove the item by index as well as
                // by entity.
                delPictureItem.clickDelItem(pictEntity,position);
            }
        });

        return convertView;
    }

    public interface PictureItem {
        void clickSelectItem(GoodsDTO.PicturesEntity pictEntity);
    }

    public interface DelPictureItem{
        void clickDelItem(GoodsDTO.PicturesEntity pictEntity,int position);
    }
}
