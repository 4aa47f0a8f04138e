/*
 * Hosts SearchGoodsFragment in the generic container layout, adding a new instance to
 * R.id.container with a commit that tolerates state loss.
 */
package com.milavo.nsyb.activity;

import com.milavo.nsyb.R;
import com.milavo.nsyb.base.BaseFragmentContainerActivity;
import com.milavo.nsyb.fragment.SearchGoodsFragment;

/**
 * 按关键字搜索商品
 */
public class SearchGoodsActivity extends BaseFragmentContainerActivity {

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_container;
	}

	@Override
	protected void handleFragment() {
		fragmentManager.beginTransaction()
						.add(R.id.container, SearchGoodsFragment.newInstance())
						.commitAllowingStateLoss();
	}
}
