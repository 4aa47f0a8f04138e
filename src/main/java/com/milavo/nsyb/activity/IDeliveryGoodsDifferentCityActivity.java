package com.milavo.nsyb.activity;

import android.content.Intent;

import com.milavo.nsyb.R;
import com.milavo.nsyb.base.BaseFragmentContainerActivity;
import com.milavo.nsyb.entity.OrderDetailsEntity;
import com.milavo.nsyb.fragment.IDeliveryGoodsDifferentCityFragment;

import java.util.List;

/**
 * 跨城配送：发布跨城装车信息
 */
public class IDeliveryGoodsDifferentCityActivity extends BaseFragmentContainerActivity {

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
				IDeliveryGoodsDifferentCityFragment.newInstance((List<OrderDetailsEntity>) intent.getSerializableExtra("extra_key_shops_entity")))
				.commitAllowingStateLoss();
	}

}
