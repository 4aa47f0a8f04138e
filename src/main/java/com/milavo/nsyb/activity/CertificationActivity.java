/*
 * Identity-certification screen with two swipeable tabs, personal and enterprise, inside a
 * ViewPager. onCreate removes the window title, inflates the layout, gives the pager a
 * MyPagerAdapter, binds the PagerSlidingTabStrip to that pager and then styles the strip. The
 * adapter creates each tab's fragment on first request and keeps it in an activity field. The back
 * text closes the screen.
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
import android.widget.RadioGroup;
import android.widget.TextView;

import com.milavo.nsyb.R;
import com.milavo.nsyb.base.BaseFragment;
import com.milavo.nsyb.fragment.EnterpriseCertificationFragment;
import com.milavo.nsyb.fragment.PersonalAuthenticationFragment;
import com.milavo.nsyb.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 身份认证
 *
 */
public class CertificationActivity extends FragmentActivity implements View.OnClickListener {

    private RadioGroup radioGroup;
    private TextView tvBack;
    BaseFragment fragment1, fragment2;

    private PersonalAuthenticationFragment personFragment;

    private EnterpriseCertificationFragment enterpriseFragment;
    private PagerSlidingTabStrip tabs;
    private DisplayMetrics dm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_blance_subsidies);
        // Display metrics are used by setTabsValue to turn dp and sp into pixels; for example, at
        // density 2.0 the 4dp indicator becomes 8px.
        dm = getResources().getDisplayMetrics();
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tvBack = (TextView) findViewById(R.id.tv_subsidies_back);
        // The adapter is set before the strip is bound, so the pager already has its page count
        // and titles when setViewPager reads them.
        pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        tabs.setViewPager(pager);
        setTabsValue();
        tvBack.setOnClickListener(this);
    }

    /**
     * 对PagerSlidingTabStrip的各项属性进行赋值。
     */
    private void setTabsValue() {
        // 设置Tab是自动填充满屏幕的
        tabs.setShouldExpand(true);
        // 设置Tab的分割线是透明的
        tabs.setDividerColor(Color.TRANSPARENT);
        // 设置Tab底部线的高度
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        // 设置Tab Indicator的高度
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm));
        // 设置Tab标题文字的大小
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
        // 设置Tab Indicator的颜色
        tabs.setIndicatorColor(Color.parseColor("#5C9237"));
        // 设置选中Tab文字的颜色
        tabs.setSelectedTextColor(Color.parseColor("#5C9237"));
        // 取消点击Tab时的背景色
        tabs.setTabBackground(0);
    }

    /**
     * Serves two pages whose count and titles come from the titles array. getItem creates each
     * fragment only once and caches it in personFragment or enterpriseFragment, so repeated calls
     * for a position return the same instance.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        private final String[] titles = {"个人认证", "企业认证"};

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
            Fragment fragment = null;
            switch (position) {
                case 0:
                    if (personFragment == null) {
                        personFragment = new PersonalAuthenticationFragment();
                    }
                    fragment = personFragment;
                    break;
                case 1:
                    if (enterpriseFragment == null) {
                        enterpriseFragment = new EnterpriseCertificationFragment();
                    }
                    fragment = enterpriseFragment;
                    break;
                // Not reached in practice, since getCount limits positions to 0 and 1.
                default:
                    break;
            }
            return fragment;
        }
    }

    List<BaseFragment> fragments = new ArrayList<>();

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
