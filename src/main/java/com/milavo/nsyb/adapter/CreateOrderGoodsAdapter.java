/*
 * Binds each product row on an order-creation screen, showing image, name, update date, stock,
 * unit price, subsidy badges, quantity and line total, and wires the minus, plus, quantity and
 * add/cancel controls. Quantity and total are written back into the row's entity, so the list
 * data, not the views, is what survives rebinding. While a row is marked as added to the order,
 * quantity steps and the add/cancel toggle report amounts to a CreateOrderEventListener. Tapping
 * the quantity starts PopActivty for a result, so the edited value comes back through the hosting
 * Activity's onActivityResult.
 */
package com.milavo.nsyb.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.PopActivty;
import com.milavo.nsyb.entity.GoodsDTO;
import com.milavo.nsyb.util.componentcontrol.DateUtil;
import com.milavo.nsyb.util.componentcontrol.PixelFormat;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;
import com.milavo.nsyb.util.compute.MathUtil;

import java.text.DecimalFormat;
import java.util.List;

public class CreateOrderGoodsAdapter extends SimpleBaseAdapter<GoodsDTO.ProductListEntity> implements View.OnClickListener {
	
	/**
	 * Used both as the "flag" extra and as the request code when the quantity editor is started.
	 */
	public static final int REQUEST_REDIT_PRICE = 14;//修改数量RequestCode
	public static final int EDIT_OK = 0x001;// 成功编辑结算价格

	/**
	 * The click handlers call this directly, so it must be set before any row in the order can be
	 * clicked.
	 */
	private CreateOrderEventListener createOrderEventListener;
	
	public void setCreateOrderEventListener(CreateOrderEventListener createOrderEventListener) {
		this.createOrderEventListener = createOrderEventListener;
	}

	public CreateOrderGoodsAdapter(Context context, List<GoodsDTO.ProductListEntity> data) {
		super(context, data);
	}
	
	public CreateOrderEventListener getCreateOrderEventListener() {
		return createOrderEventListener;
	}

	@Override
	public int getItemResource() {
		return R.layout.item_create_order_goods;
	}

