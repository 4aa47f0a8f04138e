/*
 * Hosts PreciseSupplyFragment in the shared container layout and hands it the LocationEntity
 * passed under "extra_key_shops_entity".
 */
package com.milavo.nsyb.activity;

import android.content.Intent;

import com.milavo.nsyb.R;
import com.milavo.nsyb.base.BaseFragmentContainerActivity;
import com.milavo.nsyb.entity.LocationEntity;
import com.milavo.nsyb.fragment.PreciseSupplyFragment;

public class PreciseSupplyActivity extends BaseFragmentContainerActivity {

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_container;
	}


	@Override
	protected void handleFragment() {
		
		Intent intent = getIntent();
		LocationEntity entity = intent.getParcelableExtra("extra_key_shops_entity");
		
		// commitAllowingStateLoss lets the add go through even after the state has been saved, at
		// the risk of losing it on restore.
		fragmentManager.beginTransaction().add(R.id.container, PreciseSupplyFragment.newInstance(entity)).commitAllowingStateLoss();
	}

	
}
