/*
 * Adds a tap-to-clear icon to an EditText: the icon occupies the right compound-drawable slot only
 * while the field has focus, holds text and clearing is enabled. A finger release inside that
 * slot's horizontal band empties the field. The focus and text listeners registered in init keep
 * the icon in step with the content, and clearEnable overrides both. The view registers itself as
 * its own OnFocusChangeListener, so any other setOnFocusChangeListener call replaces it and stops
 * the focus-driven updates.
 */
package com.milavo.nsyb.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：获得焦点且有内容时右侧显示清除图标，点击图标清空内容。
 * 右侧图标取布局里的drawableRight，没有时用系统的清除图标。
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

	/** 右侧的清除图标 */
	private Drawable mClearDrawable;
	/**
	 * Cached focus state that onTextChanged reads, because the text callback has no focus
	 * argument.
	 */
	private boolean hasFoucs;
	/** 是否允许点击清除 */
	private boolean clearEnable = true;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Index 2 of getCompoundDrawables is the right-hand slot (order is left, top, right,
		// bottom), so a drawableRight from the layout becomes the clear icon.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		}
		// setCompoundDrawables draws with the drawable's own bounds, so without these intrinsic
		// bounds the icon would have zero size.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	/**
	 * 按下位置落在清除图标上时清空内容
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A non-null right drawable here means the icon is currently shown, so taps do nothing
		// while it is hidden.
		if (event.getAction() == MotionEvent.ACTION_UP && clearEnable && getCompoundDrawables()[2] != null) {
			// Only X is tested: the hit band lies between the right padding edge and the right
			// total-padding edge; e.g. width 500, total right padding 80, right padding 20 gives
			// 420 < x < 480.
			boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
					&& (event.getX() < ((getWidth() - getPaddingRight())));
			if (touchable) {
				// Emptying the text fires onTextChanged, which hides the icon again while the
				// field is focused.
				this.setText("");
			}
		}
		// The event still goes to EditText, so cursor placement and keyboard handling continue
		// after a clear.
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		this.hasFoucs = hasFocus;
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	/**
	 * 设置是否可以点击清除；不可清除时也不显示清除图标
	 */
	public void setOnClearEditTextClickEnable(boolean enable) {
		clearEnable = enable;
		if (!enable) {
			setClearIconVisible(false);
		}
	}

	protected void setClearIconVisible(boolean visible) {
		// The other three slots are passed back unchanged, so only the right drawable is swapped.
		Drawable right = (visible && clearEnable) ? mClearDrawable : null;
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right,
				getCompoundDrawables()[3]);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int count, int after) {
		// Unfocused text changes, such as setText from code, never show the icon.
		if (hasFoucs) {
			setClearIconVisible(s.length() > 0);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
