/*
 * Hosts ClassificationOfGoodsFragment in R.id.container, passing it the LocationEntity Parcelable
 * read from the intent extra "extra_key_shops_entity".
 */
package com.milavo.nsyb.activity;

import android.content.Intent;

import com.milavo.nsyb.R;
import com.milavo.nsyb.base.BaseFragmentContainerActivity;
import com.milavo.nsyb.entity.LocationEntity;
import com.milavo.nsyb.fragment.ClassificationOfGoodsFragment;

/**
 * 商品分类
 */
public class ClassificationOfGoodsActivity extends BaseFragmentContainerActivity {
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_container;
    }

    @Override
    protected void handleFragment() {
        Intent intent = getIntent();
        // getParcelableExtra returns null when the extra is missing, and that null is passed
        // straight to newInstance.
        fragmentManager.beginTransaction().add(R.id.container,
                ClassificationOfGoodsFragment.newInstance((LocationEntity)intent.getParcelableExtra("extra_key_shops_entity")))
                .commitAllowingStateLoss();
    }
}
