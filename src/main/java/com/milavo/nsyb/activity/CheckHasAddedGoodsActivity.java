/*
 * Hosts CheckHasAddedGoodsFragment in R.id.container, passing it the list stored as a Serializable
 * under "extra_key_shops_entity". The launching intent must carry extras, because getExtras
 * returns null otherwise and the bundle access would fail.
 */
package com.milavo.nsyb.activity;

import android.content.Intent;
import android.os.Bundle;

import com.milavo.nsyb.R;
import com.milavo.nsyb.base.BaseFragmentContainerActivity;
import com.milavo.nsyb.fragment.CheckHasAddedGoodsFragment;

import java.util.List;

/**
 * 已添加的商品
 */
public class CheckHasAddedGoodsActivity extends BaseFragmentContainerActivity {


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_container;
    }

    @Override
    protected void handleFragment() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // commitAllowingStateLoss lets the add go through even after state has been saved, at the
        // cost of not restoring it.
        fragmentManager.beginTransaction().add(R.id.container,
                CheckHasAddedGoodsFragment.newInstance((List)bundle.getSerializable("extra_key_shops_entity"))).commitAllowingStateLoss();
    }
}
