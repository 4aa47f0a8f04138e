/*
 * Supplies the five tabs of the home pager. Each fragment is created the first time its position
 * is requested and kept in a map keyed by position, so later requests return the same instance.
 */
package com.milavo.nsyb.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.milavo.nsyb.data.net.Urls;
import com.milavo.nsyb.fragment.GoodsFragment;
import com.milavo.nsyb.fragment.MoreFragment;
import com.milavo.nsyb.fragment.OrderFragment;
import com.milavo.nsyb.fragment.ReceptionFragment;
import com.milavo.nsyb.fragment.SourceFragment;

import java.util.LinkedHashMap;
import java.util.Map;

public class HomeMainPagerAdapter extends FragmentPagerAdapter {

    private Map<Integer,Fragment> tabFragments = new LinkedHashMap<>();

    public HomeMainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment = tabFragments.get(i);
        if (fragment == null){
            switch (i){
                case 0:
                    fragment = new OrderFragment();
                    break;
                case 1:
                    fragment = new GoodsFragment();
                    break;
                case 2:
                    fragment = SourceFragment.newInstance(Urls.ORIGIN_GOOD_GOODS);
                    break;
                case 3:
                    fragment = new ReceptionFragment();
                    break;
                case 4:
                    fragment = new MoreFragment();
                    break;
            }
            tabFragments.put(i,fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 5;
    }
}
