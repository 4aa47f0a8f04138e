/*
 * Runs the same history-and-results search screen for precise quotes, with a pager that switches
 * between PreciseGoodsSearchFragment and PreciseShopsSearchFragment. It reads and writes the same
 * stored history list through SPreferenceUtils and sends the same ACTION_SEARCH broadcast as
 * SearchGoodsFragment, so keywords searched here show up there too. The right button blocks an
 * empty keyword with a toast, while the keyboard action passes it on. Clearing the history takes
 * effect at once. onSearch saves the new order without redrawing the entries; the list is rebuilt
 * from mSearchList the next time the keyword field is tapped.
 */
package com.milavo.nsyb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavo.nsyb.R;
import com.milavo.nsyb.base.BaseFragment;
import com.milavo.nsyb.data.sp.SPreferenceUtils;
import com.milavo.nsyb.util.componentcontrol.SoftInputWindowUtils;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;
import com.milavo.nsyb.widget.TabPageIndicator;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 精准报价---搜索页面
 */
public class SearchPreciseGoodsFragment extends BaseFragment implements View.OnClickListener, TextView.OnEditorActionListener {
    private static final String TAG = SearchPreciseGoodsFragment.class.getSimpleName();

    /**
     * Has the same value as SearchGoodsFragment.ACTION_SEARCH, and each search sends it with the
     * keyword in the "args" extra.
     */
    public static final String ACTION_SEARCH = "com.milavo.nsyb.ACTION_SEARCH";

    private EditText et_keyword;
    private TextView tv_left_back;
    private View rootView;

    private View layout_recently_search;
    private LinearLayout flow_layout;
    private View tv_clear_search_history;

    /**
     * Newest first with no duplicates, and shared in storage with the other search screen's
     * history.
     */
    private LinkedList<String> mSearchList;
    private String mKeyword;
    private PreciseGoodsSearchFragment mGoodsFragment;
    private PreciseShopsSearchFragment mShopsFragment;

    private static final int NUMBER = 2;

    private ViewPager view_pager;
    private ArrayList<String> mTabTitles;
    /**
     * True while the result pager is visible. A tap on the keyword field resets it so the next
     * search shows the pager again.
     */
    private boolean isShowSearchLayout = false;

    private TabPageIndicator indicator;

