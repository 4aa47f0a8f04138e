/*
 * Drives a search screen that shows stored search history as tappable entries and, once a search
 * runs, replaces that list with a two-tab pager of goods and shops results. A search can start
 * from the right button, the keyboard's search or Enter action, or a tapped history entry; each
 * path calls onSearch. onSearch moves the keyword to the front of the history, saves the list
 * through SPreferenceUtils, redraws the entries and sends the keyword in a local ACTION_SEARCH
 * broadcast. initView binds every view field and loads mSearchList, so it must run before any
 * handler; onActivityCreated calls it after onCreateView has set rootView.
 */
package com.milavo.nsyb.fragment;

import android.app.Dialog;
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
import com.milavo.nsyb.dialog.CallDialog;
import com.milavo.nsyb.util.componentcontrol.SoftInputWindowUtils;
import com.milavo.nsyb.widget.TabPageIndicator;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 搜索页面
 */
public class SearchGoodsFragment extends BaseFragment implements View.OnClickListener, TextView.OnEditorActionListener {
    private static final String TAG = SearchGoodsFragment.class.getSimpleName();

    /**
     * Sent through LocalBroadcastManager on each search, with the keyword in the "args" extra.
     * SearchPreciseGoodsFragment declares the same string, so a receiver registered for it gets
     * searches from both screens.
     */
    public static final String ACTION_SEARCH = "com.milavo.nsyb.ACTION_SEARCH";

    private EditText et_keyword;
    private TextView tv_left_back;
    private View rootView;

    private View layout_recently_search;
    private LinearLayout flow_layout;
    private View tv_clear_search_history;

    /**
     * Newest first with no duplicates, because onSearch removes an existing copy before addFirst.
     * It mirrors the list stored through SPreferenceUtils.
     */
    private LinkedList<String> mSearchList;
    /**
     * Holds the last searched keyword, which may be empty and is null before the first search. The
     * pager adapter reads it when it builds a page, and each broadcast sends it.
     */
    private String mKeyword;
    private GoodsSearchFragment mGoodsFragment;
    private ShopsSearchFragment mShopsFragment;

    /**
     * Sets the pager's page count and the size of mTabTitles. getItem maps position 0 to goods and
     * every other position to shops.
     */
    private static final int NUMBER = 2;

    private ViewPager view_pager;
    private ArrayList<String> mTabTitles;
    /**
     * True while the result pager is visible. showSearchLayout changes visibility only when this
     * switches from false to true, and a tap on the keyword field resets it.
     */
    private boolean isShowSearchLayout = false;

    private TabPageIndicator indicator;
    private View searchHistoryTitleView;

    public static SearchGoodsFragment newInstance() {
        return new SearchGoodsFragment();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_search_goods_2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cloned inflater applies the StyledIndicators theme so the TabPageIndicator in this
        // layout takes that style. getContentLayoutId names the same layout.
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
        et_keyword.setOnClickListener(this);
        et_keyword.setOnEditorActionListener(this);

        layout_recently_search = rootView.findViewById(R.id.layout_recently_search);
        //历史搜索清空按钮
        tv_clear_search_history = rootView.findViewById(R.id.tv_clear_search_history);
        tv_clear_search_history.setOnClickListener(this);
        //历史搜索标题
        searchHistoryTitleView = rootView.findViewById(R.id.layout_search_history_title);

        flow_layout = (LinearLayout) rootView.findViewById(R.id.flow_layout);
        // The stored history may be null, so an empty list is used instead. Copying into a
        // LinkedList gives onSearch its addFirst.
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
        // The pages hang off the hosting activity's fragment manager, so context must be a
        // FragmentActivity for this cast to succeed.
        SearchFragmentPagerAdapter searchPagerAdapter = new SearchFragmentPagerAdapter(((FragmentActivity) context).getSupportFragmentManager());
        view_pager.setAdapter(searchPagerAdapter);
        indicator.setViewPager(view_pager);
        // The tabs and pager start hidden, and showSearchLayout reveals them on the first search.
        indicator.setVisibility(View.GONE);
        view_pager.setVisibility(View.GONE);

    }

