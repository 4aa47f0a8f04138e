/*
 * Hosts PlaceOfProductionGoodsFragment in the container layout, passing it the LocationEntity read
 * from the "extra_key_shops_entity" intent extra.
 */
package com.milavo.nsyb.activity;

import android.content.Intent;

import com.milavo.nsyb.R;
import com.milavo.nsyb.base.BaseFragmentContainerActivity;
import com.milavo.nsyb.entity.LocationEntity;
import com.milavo.nsyb.fragment.PlaceOfProductionGoodsFragment;

/**
 * Description：产地商品Activity
 */
public class PlaceOfProductionGoodsActivity extends
		BaseFragmentContainerActivity {

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_container;
	}

	@Override
	protected void handleFragment() {
		Intent intent = getIntent();
		// commitAllowingStateLoss lets the transaction go through even after the state has been
		// saved.
		fragmentManager
				.beginTransaction()
				.add(R.id.container,
						PlaceOfProductionGoodsFragment
								.newInstance((LocationEntity) intent
										.getParcelableExtra("extra_key_shops_entity")))
				.commitAllowingStateLoss();
	}

}
