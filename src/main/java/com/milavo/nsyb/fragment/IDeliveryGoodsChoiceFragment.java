/*
 * Lets the user choose same-city or different-city delivery for a list of order details, and opens
 * the matching activity with that list. newInstance stores the list in the arguments under "flag",
 * and initData reads it back. The click handler forwards it under "extra_key_shops_entity", but
 * only when the list is non-empty.
 */
package com.milavo.nsyb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.IDeliveryGoodsDifferentCityActivity;
import com.milavo.nsyb.activity.IDeliveryGoodsSameCityActivity;
import com.milavo.nsyb.base.BaseFragmentWithTitlebar;
import com.milavo.nsyb.entity.OrderDetailsEntity;

import java.io.Serializable;
import java.util.List;

/**
 * <pre>
 * 功能描述：配货选择
 * </pre>
 */
public class IDeliveryGoodsChoiceFragment extends BaseFragmentWithTitlebar implements View
    .OnClickListener {

  private LinearLayout tv_same_city;
  private LinearLayout tv_different_city;
  private List<OrderDetailsEntity> orderDetailsEntityList;

  public static IDeliveryGoodsChoiceFragment newInstance(List<OrderDetailsEntity> list) {
    IDeliveryGoodsChoiceFragment fragment = new IDeliveryGoodsChoiceFragment();
    Bundle bundle = new Bundle();
    // The cast needs a list implementation that is Serializable, such as ArrayList. Otherwise it
    // throws ClassCastException.
    bundle.putSerializable("flag", (Serializable)list);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  protected int getContentLayoutId() {
    return R.layout.fragment_idelivery_choice;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    initTitleBar(R.string.delivery_goods_title);
    initData();
    initView();
  }

  private void initData() {
    // Reads back the list stored by newInstance. It is null if the fragment was created without
    // that argument.
    orderDetailsEntityList = (List<OrderDetailsEntity>) getArguments().getSerializable("flag");
  }

  private void initView() {
    tv_same_city = (LinearLayout) findViewById(R.id.tv_same_city);
    tv_different_city = (LinearLayout) findViewById(R.id.tv_different_city);
    tv_same_city.setOnClickListener(this);
    tv_different_city.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {

    switch (v.getId()) {
      case R.id.tv_same_city:
        Intent intent0 = new Intent(context, IDeliveryGoodsSameCityActivity.class);
        // A null or empty list adds no extra, so the target activity receives none.
        if (orderDetailsEntityList != null && orderDetailsEntityList.size() > 0) {
          intent0.putExtra("extra_key_shops_entity", (Serializable) orderDetailsEntityList);
        }
        startActivity(intent0);
        break;
      case R.id.tv_different_city:
        Intent intent1 = new Intent(context, IDeliveryGoodsDifferentCityActivity.class);
        if (orderDetailsEntityList != null && orderDetailsEntityList.size() > 0) {
          intent1.putExtra("extra_key_shops_entity", (Serializable) orderDetailsEntityList);
        }
        startActivity(intent1);
        break;

    }
  }
}