    public static SearchPreciseGoodsFragment newInstance() {
        return new SearchPreciseGoodsFragment();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_search_goods_2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The StyledIndicators theme is applied through a cloned inflater so the TabPageIndicator
        // takes that style.
        LayoutInflater localInflater = inflater
                .cloneInContext(new ContextThemeWrapper(context, R.style.StyledIndicators));

        rootView = localInflater.inflate(R.layout.fragment_search_goods_2, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void initView() {
        tv_left_back = (TextView) rootView.findViewById(R.id.left_btn);
        tv_left_back.setOnClickListener(this);
        rootView.findViewById(R.id.right_btn).setOnClickListener(this);
        et_keyword = (EditText) rootView.findViewById(R.id.et_keyword);
        et_keyword.setOnEditorActionListener(this);
        et_keyword.setOnClickListener(this);

        layout_recently_search = rootView.findViewById(R.id.layout_recently_search);
        tv_clear_search_history = rootView.findViewById(R.id.tv_clear_search_history);
        tv_clear_search_history.setOnClickListener(this);

        flow_layout = (LinearLayout) rootView.findViewById(R.id.flow_layout);
        // The stored history may be null, so an empty list is used instead.
        List<String> searchHistories = SPreferenceUtils.getInstance().getSourceOfGoodGoodsSearchHistory();
        if (searchHistories != null) {
            mSearchList = new LinkedList<>(searchHistories);
        } else {
            mSearchList = new LinkedList<>();
        }
        setHistoryLayout();

        indicator = ((TabPageIndicator) rootView.findViewById(R.id.indicator));

        view_pager = (ViewPager) rootView.findViewById(R.id.view_pager);
        mTabTitles = new ArrayList<>(NUMBER);
        mTabTitles.add(getString(R.string.goods));
        mTabTitles.add(getString(R.string.shops));
        // Context must be a FragmentActivity, because the pages are attached to its fragment
        // manager.
        SearchFragmentPagerAdapter searchPagerAdapter = new SearchFragmentPagerAdapter(((FragmentActivity) context).getSupportFragmentManager());
        view_pager.setAdapter(searchPagerAdapter);
        indicator.setViewPager(view_pager);
        indicator.setVisibility(View.GONE);
        view_pager.setVisibility(View.GONE);

    }

    /**
     * Rebuilds every history entry from mSearchList and hides the container when the list is
     * empty. The title and clear button keep the visibility they already have.
     */
    private void setHistoryLayout() {
        flow_layout.removeAllViews();

        layout_recently_search.setVisibility(mSearchList.size() == 0 ? View.GONE : View.VISIBLE);
        for (final String str : mSearchList) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_search_history, flow_layout, false);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_content.setText(str);
            // Tapping an entry puts its text in the field and searches it, which moves it to the
            // front of the history.
            tv_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Editable edt = et_keyword.getText();
                    edt.clear();
                    edt.append(str);
                    onSearch(str);
                }
            });
            flow_layout.addView(view);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_btn) {
            SoftInputWindowUtils.closeKeybord(tv_left_back, context);
            activity.finish();
        } else if (v.getId() == R.id.right_btn) {
            String keyword = et_keyword.getText().toString();
            // Only this button rejects empty input; onEditorAction still calls onSearch with an
            // empty keyword.
            if (TextUtils.isEmpty(keyword)) {
                ToastUtil.showCenterShortToast(context, "请输入需要搜索的内容");
                return;
            }
            onSearch(keyword);
        } else if (v.getId() == R.id.tv_clear_search_history) {
            // Clears the memory list and the stored list together, then redraws so the container
            // hides.
            mSearchList.clear();
            SPreferenceUtils.getInstance().setSourceOfGoodGoodsSearchHistory(new ArrayList<String>());

            setHistoryLayout();
        } else if (v.getId() == R.id.et_keyword) {
            layout_recently_search.setVisibility(View.VISIBLE);
            view_pager.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
            isShowSearchLayout = false;
            // The rebuild here is what shows the order saved by onSearch, e.g. [b, a, c] after
            // searching b from [a, b, c].
            setHistoryLayout();
        }
    }

    private void onSearch(String keyword) {
        mKeyword = keyword;
        // Shows the results before updating the history, which is not redrawn here.
        showSearchLayout();
        // 历史记录
        if (!TextUtils.isEmpty(keyword)) {
            if (mSearchList.contains(keyword)) {
                mSearchList.remove(keyword);
            }
            mSearchList.addFirst(keyword);
            SPreferenceUtils.getInstance().setSourceOfGoodGoodsSearchHistory(mSearchList);
        }

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        Intent searchIntent = new Intent(ACTION_SEARCH);
        // The same "args" key that getItem uses for each page's arguments.
        searchIntent.putExtra("args", mKeyword);
        lbm.sendBroadcast(searchIntent);

    }

    private void showSearchLayout() {
        if (!isShowSearchLayout) {
            isShowSearchLayout = true;
            layout_recently_search.setVisibility(View.GONE);
            view_pager.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Accepts the keyboard search action or an Enter key event, with a null check because
        // editor actions may pass no event.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            String keyword = et_keyword.getText().toString();
            onSearch(keyword);
            return true;
        }
        return false;
    }

    private class SearchFragmentPagerAdapter extends FragmentPagerAdapter {

        public SearchFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            if (position == 0) {
                if (mGoodsFragment == null) {
                    mGoodsFragment = new PreciseGoodsSearchFragment();

                }
                fragment = mGoodsFragment;
            } else {
                if (mShopsFragment == null) {
                    mShopsFragment = new PreciseShopsSearchFragment();
                }
                fragment = mShopsFragment;
            }
            Bundle args = new Bundle();
            args.putString("args", mKeyword);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return NUMBER;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabTitles.get(position);
        }
    }

}
