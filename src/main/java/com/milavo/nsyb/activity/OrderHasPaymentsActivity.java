/*
 * Hosts OrderHasPaymentsFragment in the shared container layout and hands it the List carried
 * under the "flag" extra. commitAllowingStateLoss lets the add go through even after the
 * activity's state has been saved.
 */
package com.milavo.nsyb.activity;

import android.content.Intent;

import com.milavo.nsyb.R;
import com.milavo.nsyb.base.BaseFragmentContainerActivity;
import com.milavo.nsyb.fragment.OrderHasPaymentsFragment;

import java.util.List;

public class OrderHasPaymentsActivity extends BaseFragmentContainerActivity {
	
	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_container;
	}

	@Override
	protected void handleFragment() {
		Intent intent = getIntent();
		fragmentManager.beginTransaction()
				.add(R.id.container, OrderHasPaymentsFragment.newInstance((List) intent.getSerializableExtra("flag"))).commitAllowingStateLoss();
	}

}
