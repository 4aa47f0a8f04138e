/*
 * A custom title bar inflated from a layout into itself, with a centre title, a hidden left button
 * and a hidden right area. Setters show the left button once text is given and change the title
 * text. Clicks on the left button pass through onClick to the listener set with
 * setOnClickLeftListener, while the right area takes its listener directly.
 */
package com.milavo.nsyb.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavo.nsyb.R;

public class HomeTitleBar extends LinearLayout implements View.OnClickListener{
	private View rightView;
	private TextView leftBtn;
	private TextView titleTx;
	private OnClickListener mLeftListener,mRightListener;
	private Context mContext;
	private  LinearLayout home_title_right=null;
	
	public TextView getTitle(){
		return titleTx;
	}
	
	public HomeTitleBar(Context context) {
		super(context);
		initLayout(context);

	}

	public HomeTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context);
	}

	public HomeTitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayout(context);

	}

	private void initLayout(Context context) {
		mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.home_title_bar, this);
		initViews();
	}
	
	private void initViews() {
		
		leftBtn = (TextView) findViewById(R.id.left_btn);
		// Both lookups use the same id, so rightView and home_title_right are one view.
		rightView = findViewById(R.id.home_title_right);
		home_title_right=(LinearLayout)findViewById(R.id.home_title_right);
		//默认情况下，左按钮即返回按钮不可见
		leftBtn.setVisibility(View.GONE);
		rightView.setVisibility(View.GONE);
		
		titleTx = (TextView) findViewById(R.id.title);
		titleTx.setVisibility(View.VISIBLE);
		
		// The bar itself is the first click listener of both views; onClick tells them apart by
		// object identity.
		leftBtn.setOnClickListener(this);
		rightView.setOnClickListener(this);
	}
	
	/************布局控制以及事件接口******************/
	
	
	/**
	 * 设置左侧按钮文字
	 * @param params
	 */
	public void setLeftBtnString(String params){
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setText(params);
	}
	
	/**
	 * 设置左侧按钮左边的图标
	 * @param drawableLeft
	 */
	public void setLeftBtnDrawableLeft(Drawable drawableLeft){
		// setCompoundDrawables draws the drawable with the bounds it already has, so they must be
		// set first or nothing shows.
		leftBtn.setCompoundDrawables(drawableLeft, null, null, null);
	}
		
	
	/**
	 * Both title setters make the title visible again in case it was hidden elsewhere.
	 */
	public void setTitle(int titleId) {
		titleTx.setText(titleId);
		titleTx.setVisibility(View.VISIBLE);

	}

	public void setTitle(String title) {
		titleTx.setText(title);
		titleTx.setVisibility(View.VISIBLE);

	}
	
	
	
	
	@Override
	public void onClick(View v) {
		if (v == leftBtn) {
			if (mLeftListener != null) {
				mLeftListener.onClick(v);
			}
		}else if (v == rightView) {
			if (mRightListener != null) {
				mRightListener.onClick(v);
			}
		}
	}
	
	/**
	 * 绑定右侧点击事件
	 * 
	 * @param listener
	 */
	public void setOnClickRightBtListener(View.OnClickListener listener) {
		// This replaces the bar as the right area's listener, so right-side clicks go straight to
		// the given listener and no longer pass through onClick.
		home_title_right.setOnClickListener(listener);
	}


	/**
	 * 绑定左侧点击事件
	 * 
	 * @param listener
	 */
	public void setOnClickLeftListener(View.OnClickListener listener) {
		// onClick calls it only while it is non-null, so null turns left-button clicks into
		// no-ops.
		this.mLeftListener = listener;
	}
	
	
	
	
}