    //搜索历史布局
    private void setHistoryLayout() {
        // Rebuilds from scratch each time so removed or reordered entries leave no stale views
        // behind.
        flow_layout.removeAllViews();

        layout_recently_search.setVisibility(mSearchList.size() == 0 ? View.GONE : View.VISIBLE);
        for (final String str : mSearchList) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_search_history, flow_layout, false);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_content.setText(str);
            // Tapping an entry copies its text into the field and searches it, which also moves it
            // to the front of the history.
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
        // The title and clear button use the same size check as the history block. After a clear,
        // for example, size 0 hides all three.
        if (mSearchList.size() != 0) {
            searchHistoryTitleView.setVisibility(View.VISIBLE);
            tv_clear_search_history.setVisibility(View.VISIBLE);
        } else {
            tv_clear_search_history.setVisibility(View.GONE);
            searchHistoryTitleView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: back closes the keyboard and finishes the activity, the right
        // button searches the typed text, clear asks for confirmation, and a tap on the field
        // returns to the history view.
        if (v.getId() == R.id.left_btn) {
            SoftInputWindowUtils.closeKeybord(tv_left_back, context);
            activity.finish();
        } else if (v.getId() == R.id.right_btn) {
            String keyword = et_keyword.getText().toString();
            // Passes the text on even when it is empty; onSearch then skips the history but still
            // shows the results and broadcasts.
            onSearch(keyword);
        } else if (v.getId() == R.id.tv_clear_search_history) {
            // The history is cleared only on the positive button, and each button dismisses the
            // dialog itself.
            final CallDialog callDialog = new CallDialog(context);
            callDialog.show();
            callDialog.setContent(R.string.confirm_delete_all_search_history);
            callDialog.setPositiveButtonListener(new CallDialog.PositiveButtonListener() {
                @Override
                public void OnPositiveButtonClickListener(Dialog dialog) {
                    callDialog.dismiss();
                    mSearchList.clear();
                    // Stores a fresh empty list so the saved value matches the cleared
                    // mSearchList.
                    SPreferenceUtils.getInstance().setSourceOfGoodGoodsSearchHistory(new ArrayList<String>());

                    setHistoryLayout();
                }
            }).setNegativeButtonListener(new CallDialog.NegativeButtonListener() {
                @Override
                public void OnNegativeButtonClickListener(Dialog dialog) {
                    callDialog.dismiss();
                }
            });
        } else if (v.getId() == R.id.et_keyword) {
            // Shows the history container without checking mSearchList; setHistoryLayout is the
            // method that applies the empty check.
            layout_recently_search.setVisibility(View.VISIBLE);
            view_pager.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
            // Reset so that the next search brings the pager back.
            isShowSearchLayout = false;
        }
    }

    private void onSearch(String keyword) {
        mKeyword = keyword;
        // 历史
        if (!TextUtils.isEmpty(keyword)) {
            if (mSearchList.contains(keyword)) {
                mSearchList.remove(keyword);
            }
            mSearchList.addFirst(keyword);
            SPreferenceUtils.getInstance().setSourceOfGoodGoodsSearchHistory(mSearchList);

            // 历史记录
            flow_layout.removeAllViews();
            for (final String str : mSearchList) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_search_history, flow_layout, false);
                TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
                tv_content.setText(str);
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

            if (mSearchList.size() != 0) {
                searchHistoryTitleView.setVisibility(View.VISIBLE);
                tv_clear_search_history.setVisibility(View.VISIBLE);
            } else {
                tv_clear_search_history.setVisibility(View.GONE);
                searchHistoryTitleView.setVisibility(View.GONE);
            }
        }

        // Runs after the history update and hides the history container the first time the results
        // are shown.
        showSearchLayout();

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        Intent searchIntent = new Intent(ACTION_SEARCH);
        // Uses the same "args" key that getItem puts into each page's arguments.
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
        // Matches the keyboard's search action or an Enter key event. The event can be null for
        // editor actions, hence the null check. Returning true consumes the action.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            String keyword = et_keyword.getText().toString();
            onSearch(keyword);
            return true;
        }
        return false;
    }

    /**
     * Creates the two result pages lazily and keeps each in a field, so repeated getItem calls for
     * a position return the same instance.
     */
    private class SearchFragmentPagerAdapter extends FragmentPagerAdapter {

        public SearchFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            if (position == 0) {
                if (mGoodsFragment == null) {
                    mGoodsFragment = new GoodsSearchFragment();

                }
                fragment = mGoodsFragment;
            } else {
                if (mShopsFragment == null) {
                    mShopsFragment = new ShopsSearchFragment();
                }
                fragment = mShopsFragment;
            }
            // Each call replaces the page's arguments with the current mKeyword.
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
            // The position runs from 0 to NUMBER - 1, matching the two titles added in initView.
            return mTabTitles.get(position);
        }
    }

}
