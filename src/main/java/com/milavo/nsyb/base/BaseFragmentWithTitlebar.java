/*
 * Sets up the fragment's shared title bar. Either initTitleBar overload looks up the left, title
 * and right text views, wires the left view to finish the host activity and hide the soft
 * keyboard, and then sets the title text. The layout must contain views with the ids left_btn,
 * tv_title and right_btn.
 */
package com.milavo.nsyb.base;

import android.view.View;
import android.widget.TextView;

import com.milavo.nsyb.R;
import com.milavo.nsyb.util.componentcontrol.SoftInputWindowUtils;

public abstract class BaseFragmentWithTitlebar extends BaseFragment {

    protected TextView tv_left;
    protected TextView tv_title;
    protected TextView tv_right;



    protected void initTitleBar(String title) {
        initTitleView();
        tv_title.setText(title);
    }

    protected void initTitleBar(int resId) {

        // The views are looked up and the back click is wired even when the fragment is not added;
        // only the title text is skipped in that case.
        initTitleView();
        if (isAdded()) { //防止Fragment未加入到Activity中，调用getString出错
            tv_title.setText(getString(resId));
        }
    }

    private void initTitleView() {
        tv_left = (TextView) findViewById(R.id.left_btn);

        tv_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.finish();

                SoftInputWindowUtils.closeKeybord(tv_left,context);
            }

        });

        tv_title = (TextView) findViewById(R.id.tv_title);

        tv_right = (TextView) findViewById(R.id.right_btn);

    }

}
