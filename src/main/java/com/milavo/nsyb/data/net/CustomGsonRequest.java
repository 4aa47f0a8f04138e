/*
 * Volley POST request that takes a ready form-parameter map and a URL, sends the map as the body,
 * and turns the reply into a ResultBean through Gson. Subclasses supply getTypeToken so the
 * generic payload type survives erasure. Parsing runs on Volley's worker thread in
 * parseNetworkResponse. The parsed bean then reaches the ResponseListener through onHandleResult,
 * while transport and parse failures go to its onErrorResponse.
 */
package com.milavo.nsyb.data.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.data.convert.GsonUtil;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.util.componentcontrol.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public abstract class CustomGsonRequest<T> extends Request<ResultBean<T>> {

    private static final String TAG = CustomGsonRequest.class.getSimpleName();
    private final ResponseListener<T> mListener;
    private final Map<String, String> param;
    private final String mUrl;

    public CustomGsonRequest(String url, Map<String, String> param, ResponseListener<T> listener) {
        // The listener is also passed as Volley's error listener, so one object receives both
        // outcomes.
        super(Method.POST, url, listener);
        mUrl = url;
        mListener = listener;
        this.param = param;
        LogUtil.d(url + "\t" + (param == null ? "" : param.toString()));
    }

    @Override
    protected Response<ResultBean<T>> parseNetworkResponse(NetworkResponse response) {
        try {
            // The bytes are decoded with the charset from the Content-Type header; Volley's parser
            // falls back to ISO-8859-1 when the header gives none.
            String json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            LogUtil.d(mUrl + "\t" + json);
            ResultBean<T> result = (ResultBean<T>) GsonUtil.convertToBean(json, getTypeToken().getType());
            return Response.success(result,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Both an unknown charset and malformed JSON become a ParseError, which
            // ResponseListener turns into its parse-failure message.
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(ResultBean<T> response) {
        mListener.onHandleResult(response);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return param;
    }

    protected abstract TypeToken<ResultBean<T>> getTypeToken();

}
