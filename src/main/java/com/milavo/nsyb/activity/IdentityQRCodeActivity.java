/*
 * Hosts the fragment from IdentityQrCodeFragment.getInstance in R.id.container of the shared
 * container layout, committing even after state is saved.
 */
package com.milavo.nsyb.activity;

import com.milavo.nsyb.R;
import com.milavo.nsyb.base.BaseFragmentContainerActivity;
import com.milavo.nsyb.fragment.IdentityQrCodeFragment;

public class IdentityQRCodeActivity extends BaseFragmentContainerActivity {

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_container;
	}

	@Override
	protected void handleFragment() {
		fragmentManager.beginTransaction().add(R.id.container, IdentityQrCodeFragment.getInstance()).commitAllowingStateLoss();
	}

}
