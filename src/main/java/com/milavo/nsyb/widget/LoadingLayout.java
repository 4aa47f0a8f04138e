/*
 * An overlay that shows a spinner while loading, or a message when loading failed or returned
 * nothing, and hides itself otherwise. It starts hidden, and callers move it through the public
 * state constants with setState. A tap on it reaches the error or empty listener only while that
 * state is current. The message defaults to the app's empty and failed strings and can be replaced
 * when each listener is registered.
 */
package com.milavo.nsyb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milavo.nsyb.R;

/**
 * 加载过程中或者加载失败时显示的布局</br>
 * <b>如需继续扩展，在布局文件中添加不同内容的布局，然后在setState里添加不同状态的处理方式即可</b>
 * 
 */
public class LoadingLayout extends FrameLayout {

	/**
	 * State codes run from 0 to 4; setState hides the layout for INIT and for any value outside
	 * this set.
	 */
	public static final int INIT = 0;
	public static final int LOADING = INIT + 1;
	public static final int LOAD_ERROR = INIT + 2;
	public static final int LOAD_EMPTY = INIT + 3;
	public static final int LOAD_FINISH = INIT + 4;

	private ProgressBar mPb;
	private TextView mTextView;

	private View.OnClickListener mOnClickErrorListener;
	private View.OnClickListener mOnClickEmptyListener;

	private int mEmptyStrId;
	private int mErrorStrId;

	private int mState;

	public LoadingLayout(Context context) {
		super(context);
		init();
	}

	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {

		inflate(getContext(), R.layout.layout_load, this);

		mPb = (ProgressBar) this.findViewById(R.id.load_pb);
		mTextView = (TextView) this.findViewById(R.id.load_tv_text);

		this.setVisibility(GONE);

		this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps in the INIT, LOADING or LOAD_FINISH states do nothing.
				if (mState == LOAD_ERROR && mOnClickErrorListener != null) {
					mOnClickErrorListener.onClick(v);
				} else if (mState == LOAD_EMPTY && mOnClickEmptyListener != null) {
					mOnClickEmptyListener.onClick(v);
				}
			}
		});

		mEmptyStrId = R.string.empty_content;
		mErrorStrId = R.string.load_failed;
	}

	public void setState(int state) {
		mState = state;
		if (mState == LOAD_ERROR) {
			this.setVisibility(View.VISIBLE);
			mPb.setVisibility(View.INVISIBLE);
			// A string id of 0 keeps whatever text the view already shows.
			if (mErrorStrId != 0)
				mTextView.setText(mErrorStrId);
			mTextView.setVisibility(View.VISIBLE);
		} else if (mState == LOAD_EMPTY) {
			this.setVisibility(View.VISIBLE);
			mPb.setVisibility(View.INVISIBLE);
			if (mEmptyStrId != 0)
				mTextView.setText(mEmptyStrId);
			mTextView.setVisibility(View.VISIBLE);
		} else if (mState == LOAD_FINISH) {
			this.setVisibility(View.GONE);
		} else if (mState == LOADING) {
			this.setVisibility(View.VISIBLE);
			mPb.setVisibility(View.VISIBLE);
			mTextView.setVisibility(View.INVISIBLE);
		} else
			this.setVisibility(View.GONE);
	}

	/**
	 * The id and listener are only stored; the new text appears at the next setState(LOAD_EMPTY).
	 */
	public void setOnLoadEmptyListener(int emptyStrId, View.OnClickListener l) {
		mEmptyStrId = emptyStrId;
		mOnClickEmptyListener = l;
	}

	public void setOnLoadErrorListener(int errorStrId, View.OnClickListener l) {
		mErrorStrId = errorStrId;
		mOnClickErrorListener = l;
	}

}
