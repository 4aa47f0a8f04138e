/*
 * Lets a GridView grow to the full height of all its rows instead of scrolling, by measuring it
 * with an almost unlimited AT_MOST height.
 */
package com.milavo.nsyb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 展开全部条目的GridView，用于嵌套在ScrollView或列表条目里
 */
public class ExpandGridView extends GridView {

	public ExpandGridView(Context context) {
		super(context);
	}

	public ExpandGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpandGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The top two MeasureSpec bits hold the mode, so the size is shifted right by two; AT_MOST
		// with this size makes GridView measure every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
