/*
 * Looks up buyer details for a member id and passes the first match to a caller callback.
 * confirmInfo builds a listener that checks the status code and shows toasts for an empty list, a
 * non-zero status or a transport failure. It then hands off to sendClientInfosRequest, which wraps
 * the id in a ClientInfoBean, posts it through MapRequest and adds it to the shared Volley queue.
 * The result arrives later in the listener, asynchronously, not in the caller's frame.
 */
package com.milavo.nsyb.data.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.data.dto.ClientInfoBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.util.componentcontrol.AppUtils;
import com.milavo.nsyb.util.componentcontrol.ListUtils;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;

import java.util.List;

public class CommRequtstClient {

    /**
     * Called only when the lookup returns status 0 and at least one record.
     */
    public interface AfterGetClient {
        void doAfterGetClient(ClientInfoBean bean);
    }

    /**
     * Serves both as the log tag and as the Volley request tag, so pending lookups can be
     * cancelled together with the queue's cancel-by-tag.
     */
    private static final String TAG = "ClientInfo";

    /**
     * 接受传的memberId,去后台取对应的买家信息
     *
     */
    public static void confirmInfo(String memberId, final Context context, final AfterGetClient afterGetClient) {
        ResponseListener<List<ClientInfoBean>> responseListener = new ResponseListener<List<ClientInfoBean>>() {
            @Override
            public void onResponse(ResultBean<List<ClientInfoBean>> result) {
                // Status 0 means success; any other code falls through to the toast branch, which
                // prefers the server's message when one is present.
                if (result.getStatusCode() == 0) {
                    List<ClientInfoBean> clientInfoList = result.getObject();
                    if (!ListUtils.isEmpty(clientInfoList)) {
                        // Only the first record is used; any further entries are ignored.
                        ClientInfoBean clientInfoBean = clientInfoList.get(0);
                        String name = clientInfoList.get(0).getRealName();
                        String phone = clientInfoList.get(0).getMobile();
                        Log.e(TAG, "姓名: " + name);
                        Log.e(TAG, "手机号: " + phone);
                        afterGetClient.doAfterGetClient(clientInfoBean);
                    } else {
                        ToastUtil.showShortToast(context, "没有该二维码对应的买家信息");

                    }
                } else {// 请求失败 也就没有数据
                    ToastUtil.showShortToast(context, TextUtils.isEmpty(result.getMsg()) ? "无法识别此信息" : result.getMsg());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // The inherited errorMsg is still filled in by super, but the toasts below use
                // their own text, chosen by whether the network is reachable.
                super.onErrorResponse(error);
                if (!AppUtils.isNetworkAvailable(context)) {
                    ToastUtil.showShortToast(context, R.string.network_un_available);
                } else {
                    ToastUtil.showShortToast(context, "未知错误，请稍候再试");
                }
            }
        };
        sendClientInfosRequest(memberId, responseListener, context);
    }

    /**
     * The URL and whether the body is encrypted come from ClientInfoBean's RequestBean methods,
     * which MapRequest's constructor reads.
     */
    public static void sendClientInfosRequest(String memberId, ResponseListener<List<ClientInfoBean>> responseListener, Context context) {
        ClientInfoBean requestBean = new ClientInfoBean();
        requestBean.setMemberId(memberId);
        MapRequest<List<ClientInfoBean>> request_detailsinfo = new MapRequest<List<ClientInfoBean>>(requestBean, responseListener) {
            @Override
            protected TypeToken<ResultBean<List<ClientInfoBean>>> getTypeToken() {
                return new TypeToken<ResultBean<List<ClientInfoBean>>>() {
                };
            }
        };
        request_detailsinfo.setTag(TAG);
        VolleySingleton.getInstance().addToRequestQueue(request_detailsinfo);
    }
}
