/*
 * Hosts NewOrderHasPaymentsFragment in the shared container layout, passing it the list from the
 * launching intent's "flag" extra.
 */
package com.milavo.nsyb.activity;

import android.content.Intent;

import com.milavo.nsyb.R;
import com.milavo.nsyb.base.BaseFragmentContainerActivity;
import com.milavo.nsyb.fragment.NewOrderHasPaymentsFragment;

import java.util.List;

public class NewOrderHasPaymentsActivity extends BaseFragmentContainerActivity {

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_container;
	}
	
    @Override
    protected void handleFragment() {
    	Intent intent=getIntent();
		// commitAllowingStateLoss lets the add go through even after state has been saved.
		fragmentManager.beginTransaction()
				.add(R.id.container,NewOrderHasPaymentsFragment.newInstance((List) intent.getSerializableExtra("flag"))).commitAllowingStateLoss();
	}

}
