/*
 * Shows subsidies on two swipeable pages with a tab strip above them. onCreate hides the window
 * title, sets the layout, gives the ViewPager a MyPagerAdapter, binds the strip to that pager, and
 * then styles the strip. The adapter creates each page's fragment on first request and keeps it in
 * this activity's fields, so each page reuses one instance. The back text closes the screen.
 */
package com.milavo.nsyb.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.milavo.nsyb.R;
import com.milavo.nsyb.fragment.SubsidiesFragment;
import com.milavo.nsyb.fragment.WithoutSubsidiesFragment;
import com.milavo.nsyb.widget.PagerSlidingTabStrip;

/**
 * 补贴：已发补贴 / 未发补贴两页
 */
public class BlanceSubsidiesActivity extends FragmentActivity implements View.OnClickListener {

    private PagerSlidingTabStrip tabs;
    private DisplayMetrics dm;

    private SubsidiesFragment subsidiesFragment;
    private WithoutSubsidiesFragment withoutSubsidiesFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_blance_subsidies);
        // The metrics are kept for setTabsValue, which uses them to turn dp and sp sizes into
        // pixels.
        dm = getResources().getDisplayMetrics();
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        TextView tvBack = (TextView) findViewById(R.id.tv_subsidies_back);
        pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // The pager gets its adapter before the strip is bound, since the strip's tab titles come
        // from the adapter's getPageTitle.
        tabs.setViewPager(pager);
        setTabsValue();
        tvBack.setOnClickListener(this);
    }

    /**
     * 对PagerSlidingTabStrip的各项属性进行赋值。
     */
    private void setTabsValue() {
        tabs.setShouldExpand(true);
        tabs.setDividerColor(Color.TRANSPARENT);
        // Sizes are converted with the screen density. For example, at density 3 the 1dp underline
        // is 3px and the 4dp indicator is 12px.
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm));
        // The text size uses the sp unit, so it also follows the user's font scale. The int cast
        // truncates: 16sp at a scale of 2.75 gives 44px.
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
        tabs.setIndicatorColor(Color.parseColor("#5C9237"));
        tabs.setSelectedTextColor(Color.parseColor("#5C9237"));
        tabs.setTabBackground(0);
    }

    /**
     * Page 0 lists subsidies already paid (status "1"), page 1 those not paid yet (status "0").
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * This array also fixes the page count through getCount, so adding a page needs both a
         * title here and a case in getItem.
         */
        private final String[] titles = {"已发补贴", "未发补贴"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions other than 0 and 1 fall through to default and return null; getCount keeps
            // the pager from asking for them.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    // The fragment is created once and kept in the activity's field, so later
                    // calls for the same position return the same instance.
                    if (subsidiesFragment == null) {
                        subsidiesFragment = new SubsidiesFragment();
                    }
                    fragment = subsidiesFragment;
                    break;
                case 1:
                    if (withoutSubsidiesFragment == null) {
                        withoutSubsidiesFragment = new WithoutSubsidiesFragment();
                    }
                    fragment = withoutSubsidiesFragment;
                    break;
                default:
                    break;
            }
            return fragment;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_subsidies_back:
                finish();
                break;

            default:
                break;
        }
    }
}
