/*
 * Volley POST request built from a RequestBean, which supplies both the URL and the field map. The
 * map is either sent as is, or serialized to JSON, encrypted with DES3 and wrapped as a single
 * "param" field. When encryption is on, the reply body is decrypted before Gson parses it into a
 * ResultBean using the subclass's TypeToken. The isEncrypted flag set in the constructor links
 * request and response handling, so both directions use the same mode. Parsed results go to the
 * listener's onHandleResult and failures go to its onErrorResponse.
 */
package com.milavo.nsyb.data.net;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.data.convert.GsonUtil;
import com.milavo.nsyb.data.dto.RequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.util.componentcontrol.LogUtil;
import com.milavo.nsyb.util.security.DES3;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public abstract class MapRequest<T> extends Request<ResultBean<T>> {
    private static final String TAG = MapRequest.class.getSimpleName();
    private final ResponseListener mListener;
    private final Map<String, String> param;
    private final String mUrl;
    /**
     * Set once in a constructor and read again in parseNetworkResponse to decide whether to
     * decrypt the reply.
     */
    private boolean isEncrypted = false;

    public MapRequest(RequestBean requestBean, ResponseListener<T> listener) {
        super(Method.POST, requestBean.getRequestUrl(), listener);
        // SetRetryPolicy
        this.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 2.0f));

        mUrl = requestBean.getRequestUrl();
        mListener = listener;
        // In this constructor the bean's needToEncrypt alone decides the mode. When it is true,
        // the whole map becomes one JSON string, e.g. {"memberId":"7"}, and its encrypted form
        // becomes the value of "param".
        if (requestBean.needToEncrypt()) {
            isEncrypted = requestBean.needToEncrypt();

            LogUtil.e(GsonUtil.convertToString(requestBean.getRequestMap()));

            String encryptStr = DES3.encode(GsonUtil.convertToString(requestBean.getRequestMap()));
            Map<String, String> map = new HashMap();
            map.put("param", encryptStr);
            param = map;
        } else {
            param = requestBean.getRequestMap();
        }

        LogUtil.d(requestBean.getRequestUrl() + "\t" + (param == null ? "" : param.toString()));
    }

    /**
     * 是否需要加密版本
     *
     * @param requestBean
     * @param listener
     * @param isEncrypted 是否加密
     */
    public MapRequest(RequestBean requestBean, ResponseListener<T> listener, boolean isEncrypted) {
        // Unlike the other constructor, the caller's flag replaces the bean's needToEncrypt, so
        // the same bean can be sent plain or encrypted by choice.
        super(Method.POST, requestBean.getRequestUrl(), listener);
        // SetRetryPolicy
        this.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 2.0f));
        this.isEncrypted = isEncrypted;

        mUrl = requestBean.getRequestUrl();
        mListener = listener;
        if (isEncrypted) {

            LogUtil.e(GsonUtil.convertToString(requestBean.getRequestMap()));

            String encryptStr = DES3.encode(GsonUtil.convertToString(requestBean.getRequestMap()));
            Map<String, String> map = new HashMap();
            map.put("param", encryptStr);
            param = map;
        } else {
            param = requestBean.getRequestMap();
        }

        LogUtil.e(requestBean.getRequestUrl() + "\t" + (param == null ? "" : param.toString()));
    }

    @Override
    protected Response<ResultBean<T>> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));

            if (isEncrypted) {
                // The reply is decrypted only when the request was encrypted, so the server's
                // reply must use the same mode as the request.
                json = DES3.decode(json);
            }

            LogUtil.e(mUrl + "\t" + json);
            ResultBean<T> result = (ResultBean<T>) GsonUtil.convertToBean(json, getTypeToken().getType());
            return Response.success(result,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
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
        // Volley encodes this map as the form body; in encrypted mode it holds only the "param"
        // entry.
        return param;
    }

    protected abstract TypeToken<ResultBean<T>> getTypeToken();
}
