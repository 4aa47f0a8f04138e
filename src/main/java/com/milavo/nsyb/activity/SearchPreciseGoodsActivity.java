/*
 * Shows SearchPreciseGoodsFragment inside the shared container layout by adding a new instance
 * with a commit that allows state loss.
 */
package com.milavo.nsyb.activity;

import com.milavo.nsyb.R;
import com.milavo.nsyb.base.BaseFragmentContainerActivity;
import com.milavo.nsyb.fragment.SearchPreciseGoodsFragment;

public class SearchPreciseGoodsActivity extends BaseFragmentContainerActivity {

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_container;
	}

	@Override
	protected void handleFragment() {
		fragmentManager.beginTransaction().add(R.id.container, SearchPreciseGoodsFragment.newInstance())
				.commitAllowingStateLoss();
	}

}
