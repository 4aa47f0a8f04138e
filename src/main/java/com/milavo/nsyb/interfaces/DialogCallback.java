/*
 * Two no-argument callbacks, one for a dialog's positive choice and one for its negative.
 */
package com.milavo.nsyb.interfaces;

public interface DialogCallback {

	void positiveCallBack();

	void negativeCallBack();
}
