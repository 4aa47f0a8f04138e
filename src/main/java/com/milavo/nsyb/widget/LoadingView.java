/*
 * A footer row for paged lists that shows a spinner with a loading label, a failure label, an
 * all-loaded label, or nothing at all. Each public setter records one of four private states and
 * redraws through initView. The row starts in the default state, which hides it.
 */
package com.milavo.nsyb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milavo.nsyb.R;

public class LoadingView extends LinearLayout {
	private static final int STATE_DEFAULT = 0;
	private static final int STATE_LOADING = STATE_DEFAULT + 1;
	private static final int STATE_LOADED_ALL = STATE_DEFAULT + 2;
	private static final int STATE_LOAD_FAIL = STATE_DEFAULT + 3;

	private ProgressBar mProgressBar;
	private TextView mTvLabel;
	private int mState;

	public LoadingView(Context context) {
		super(context);
		init();
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.loading_view, this);
		mProgressBar = (ProgressBar) this.findViewById(R.id.load_pb);
		mTvLabel = (TextView) this.findViewById(R.id.tv_label);
		mState = STATE_DEFAULT;
		initView();
	}

	public void setInit() {
		mState = STATE_DEFAULT;
		initView();
	}

	public void setLoadFail() {
		mState = STATE_LOAD_FAIL;
		initView();
	}

	public void setShowLoading() {
		mState = STATE_LOADING;
		initView();
	}

	public void setShowLoadedAll() {
		mState = STATE_LOADED_ALL;
		initView();
	}

	/**
	 * Only this method touches the child views. The default state hides the whole row without
	 * changing the label, which keeps its last text.
	 */
	private void initView() {
		if (mState == STATE_LOAD_FAIL) {
			this.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
			mTvLabel.setText(R.string.failed_load);
		} else if (mState == STATE_LOADING) {
			this.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
			mTvLabel.setText(R.string.loading);
		} else if (mState == STATE_LOADED_ALL) {
			this.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
			mTvLabel.setText(R.string.loaded_all);
		} else {
			this.setVisibility(View.GONE);
		}
	}
}
