/*
 * Hosts the on-sale goods fragment in a plain container screen: the layout provides the container
 * view, and handleFragment adds a new fragment instance to it.
 */
package com.milavo.nsyb.activity;

import com.milavo.nsyb.R;
import com.milavo.nsyb.base.BaseFragmentContainerActivity;
import com.milavo.nsyb.fragment.GoodsOnSailingFragment;

/**
 * 在售商品Activity
 *
 */
public class GoodsOnSailingActivity extends BaseFragmentContainerActivity {

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_container;
    }

    @Override
    protected void handleFragment() {

        fragmentManager.beginTransaction().add(R.id.container, GoodsOnSailingFragment.newInstance()).commitAllowingStateLoss();
    }
}
