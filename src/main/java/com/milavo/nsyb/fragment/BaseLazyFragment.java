/*
 * Adds visibility callbacks to a support Fragment used as a pager page. onActivityCreated and the
 * first true hint from setUserVisibleHint each call initPrepare; whichever comes second fires
 * onFirstUserVisible, so view setup and first visibility can arrive in either order. After that,
 * hints, onResume and onPause route to onUserVisible and onUserInvisible, each gated by one-shot
 * flags. Subclasses supply the layout and view setup, and the showToast helpers pass the stored
 * mToast to ToastUtil and keep the Toast it returns.
 */
package com.milavo.nsyb.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.milavo.nsyb.util.componentcontrol.ToastUtil;

/**
 * 懒加载Fragment基类：放在ViewPager里时，页面第一次对用户可见才调用onFirstUserVisible，
 * 之后每次可见/不可见分别调用onUserVisible/onUserInvisible。
 */
public abstract class BaseLazyFragment extends Fragment implements View.OnClickListener {

	protected Context mContext;
	protected View rootView;

	protected Toast mToast;

	/**
	 * Each flag starts true and is cleared once, so its branch runs only for the first event of
	 * its kind in this instance's life.
	 */
	private boolean isFirstResume = true;
	private boolean isFirstVisible = true;
	private boolean isFirstInvisible = true;
	/** 视图和Activity都已创建好 */
	private boolean isPrepared;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a layout ID of 0 nothing is inflated and rootView stays null, so initViewsAndEvents
		// must not rely on it in that case.
		if (getContentViewLayoutID() != 0) {
			rootView = inflater.inflate(getContentViewLayoutID(), container, false);
			return rootView;
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViewsAndEvents();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initPrepare();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first resume is covered by onFirstUserVisible.
		if (isFirstResume) {
			isFirstResume = false;
			return;
		}
		if (getUserVisibleHint()) {
			onUserVisible();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unlike onResume, the first pause is not skipped, so a visible page gets onUserInvisible
		// on every pause.
		if (getUserVisibleHint()) {
			onUserInvisible();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			if (isFirstVisible) {
				isFirstVisible = false;
				// A fragment that never receives a true visible hint, such as one shown outside a
				// pager, never reaches onFirstUserVisible.
				initPrepare();
			} else {
				onUserVisible();
			}
		} else {
			// The pager hides every page once before it shows one; that first call is not a
			// user leaving the page.
			if (isFirstInvisible) {
				isFirstInvisible = false;
			} else {
				onUserInvisible();
			}
		}
	}

	/**
	 * onFirstUserVisible runs on the second of the two calls: one from onActivityCreated, one
	 * from the first visible hint, whichever comes last.
	 */
	private synchronized void initPrepare() {
		if (isPrepared) {
			onFirstUserVisible();
		} else {
			isPrepared = true;
		}
	}

	/**
	 * 子类处理各自的点击，调用super时这里不做任何事
	 */
	@Override
	public void onClick(View v) {
	}

	protected void showToast(int resId) {
		Toast toast = ToastUtil.createCustomLayout(mContext, resId);
		mToast = ToastUtil.show(mToast, toast);
	}

	protected void showToast(String message) {
		Toast toast = ToastUtil.createCustomLayout(mContext, message);
		mToast = ToastUtil.show(mToast, toast);
	}

	/** 布局ID */
	protected abstract int getContentViewLayoutID();

	/** 视图创建后初始化控件和事件，rootView已可用 */
	protected abstract void initViewsAndEvents();

	/** 第一次对用户可见，适合加载数据 */
	protected abstract void onFirstUserVisible();

	/** 再次对用户可见 */
	protected abstract void onUserVisible();

	/** 对用户不可见 */
	protected abstract void onUserInvisible();

	/** 需要显示加载状态的View，子类没有时返回null */
	protected abstract View getLoadingTargetView();
}
