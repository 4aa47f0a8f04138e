/*
 * One-method callback that a dialog calls when its confirm action is taken.
 */
package com.milavo.nsyb.interfaces;

public interface OnConfirmClickListener {
	
	/**
	 * value取决于实际所用到的Dialog，可以是按钮本身的View，也可以是其他
	 */
	void onConfirmClickListener(Object value);
	
}
