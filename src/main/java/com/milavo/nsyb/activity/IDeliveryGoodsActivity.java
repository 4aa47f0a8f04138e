package com.milavo.nsyb.activity;

import android.content.Intent;

import com.milavo.nsyb.R;
import com.milavo.nsyb.base.BaseFragmentContainerActivity;
import com.milavo.nsyb.entity.OrderDetailsEntity;
import com.milavo.nsyb.fragment.IDeliveryGoodsFragment;

import java.util.List;

/**
 * 配送货物：发布订单或货源的装车信息
 */
public class IDeliveryGoodsActivity extends BaseFragmentContainerActivity {

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_container;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void handleFragment() {
		Intent intent = getIntent();
		// The order list arrives under "extra_key_shops_entity"; it is absent (null) when the
		// caller had no orders to hand over.
		fragmentManager.beginTransaction().add(R.id.container,
				IDeliveryGoodsFragment.newInstance((List<OrderDetailsEntity>) intent.getSerializableExtra("extra_key_shops_entity")))
				.commitAllowingStateLoss();
	}

}
