/*
 * Shows a search page with a keyword box, a newest-first search history loaded from
 * SPreferenceUtils and saved again in onStop, and a two-tab pager for goods and shop results. The
 * first search hides the history and reveals the tabs for the rest of the page's life. Every
 * search sets mKeyword, which the adapter puts into each fragment's arguments when it creates it,
 * and broadcasts the keyword locally under ACTION_SEARCH with the "args" extra. History entries
 * are drawn as tappable chips that repeat their search.
 */
package com.milavo.nsyb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.milavo.nsyb.R;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.data.sp.SPreferenceUtils;
import com.milavo.nsyb.fragment.GoodsSearchFragment;
import com.milavo.nsyb.fragment.ShopsSearchFragment;
import com.milavo.nsyb.widget.FlowLayout;
import com.milavo.nsyb.widget.TabPageIndicator;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SearchActivity extends BaseActivity {
	
	/**
	 * Local broadcast action carrying each search keyword in the "args" extra, sent through
	 * LocalBroadcastManager.
	 */
	public final static String ACTION_SEARCH = "com.milavo.nsyb.ACTION_SEARCH";
	
	/**
	 * Page count of the adapter; it must match the two titles added in initView, since
	 * getPageTitle indexes mTabTitles by position.
	 */
	private static final int NUMBER = 2;
	private EditText et_keyword;
	private FlowLayout flow_layout;
	private View layout_recently_search;
	/**
	 * Ordered newest first; LinkedList gives addFirst and removal by value.
	 */
	private LinkedList<String> mSearchList;
	private String mKeyword; 	// 查询关键字
	private View tv_clear_search_history;
	/**
	 * Becomes true on the first search and never returns to false, so the history panel is not
	 * shown again on this page.
	 */
	private boolean isShowSearchLayout = false;
	private ViewPager view_pager;
	private TabPageIndicator indicator;

	private ArrayList<String> mTabTitles;

	private GoodsSearchFragment mGoodsFragment;

	private ShopsSearchFragment mShopsFragment;
	@Override
	protected void initTitleBar() {
		titleBar.setVisibility(View.GONE);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_search;
	}

	@Override
	protected void initView() {
		findViewById(R.id.left_btn).setOnClickListener(this);
		findViewById(R.id.right_btn).setOnClickListener(this);
		et_keyword = (EditText) findViewById(R.id.et_keyword);
		layout_recently_search = findViewById(R.id.layout_recently_search);
		tv_clear_search_history = findViewById(R.id.tv_clear_search_history);
		tv_clear_search_history.setOnClickListener(this);
		
		flow_layout = (FlowLayout) findViewById(R.id.flow_layout);
		
		
		// 设置搜索历史
		List<String> pHistorys = SPreferenceUtils.getInstance().getProductSearchHistory();
		// A null stored history gives an empty list, so later add and clear calls never meet null.
		if(pHistorys!=null)
			mSearchList = new LinkedList<>(pHistorys);
		else
			mSearchList = new LinkedList<>();
		setHistoryLayout();
		
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		view_pager = (ViewPager) findViewById(R.id.view_pager);
		
		mTabTitles = new ArrayList<>(NUMBER);
		mTabTitles.add(mContext.getString(R.string.goods));
		mTabTitles.add(mContext.getString(R.string.shops));
		view_pager.setAdapter(new SearchFragmentPagerAdapter(getSupportFragmentManager()));		
		indicator.setViewPager(view_pager);
		
		// Tabs stay hidden until showSearchLayout runs on the first search.
		indicator.setVisibility(View.GONE);
		view_pager.setVisibility(View.GONE);
		
	}

	@Override
	protected void initData() {
		
	}
	
	private void setHistoryLayout(){
		// Rebuilds every chip from scratch so the chips follow the list order after any change.
		flow_layout.removeAllViews();
		for(final String history:mSearchList){
			TextView textView = (TextView) LayoutInflater.from(mContext).inflate(
					R.layout.item_search_history, flow_layout, false);
			textView.setText(history);
			textView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Editable text = et_keyword.getText();
					// Puts the chosen entry into the box before searching, so the box and the
					// results show the same keyword.
					text.clear();
					text.append(history);
					onSearch(history);
				}
			});
			flow_layout.addView(textView);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.left_btn) {
			finish();
		} else if (v.getId() == R.id.right_btn) {
			String keyword = et_keyword.getText().toString();
			onSearch(keyword);
		} else if (v.getId() == R.id.tv_clear_search_history) {
			// Clears only in memory and on screen; the emptied list reaches preferences in onStop.
			mSearchList.clear();
			setHistoryLayout();
		} 
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Persists on every stop, so history changes made on this page survive after it is left.
		SPreferenceUtils.getInstance().setProductSearchHistory(mSearchList);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void onSearch(String keyword) {
		mKeyword = keyword;
		showSearchLayout();
		// An empty keyword still switches to results and is broadcast but is not recorded. A
		// repeated keyword moves to the front: history [a, b, c] and search "c" give [c, a, b].
		if (!TextUtils.isEmpty(keyword)) {
			if (mSearchList.contains(keyword)) {
				mSearchList.remove(keyword);
			}
			mSearchList.addFirst(keyword);
		}
		
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(mContext);
		Intent intent = new Intent(ACTION_SEARCH);
		// mKeyword is also read by getItem, so a fragment created later starts with the latest
		// keyword.
		intent.putExtra("args", mKeyword);
		lbm.sendBroadcast(intent);
	}
	
	private void showSearchLayout(){
		// The body runs only once per page.
		if(!isShowSearchLayout){
			isShowSearchLayout = true;
			layout_recently_search.setVisibility(View.GONE);
			view_pager.setVisibility(View.VISIBLE);
			indicator.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}
	
	private class SearchFragmentPagerAdapter extends FragmentPagerAdapter {  
	      
	    public SearchFragmentPagerAdapter(FragmentManager fm) {  
	        super(fm);  
	    }  
	   
	    @Override  
        public Fragment getItem(int position) {
	    	// 初始化Fragment
	    	Fragment fragment;
	    	// Position 0 is goods and any other position is shops; each fragment is created once
	    	// and reused from its field.
	    	if(position==0){
	    		if(null==mGoodsFragment)
	    			mGoodsFragment = new GoodsSearchFragment();
	    		fragment = mGoodsFragment;
	    	}else {
	    		if(null==mShopsFragment)
	    			mShopsFragment = new ShopsSearchFragment();
	    		fragment = mShopsFragment;
			}
	    	
	    	// 传递参数
	    	Bundle args = new Bundle();
	    	// The keyword current at creation time; keywords searched afterwards are sent through
	    	// the ACTION_SEARCH broadcast.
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
