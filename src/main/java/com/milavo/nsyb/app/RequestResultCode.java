/*
 * Pairs each constant with a fixed int code; toString returns that code as decimal text, for
 * example "3".
 */
package com.milavo.nsyb.app;

public enum RequestResultCode {
	OrderConfirmActivity(1),
	PopActivity(3);

	private int nCode;

	private RequestResultCode(int _nCode) {
		this.nCode = _nCode;
	}

	@Override
	public String toString() {
		return String.valueOf(this.nCode);
	}

	public int getValue() {
		return nCode;
	}
}
