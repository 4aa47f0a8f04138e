/*
 * Binds each product on the order-creation screen to a row with its image, name, update date,
 * stock, and editable unit price and purchase quantity. It also lets the user add the product to
 * the order or take it out. Plus and minus buttons change price or quantity by 1 directly on the
 * shared GoodsDTO.ProductListEntity and recompute its total. Tapping the price or quantity area
 * opens PopActivty with a flag, the current value and the row position, for typed input. While a
 * product is in the order, every step change and every add/cancel is reported to the
 * CreateOrderEventListener.
 */
package com.milavo.nsyb.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.PopActivty;
import com.milavo.nsyb.entity.GoodsDTO;
import com.milavo.nsyb.util.componentcontrol.DateUtil;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;
import com.milavo.nsyb.util.compute.MathUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 开单添加商品列表适配器
 */
public class AddOrderGoodsAdapter extends SimpleBaseAdapter<GoodsDTO.ProductListEntity> {
    /**
     * Values sent as the "flag" extra so PopActivty knows whether quantity or unit price is being
     * edited.
     */
    public static final int REQUEST_REDIT_AMOUNT = 26;//修改购买数量
    public static final int REQUEST_REDIT_UNITPRICE = 27;//修改单价
    public static final int EDIT_OK = 28;
    /**
     * Called without a null check from the step and add/cancel handlers, so it must be set before
     * the user interacts with the rows.
     */
    private CreateOrderEventListener createOrderEventListener;

    public AddOrderGoodsAdapter(Context context, List<GoodsDTO.ProductListEntity> data) {
        super(context, data);
    }

    public void setCreateOrderEventListener(CreateOrderEventListener createOrderEventListener) {
        this.createOrderEventListener = createOrderEventListener;
    }

    public CreateOrderEventListener getCreateOrderEventListener() {
        return createOrderEventListener;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_add_products;
    }

