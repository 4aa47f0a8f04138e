/*
 * Places OrderHasPaymentsFragment2 in the container layout, built from the List stored under the
 * "flag" extra. The raw cast accepts any List, and a missing extra passes null.
 * commitAllowingStateLoss still commits once state has been saved.
 */
package com.milavo.nsyb.activity;

import android.content.Intent;

import com.milavo.nsyb.R;
import com.milavo.nsyb.base.BaseFragmentContainerActivity;
import com.milavo.nsyb.fragment.OrderHasPaymentsFragment2;

import java.util.List;

public class OrderHasPaymentsActivity2 extends BaseFragmentContainerActivity {
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_container;
    }

    @Override
    protected void handleFragment() {
        Intent intent = getIntent();
        fragmentManager
                .beginTransaction()
                .add(R.id.container, OrderHasPaymentsFragment2.newInstance((List) intent.getSerializableExtra("flag")))
                .commitAllowingStateLoss();
    }
}
