/*
 * Lists supplier contacts and lets the user phone one after a confirmation dialog, logging the
 * call to the server. Each row shows either a shop block, when the contact has a business ID, or a
 * block with only the name and mobile. Tapping the call area checks the mobile with RegexUtils and
 * checks the CALL_PHONE permission, then opens CallDialog. On confirm, a call record is queued
 * through Volley before ACTION_CALL starts.
 */
package com.milavo.nsyb.adapter;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.data.dto.AddCallRecordRequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.dialog.CallDialog;
import com.milavo.nsyb.entity.ContactEntity;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;
import com.milavo.nsyb.util.compute.RegexUtils;

import java.util.List;

public class SupplierContactsAdapter extends SimpleBaseAdapter<ContactEntity> {

    public SupplierContactsAdapter(Context context, List<ContactEntity> list) {
        super(context, list);

    }

    @Override
    public int getItemResource() {
        return R.layout.item_supplier_contact;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        TextView shopNameTv = (TextView) holder.getView(R.id.itemsupplier_tv_shopname);
        TextView nameTv = (TextView) holder.getView(R.id.itemsupplier_tv_name);
        TextView mainProductsTv = (TextView) holder.getView(R.id.itemsupplier_tv_mainproducts);
        TextView addressTv = (TextView) holder.getView(R.id.itemsupplier_tv_address);
        View callView = holder.getView(R.id.itemsupplier_layout_call);

        View openShopView = holder.getView(R.id.itemsupplier_layout_openshop);
        View noneShopView = holder.getView(R.id.itemsupplier_layout_noneshop);

        TextView noneNameTv = (TextView) holder.getView(R.id.itemsupplier_tv_name_none);
        TextView noneMobileTv = (TextView) holder.getView(R.id.itemsupplier_tv_mobile_none);


        final ContactEntity contact = data.get(position);
        // A null or empty business ID means the contact has no goods source, so the
        // name-and-mobile block replaces the shop block. Both branches set both views, so recycled
        // rows stay correct.
        if (contact.getBusinessId() == null||"".equals(contact.getBusinessId())) {//无货源 那么businessId就为null
            noneShopView.setVisibility(View.VISIBLE);
            openShopView.setVisibility(View.GONE);
        } else {//有货源
            noneShopView.setVisibility(View.GONE);
            openShopView.setVisibility(View.VISIBLE);
        }
        // Both blocks are filled on every bind, whichever one is visible.
        noneNameTv.setText(contact.getRealName());
        noneMobileTv.setText(contact.getMobile());
        shopNameTv.setText(contact.getShopsName());
        nameTv.setText(contact.getRealName());
        mainProductsTv.setText("主营商品：" + contact.getMainProduct());
        addressTv.setText("商铺所在地：" + contact.getArea());
        callView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An invalid mobile only shows a toast.
                if (!RegexUtils.checkMobile(contact.getMobile())) {
                    ToastUtil.showCenterShortToast(context, "联系电话不正确");
                } else {
                    // If CALL_PHONE is not granted, the tap does nothing here: no dialog opens and
                    // no permission request is made.
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        final CallDialog callDialog = new CallDialog(context);
                        callDialog.show();
                        callDialog.setContent("确认拨打电话\n" + contact.getMobile());
                        callDialog.setPositiveButtonListener(new CallDialog.PositiveButtonListener() {
                            @Override
                            public void OnPositiveButtonClickListener(Dialog dialog) {
                                callDialog.dismiss();
                                //添加拨打电话记录
                                toAddCallRecord(contact.getMemberId());
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + contact.getMobile()));
                                // The permission is checked again at confirm time because it can
                                // change while the dialog is open. If it is missing the call is
                                // skipped, but the record has already been sent.
                                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                    context.startActivity(intent);
                                }
                            }
                        }).setNegativeButtonListener(new CallDialog.NegativeButtonListener() {
                            @Override
                            public void OnNegativeButtonClickListener(Dialog dialog) {
                                callDialog.dismiss();
                            }
                        });
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * 添加拨打电话记录
     *
     * @param beiId 被拨打方的会员 ID
     */
    private void toAddCallRecord(String beiId) {
        // Builds the record with the fixed source code "KHLXR", the current user's Constant.ID as
        // caller and beiId as the called member.
        AddCallRecordRequestBean addCallRequestBean = new AddCallRecordRequestBean();
        addCallRequestBean.setSource("KHLXR");
        addCallRequestBean.setMemberId(Constant.ID);
        addCallRequestBean.setB_memberId(beiId);

        ResponseListener<Object> addCallRecordListener = new ResponseListener<Object>() {

            // Success is ignored; errors fall through to ResponseListener's own onErrorResponse
            // handling.
            @Override
            public void onResponse(ResultBean<Object> resultBean) {
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        };
        // The anonymous subclass supplies the TypeToken so the response is parsed as
        // ResultBean<Object>.
        MapRequest<Object> addCallRecordRequest = new MapRequest<Object>(addCallRequestBean, addCallRecordListener) {
            @Override
            protected TypeToken<ResultBean<Object>> getTypeToken() {
                return new TypeToken<ResultBean<Object>>() {
                };
            }
        };
        // The request runs asynchronously on the shared Volley queue, so this method returns at
        // once.
        VolleySingleton.getInstance().addToRequestQueue(addCallRecordRequest);
    }

}