	@Override
	public View getItemView(final int position, View convertView, ViewHolder holder) {
		
		final ImageView img = holder.getView(R.id.order_img_left);
	    final TextView productNameTv = holder.getView(R.id.item_createorder_tv_productname);
	    final TextView updateTimeTv = holder.getView(R.id.create_order_time);
	    final TextView storageTv = holder.getView(R.id.item_createorder_tv_storage);
	    final TextView priceText = holder.getView(R.id.common_order_price);
	    final TextView priceUnitText = holder.getView(R.id.item_createorder_tv_priceunit);
	    final ImageButton minusIb = holder.getView(R.id.item_createorder_ib_minus);
	    final TextView numberTv = holder.getView(R.id.item_createorder_tv_number);
	    final ImageButton plusIb = holder.getView(R.id.item_createorder_ib_plus);
	    final TextView totalMoneyTv = holder.getView(R.id.item_createorder_tv_totalmoney);
	    final View subsidyView = holder.getView(R.id.item_createorder_layout_subsidy);
	    final ImageView sellerSubsidyIv = holder.getView(R.id.item_createorder_iv_seller_subsidy);
	    final ImageView buyerSubsidyIv = holder.getView(R.id.item_createorder_iv_buyer_subsidy);
	    final TextView addOrCancelBt = holder.getView(R.id.item_createorder_bt_addorcancel);
	    
	    // Captured by the click listeners below, so each listener changes the entity bound at this
	    // position. Its stock and price strings must be numeric, because Double.parseDouble throws
	    // on anything else.
	    final GoodsDTO.ProductListEntity goodsEntity = data.get(position);
	    
	    //添加图片
	    String imgUrl = "";
	    if(goodsEntity.getPictures()!=null && goodsEntity.getPictures().size()>0){
    		// Only the first picture is used, built from its host plus its url170 path.
    		GoodsDTO.PicturesEntity picturesEntity = goodsEntity.getPictures().get(0);
    		imgUrl = picturesEntity.getImgHost()+picturesEntity.getUrl170();
	    }
	    
	    Glide.with(img.getContext()).load(imgUrl)
	    .error(R.mipmap.icon_goods_photo_default)
	    .placeholder(R.mipmap.icon_goods_photo_default)
	    .centerCrop()  
	    .fitCenter().into(img);
	    
	    //产品描述
	    productNameTv.setText(goodsEntity.getProductName());
	    //更新日期
	    updateTimeTv.setText(DateUtil.getMonthDate2(goodsEntity.getUpdateTime()));
	    // 库存
		storageTv.setText("库存:  "
				+ new DecimalFormat("###,##0.00").format(Double.parseDouble(goodsEntity.getStockCount())) + goodsEntity.getUnitName());
		//设置跑马灯效果
	    storageTv.setSelected(true);
	    //设置价格
		priceText.setText(new DecimalFormat("###,##0.00").format(Double.parseDouble(goodsEntity.getPrice())));
		priceUnitText.setText("元/"+goodsEntity.getUnitName());
		
		// The subsidy strip shows when either flag is "1", and each badge inside it is then set on
		// its own. For example, hasSellSub "1" with hasBuySub "0" shows only the seller badge.
		if ("1".equals(goodsEntity.getHasSellSub()) || "1".equals(goodsEntity.getHasBuySub())) {
			subsidyView.setVisibility(View.VISIBLE);
			if("1".equals(goodsEntity.getHasSellSub())){
				sellerSubsidyIv.setVisibility(View.VISIBLE);
			}else {
				sellerSubsidyIv.setVisibility(View.GONE);
			}
			
			if ("1".equals(goodsEntity.getHasBuySub())) {
				buyerSubsidyIv.setVisibility(View.VISIBLE);
			}else {
				buyerSubsidyIv.setVisibility(View.GONE);
			}
		}else {
			subsidyView.setVisibility(View.GONE);
		}
		
		
		//数量
		numberTv.setText(new DecimalFormat("###,##0.00").format(goodsEntity.getPurchaseQuantity()));
	    //总金额
		totalMoneyTv.setText(new DecimalFormat("###,##0.00").format(goodsEntity.getTotalMoney()));
	    
		//绑定事件
		//点击减事件
   		minusIb.setOnClickListener(new View.OnClickListener() {
   			
   			@Override
   			public void onClick(View v) {
   				// The current quantity is read back from the text view with the grouping commas
   				// removed, so "1,200.00" parses as 1200.0.
   				double quantity = Double.parseDouble(numberTv.getText().toString().trim().replaceAll(",", ""));
   				quantity -= 1;
   				// A step that would reach zero or below is refused. So 1.0 stays 1.0, and 0.5
   				// cannot be lowered at all because 0.5 - 1 = -0.5.
   				if (quantity <= 0) {
   					ToastUtil.showCenterShortToast(context, "数量不能小于等于0");
				} else {

					goodsEntity.setPurchaseQuantity(quantity);
					// After a step the text shows String.valueOf, e.g. "1199.0", not the grouped
					// format, until the row is bound again.
					numberTv.setText(String.valueOf(quantity));
					// Total is price × quantity through MathUtil.mulBig, stored on the entity so a
					// later bind shows the same figure.
					double totalMoney = MathUtil.mulBig(Double.parseDouble(goodsEntity.getPrice()), goodsEntity.getPurchaseQuantity());
					goodsEntity.setTotalMoney(totalMoney);
					totalMoneyTv.setText(new DecimalFormat("###,##0.00").format(goodsEntity.getTotalMoney()));

					// Only rows already in the order report the change, and the amount passed is
					// the unit price for the single unit removed.
					if (goodsEntity.isAddToOrder()) {
						createOrderEventListener.onClickAddToOrderBt(false, Double.parseDouble(goodsEntity.getPrice()));
					}
				}

   			}
   		});
   		
   		//点击输入数量
   		numberTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes the flag, the current quantity and the row position as extras, so the
				// result can be matched back to this row.
				Intent intent = new Intent(context, PopActivty.class);
				intent.putExtra("flag", REQUEST_REDIT_PRICE);
				intent.putExtra("default_stock", goodsEntity.getPurchaseQuantity());
				intent.putExtra("position", position);
				// The cast requires the adapter's context to be an Activity, otherwise it throws
				// ClassCastException.
				Activity activity = (Activity) context;
				activity.startActivityForResult(intent, REQUEST_REDIT_PRICE);
			}
		});
   		
   		//点击加事件
   		plusIb.setOnClickListener(new View.OnClickListener() {
   			
   			@Override
   			public void onClick(View v) {
   				// Same read-and-parse as minus, but no bound is checked on the way up.
   				double quantity = Double.parseDouble(numberTv.getText().toString().trim().replaceAll(",", ""));
   				quantity += 1;
   				goodsEntity.setPurchaseQuantity(quantity);
   				numberTv.setText(String.valueOf(quantity));
   				double totalMoney = MathUtil.mulBig(Double.parseDouble(goodsEntity.getPrice()), goodsEntity.getPurchaseQuantity());
   				goodsEntity.setTotalMoney(totalMoney);
   				totalMoneyTv.setText(new DecimalFormat("###,##0.00").format(goodsEntity.getTotalMoney()));

   				if (goodsEntity.isAddToOrder()) {
   					// Reports one unit price added, mirroring the minus handler.
   					createOrderEventListener.onClickAddToOrderBt(true, Double.parseDouble(goodsEntity.getPrice()));
   				}
   			}
   		});
   		// 加入订单按钮
		if (!goodsEntity.isAddToOrder()) {
			// The button look follows the entity's isAddToOrder flag on every bind, so a reused
			// view never keeps another row's state.
			addOrCancelBt.setBackgroundResource(R.drawable.add_to_orderl_bg);
			addOrCancelBt.setTextColor(Color.WHITE);
			addOrCancelBt.setText(R.string.add_to_order);
		} else {
			addOrCancelBt.setBackgroundResource(R.drawable.cancel_bg);
			addOrCancelBt.setTextColor(Color.BLACK);
			addOrCancelBt.setText(R.string.cancel);
		}
		// Padding is set after setBackgroundResource because setting a background can replace the
		// view's padding with the drawable's own.
		addOrCancelBt.setPadding(0, PixelFormat.formatDipToPx(context, 8), 0, PixelFormat.formatDipToPx(context, 8));
		addOrCancelBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 采购量为0不可添加到订单
				if (goodsEntity.getPurchaseQuantity() == 0) {
					ToastUtil.showCenterShortToast(context, "请输入采购量");
				} else {
					// Toggles membership, re-reading quantity from the text first so the total
					// matches what is shown. For example, price 2.5 and quantity 4 give totalMoney
					// 10.0, reported as false when leaving the order and true when joining.
					if (data.get(position).isAddToOrder()) {
						data.get(position).setAddToOrder(false);
						addOrCancelBt.setBackgroundResource(R.drawable.add_to_orderl_bg);
						addOrCancelBt.setTextColor(Color.WHITE);
						addOrCancelBt.setText(R.string.add_to_order);
						goodsEntity.setPurchaseQuantity(Double.parseDouble(numberTv.getText().toString().trim().replaceAll(",", "")));
						double totalMoney = MathUtil.mulBig(Double.parseDouble(data.get(position).getPrice()), data.get(position).getPurchaseQuantity());
						data.get(position).setTotalMoney(totalMoney);
						totalMoneyTv.setText(new DecimalFormat("###,##0.00").format(goodsEntity.getTotalMoney()));
						createOrderEventListener.onClickAddToOrderBt(false, totalMoney);
					} else {
						data.get(position).setAddToOrder(true);
						addOrCancelBt.setBackgroundResource(R.drawable.cancel_bg);
						addOrCancelBt.setTextColor(Color.BLACK);
						addOrCancelBt.setText(R.string.cancel);
						goodsEntity.setPurchaseQuantity(Double.parseDouble(numberTv.getText().toString().trim().replaceAll(",", "")));
						double totalMoney = MathUtil.mulBig(Double.parseDouble(data.get(position).getPrice()), data.get(position).getPurchaseQuantity());
						data.get(position).setTotalMoney(totalMoney);
						totalMoneyTv.setText(new DecimalFormat("###,##0.00").format(goodsEntity.getTotalMoney()));
						createOrderEventListener.onClickAddToOrderBt(true, totalMoney);
					}
					v.setPadding(0, PixelFormat.formatDipToPx(context, 8), 0, PixelFormat.formatDipToPx(context, 8));
				}
			}
		});
		
		
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * isAdd tells whether the amount is added to or taken from the order total. Callers pass
	 * either one unit price (plus/minus) or a whole row total (add/cancel).
	 */
	public interface CreateOrderEventListener {
		public void onClickAddToOrderBt(boolean isAdd, double totalPrice);
	}
}
