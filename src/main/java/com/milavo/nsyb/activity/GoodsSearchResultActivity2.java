/*
 * Hosts GoodsSearchResultFragment2 in the shared container layout and passes it the market
 * LocationEntity taken from the launching intent.
 */
package com.milavo.nsyb.activity;

import com.milavo.nsyb.R;
import com.milavo.nsyb.base.BaseFragmentContainerActivity;
import com.milavo.nsyb.entity.LocationEntity;
import com.milavo.nsyb.fragment.GoodsSearchResultFragment2;

/**
 * 货源精确查找
 * 
 */
public class GoodsSearchResultActivity2 extends BaseFragmentContainerActivity {

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_container;
	}

	@Override
	protected void handleFragment() {
		LocationEntity locationEntity = (LocationEntity)getIntent().getParcelableExtra("extra_key_shops_entity");// 市场信息
	    // commitAllowingStateLoss lets the add go ahead even after the activity's state has been
	    // saved, though the fragment may then not be restored.
	    fragmentManager.beginTransaction().add(R.id.container, GoodsSearchResultFragment2.newInstance(locationEntity)).commitAllowingStateLoss();
	}
}
