package com.milavo.nsyb.activity;

import com.milavo.nsyb.R;
import com.milavo.nsyb.base.BaseFragmentContainerActivity;
import com.milavo.nsyb.fragment.IDeliveryGoodsDifferentCityEditFragment;

/**
 * 修改跨城装车信息
 */
public class IDeliveryGoodsDifferentCityEditActivity extends BaseFragmentContainerActivity {

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_container;
	}

	@Override
	protected void handleFragment() {
		// "flag" holds the memberAddressId of the delivery to edit, as put by JsBridge.edit.
		fragmentManager.beginTransaction().add(R.id.container,
				IDeliveryGoodsDifferentCityEditFragment.newInstance(getIntent().getStringExtra("flag")))
				.commitAllowingStateLoss();
	}

}
