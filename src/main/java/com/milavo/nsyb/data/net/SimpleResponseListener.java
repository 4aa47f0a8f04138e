/*
 * Splits results into two callbacks: status 0 passes the payload to onSuccess, while a non-zero
 * status or a transport error becomes an ErrorMsg passed to onError.
 */
package com.milavo.nsyb.data.net;

import com.android.volley.VolleyError;
import com.milavo.nsyb.R;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.util.componentcontrol.AppUtils;

public abstract class SimpleResponseListener<T> extends ResponseListener<T> {

	public abstract void onSuccess(T object);

	public abstract void onError(ErrorMsg errorMsg);

	@Override
	public void onResponse(ResultBean<T> result) {
		if (result.getStatusCode() == 0) {
			onSuccess(result.getObject());
		} else {
			ErrorMsg errorMsg = new ErrorMsg();
			errorMsg.statusCode = result.getStatusCode();
			errorMsg.message = result.getMsg();
			onError(errorMsg);
		}
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		// super still fills errorMsg, but the message sent to onError comes from string resources
		// instead.
		super.onErrorResponse(error);
		ErrorMsg errorMsg = new ErrorMsg();
		// Integer.MAX_VALUE marks a transport failure, so callers can tell it apart from the
		// server's status codes.
		errorMsg.statusCode = Integer.MAX_VALUE;
		if (!AppUtils.isNetworkAvailable()) {
			errorMsg.message = AppUtils.getString(R.string.network_un_available);
			onError(errorMsg);
		} else {
			errorMsg.message = AppUtils.getString(R.string.get_data_error);
			onError(errorMsg);
		}
	}

	public static class ErrorMsg {
		public int statusCode;
		public String message;
	}

}
