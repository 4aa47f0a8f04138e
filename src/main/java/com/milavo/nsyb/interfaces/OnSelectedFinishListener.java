/*
 * Receives a province, a city and a county together, as three strings.
 */
package com.milavo.nsyb.interfaces;

public interface OnSelectedFinishListener {
	
	void onSelectedFinish(String province, String city, String county);

}
