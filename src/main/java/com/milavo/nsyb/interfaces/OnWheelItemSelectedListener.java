/*
 * Reports a wheel selection by index and text; what carries one of the TYPE constants, which are
 * implicitly public static final.
 */
package com.milavo.nsyb.interfaces;

public interface OnWheelItemSelectedListener {
	
	final int TYPE_CARS = 0x01; //车源
	final int TYPE_GOODS = 0x02; //货源
	final int TYPE_PRICE = 0x03; //价格
	final int TYPE_LOADING_TIME = 0x04; //装车时间
	
	void onWheelItemSelected(int what, int index, String content);
}
