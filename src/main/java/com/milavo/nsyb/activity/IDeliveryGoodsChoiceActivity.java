/*
 * Hosts IDeliveryGoodsChoiceFragment in R.id.container, built from the list passed as the
 * "extra_key_shops_entity" serializable extra; the raw List cast is why unchecked warnings are
 * suppressed.
 */
package com.milavo.nsyb.activity;

import android.content.Intent;

import com.milavo.nsyb.R;
import com.milavo.nsyb.base.BaseFragmentContainerActivity;
import com.milavo.nsyb.fragment.IDeliveryGoodsChoiceFragment;

import java.util.List;

public class IDeliveryGoodsChoiceActivity extends BaseFragmentContainerActivity {

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_container;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void handleFragment() {
		Intent intent = getIntent();
		
		fragmentManager.beginTransaction().add(R.id.container, IDeliveryGoodsChoiceFragment.newInstance((List) intent.getSerializableExtra("extra_key_shops_entity"))).commitAllowingStateLoss();
	}

}