    @Override
    public View getItemView(final int position, View convertView, final ViewHolder holder) {
        ImageView img = (ImageView) holder.getView(R.id.order_img_left);
        TextView productNameTv = (TextView) holder.getView(R.id.item_addproducts_tv_productname);
        TextView updateTimeTv = (TextView) holder.getView(R.id.create_order_time);
        TextView storageTv = (TextView) holder.getView(R.id.item_addproducts_tv_storage);
        TextView priceText = (TextView) holder.getView(R.id.item_addproducts_tv_price);
        ImageView minusPriceIv = (ImageView) holder.getView(R.id.item_addproducts_ib_price_minus);
        View priceView = holder.getView(R.id.item_addproducts_layout_price);
        final TextView priceTv = (TextView) holder.getView(R.id.item_addproducts_tv_price);
        TextView priceUnitTv = (TextView) holder.getView(R.id.item_addproducts_tv_priceunit);
        ImageView plusPriceIv = (ImageView) holder.getView(R.id.item_addproducts_ib_price_plus);
        ImageView minusBuyNumIv = (ImageView) holder.getView(R.id.item_addproducts_ib_minus);
        View buyNumView = holder.getView(R.id.item_addproducts_layout_buynum);
        final TextView buyNumTv = (TextView) holder.getView(R.id.item_addproducts_tv_number);
        TextView buyNumUnitTv = (TextView) holder.getView(R.id.item_addproducts_tv_buynumunit);
        ImageView plusBuyNumIv = (ImageView) holder.getView(R.id.item_addproducts_ib_plus);
        final TextView addOrCancelBt = (TextView) holder.getView(R.id.item_addproducts_bt_addorcancel);

        // Read once per bind. The click listeners capture this entity, so their edits go straight
        // into the adapter's data list.
        final GoodsDTO.ProductListEntity goodsEntity = data.get(position);
        String imgUrl = "";
        // Only the first picture is used, as host + url170. With no pictures the URL stays empty,
        // and the same default icon serves as both placeholder and error image.
        if (goodsEntity.getPictures() != null && goodsEntity.getPictures().size() > 0) {
            GoodsDTO.PicturesEntity picturesEntity = goodsEntity.getPictures().get(0);
            imgUrl = picturesEntity.getImgHost() + picturesEntity.getUrl170();
        }
        Glide.with(img.getContext()).load(imgUrl).error(R.mipmap.icon_goods_photo_default).placeholder(R.mipmap.icon_goods_photo_default).centerCrop().fitCenter().into(img);
        productNameTv.setText(goodsEntity.getProductName());
        updateTimeTv.setText(DateUtil.getMonthDate2(goodsEntity.getUpdateTime()));
        // Stock and price arrive as strings and are parsed here; a non-numeric value makes
        // Double.parseDouble throw. "###,##0.00" gives two decimals with grouping, e.g. 1234.5
        // shows as "1,234.50".
        storageTv.setText("库存" + ": " + " " + new DecimalFormat("###,##0.00").format(Double.parseDouble(goodsEntity.getStockCount())) + goodsEntity.getUnitName());
        storageTv.setSelected(true);
        
        priceText.setText(new DecimalFormat("###,##0.00").format(Double.parseDouble(goodsEntity.getPrice())));
        priceUnitTv.setText("元" + "/" + goodsEntity.getUnitName());
        buyNumTv.setText(new DecimalFormat("###,##0.00").format(goodsEntity.getPurchaseQuantity()));
        buyNumUnitTv.setText(goodsEntity.getUnitName());

        minusPriceIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shown price is read back with grouping commas removed, so "1,234.50" parses
                // as 1234.5 before 1 is subtracted. Any result of 0 or less is refused, so a price
                // of 1.00 cannot be lowered.
                double price = Double.parseDouble(priceTv.getText().toString().trim().replaceAll(",", "")) - 1;
                if (price <= 0) {
                    ToastUtil.showCenterShortToast(context, "价格不能小于等于0");
                    return;
                }
                goodsEntity.setPrice(String.valueOf(price));
                // After a step the text holds String.valueOf output without grouping, e.g.
                // "1233.5", which the next click still parses.
                priceTv.setText(String.valueOf(price));
                // The line total is recomputed with MathUtil.mulBig from the stored price string
                // and the purchase quantity after every step.
                double totalMoney = MathUtil.mulBig(Double.parseDouble(goodsEntity.getPrice()), goodsEntity.getPurchaseQuantity());
                goodsEntity.setTotalMoney(totalMoney);
                // The listener hears about the change only while the product is in the order;
                // isPlus is false here and true in the increase handlers.
                if (goodsEntity.isAddToOrder()) {
                    createOrderEventListener.onClickAddToOrderBt(false, goodsEntity.getPurchaseQuantity());
                }
            }
        });
        priceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Typed price entry happens in PopActivty, which gets REQUEST_REDIT_UNITPRICE, the
                // current price under "default_stock" and the row position. It is started with
                // startActivity, so no result comes back here, and the cast requires the adapter's
                // context to be an Activity.
                Intent intent = new Intent(context, PopActivty.class);
                intent.putExtra("flag", REQUEST_REDIT_UNITPRICE);
                intent.putExtra("default_stock", goodsEntity.getPrice());
                intent.putExtra("position", position);
                Activity activity = (Activity) context;
                activity.startActivity(intent);
            }
        });
        plusPriceIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Increases have no upper limit; the step is always +1.
                double price = Double.parseDouble(priceTv.getText().toString().trim().replaceAll(",", "")) + 1;
                goodsEntity.setPrice(String.valueOf(price));
                priceTv.setText(String.valueOf(price));
                double totalMoney = MathUtil.mulBig(Double.parseDouble(goodsEntity.getPrice()), goodsEntity.getPurchaseQuantity());
                goodsEntity.setTotalMoney(totalMoney);
                if (goodsEntity.isAddToOrder()) {
                    createOrderEventListener.onClickAddToOrderBt(true, goodsEntity.getPurchaseQuantity());
                }
            }
        });
        minusBuyNumIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quantity steps work like price steps: commas are stripped, 1 is subtracted, and
                // 0 or less is refused, so a quantity of 1 cannot be lowered.
                double quantity = Double.parseDouble(buyNumTv.getText().toString().trim().replaceAll(",", "")) - 1;
                if (quantity <= 0) {
                    ToastUtil.showCenterShortToast(context, "采购量不能小于等于0");
                    return;
                }
                goodsEntity.setPurchaseQuantity(quantity);
                buyNumTv.setText(String.valueOf(quantity));
                double totalMoney = MathUtil.mulBig(Double.parseDouble(goodsEntity.getPrice()), goodsEntity.getPurchaseQuantity());
                goodsEntity.setTotalMoney(totalMoney);
                if (goodsEntity.isAddToOrder()) {
                    createOrderEventListener.onClickAddToOrderBt(false, Double.parseDouble(goodsEntity.getPrice()));
                }
            }
        });
        buyNumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PopActivty.class);
                intent.putExtra("flag", REQUEST_REDIT_AMOUNT);
                // Same PopActivty path for quantity, with REQUEST_REDIT_AMOUNT and the quantity as
                // a double under "default_stock".
                intent.putExtra("default_stock", goodsEntity.getPurchaseQuantity());
                intent.putExtra("position", position);
                Activity activity = (Activity) context;
                activity.startActivity(intent);
            }
        });
        plusBuyNumIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double quantity = Double.parseDouble(buyNumTv.getText().toString().trim().replaceAll(",", "")) + 1;
                goodsEntity.setPurchaseQuantity(quantity);
                buyNumTv.setText(String.valueOf(quantity));
                double totalMoney = MathUtil.mulBig(Double.parseDouble(goodsEntity.getPrice()), goodsEntity.getPurchaseQuantity());
                goodsEntity.setTotalMoney(totalMoney);
                if (goodsEntity.isAddToOrder()) {
                    createOrderEventListener.onClickAddToOrderBt(true, Double.parseDouble(goodsEntity.getPrice()));
                }
            }
        });

        // The button's colour and label are set on every bind from isAddToOrder, because a
        // recycled row may still show the other state.
        if (!goodsEntity.isAddToOrder()) {
            addOrCancelBt.setTextColor(context.getResources().getColor(R.color.warn_orange));
            addOrCancelBt.setText(R.string.add_to_order);
        } else {
            addOrCancelBt.setTextColor(Color.BLACK);
            addOrCancelBt.setText(R.string.cancel);
        }
        
        addOrCancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The in-order flag is read from data at click time; it is the same entity the
                // other listeners captured.
                if (data.get(position).isAddToOrder()) {
                    data.get(position).setAddToOrder(false);
                    addOrCancelBt.setTextColor(context.getResources().getColor(R.color.warn_orange));
                    addOrCancelBt.setText(R.string.add_to_order);
                    // Before reporting, quantity is taken again from the shown text and the total
                    // recomputed, so the listener gets the current line total. For example, price
                    // 2.5 and quantity 4 report 10, with isPlus false on cancel and true on add.
                    goodsEntity.setPurchaseQuantity(Double.parseDouble(buyNumTv.getText().toString().trim().replaceAll(",", "")));
                    double totalMoney = MathUtil.mulBig(Double.parseDouble(data.get(position).getPrice()), data.get(position).getPurchaseQuantity());
                    data.get(position).setTotalMoney(totalMoney);
                    createOrderEventListener.onClickAddToOrderBt(false, totalMoney);
                } else {
                    // Adding is refused with a toast while the unit price or purchase quantity is
                    // 0; cancelling has no such checks.
                    if (Double.parseDouble(goodsEntity.getPrice()) == 0) {
                        ToastUtil.showCenterShortToast(context, "单价不能为0");
                        return;
                    }
                    if (goodsEntity.getPurchaseQuantity() == 0) {
                        ToastUtil.showCenterShortToast(context, "请输入采购量");
                        return;
                    }
                    data.get(position).setAddToOrder(true);
                    addOrCancelBt.setTextColor(Color.BLACK);
                    addOrCancelBt.setText(R.string.cancel);
                    goodsEntity.setPurchaseQuantity(Double.parseDouble(buyNumTv.getText().toString().trim().replaceAll(",", "")));
                    double totalMoney = MathUtil.mulBig(Double.parseDouble(data.get(position).getPrice()), data.get(position).getPurchaseQuantity());
                    data.get(position).setTotalMoney(totalMoney);
                    createOrderEventListener.onClickAddToOrderBt(true, totalMoney);
                }
            }
        });
        return convertView;
    }

    public interface CreateOrderEventListener {
        /**
         * isPlus is true for additions and increases and false for removals and decreases; the
         * add/cancel button passes the line total as money.
         */
        public void onClickAddToOrderBt(boolean isPlus, double money);
    }

}
