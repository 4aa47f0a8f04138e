/*
 * Provides a reusable title bar with three optional slots: a left view, a centered title and a
 * right view. Every constructor routes through initLayout, so the inflated child views exist
 * before any setter is called. All three slots start hidden. Each text setter writes the text and
 * also makes its slot visible, so a screen shows only the slots it fills. Click listeners go on
 * the left and right containers rather than on their text views, so the whole area of each slot
 * responds to taps.
 */
package com.milavo.nsyb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavo.nsyb.R;

/**
 * TiTleBar
 */
public class TitleBar extends LinearLayout {
	
	private Context mContext;
	private View leftView;
	
	private TextView titleTx;
	private TextView leftTv;
	
	private View  rightView;
	private TextView  rightTv;
	
	public TextView getLeftTv() {
		return leftTv;
	}

	public TextView getRightTv() {
		return rightTv;
	}
	
	/**
	 * Only the cached reference changes; later setRightText calls write into the given TextView,
	 * while visibility still toggles the inflated rightView container.
	 */
	public void setRightTv(TextView rightTv) {
		this.rightTv = rightTv;
	}

	public View getRightView() {
		return rightView;
	}
	
	public TextView getTitleTx() {
		return titleTx;
	}
	
	public TitleBar(Context context) {
		super(context);
		this.initLayout(context);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initLayout(context);
	}

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initLayout(context);
	}

	private void initLayout(Context context) {
		this.mContext = context;
		// Passing this as the root attaches the layout's children directly to this bar, which is
		// what lets initViews find them with findViewById; it must run first.
		LayoutInflater.from(this.mContext).inflate(R.layout.title_bar, this);
		initViews();
	}

	private void initViews(){
		//左边视图
		this.leftView = findViewById(R.id.titlebar_layout_left);
		this.leftTv = (TextView) findViewById(R.id.titlebar_tv_left);
		// The left slot stays hidden until one of the setLeftText overloads makes it visible.
		this.leftView.setVisibility(GONE);
		
		//右边视图
		this.rightView = findViewById(R.id.titlebar_layout_right);
		this.rightTv = (TextView) findViewById(R.id.titlebar_tv_right);
		this.rightView.setVisibility(GONE);
		
		//标题
		this.titleTx = (TextView) findViewById(R.id.title);
		this.titleTx.setVisibility(GONE);
	}

	public void setLeftText(int leftTextId) {
		this.leftTv.setText(leftTextId);
		this.leftView.setVisibility(VISIBLE);
	}

	public void setLeftText(String leftText) {
		this.leftTv.setText(leftText);
		this.leftView.setVisibility(VISIBLE);
	}

	public void setLeftClickEvent(View.OnClickListener listener) {
		// Setting a listener does not change visibility, so a slot without text stays hidden even
		// though it has a handler.
		this.leftView.setOnClickListener(listener);
	}

	public void setTitle(int titleId) {
		this.titleTx.setText(titleId);
		this.titleTx.setVisibility(VISIBLE);
	}

	public void setTitle(String title) {
		this.titleTx.setText(title);
		this.titleTx.setVisibility(VISIBLE);
	}

	public void setRightText(int rightTextId) {
		this.rightTv.setText(rightTextId);
		this.rightView.setVisibility(VISIBLE);
	}
	
	/**
	 * This is the only method here that hides the right slot again after a setRightText call has
	 * shown it.
	 */
	public void setRightVisible(boolean isVisible) {
		if(isVisible){
			this.rightView.setVisibility(VISIBLE);
		}else{
			this.rightView.setVisibility(GONE);
		}
		
	}
	
	public View getRightImg(){
		// The view is looked up on every call rather than cached, and findViewById returns null if
		// the inflated layout has no view with this id.
		return findViewById(R.id.icon_add);
	}

	public void setRightText(String rightText) {
		this.rightTv.setText(rightText);
		this.rightView.setVisibility(VISIBLE);
	}

	public void setRightClickEvent(View.OnClickListener listener) {
		this.rightView.setOnClickListener(listener);
	}
}
