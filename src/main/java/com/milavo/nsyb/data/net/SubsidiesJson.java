/*
 * Requests one page of subsidy records for a business and parses it as a Pagination of
 * SubsidiesInfo. The plain form fields are posted through CustomGsonRequest on the shared Volley
 * queue.
 */
package com.milavo.nsyb.data.net;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.entity.Pagination;
import com.milavo.nsyb.entity.SubsidiesInfo;

import java.util.HashMap;

public class SubsidiesJson {

    public static void sendOrderInfoListRequest(int pageNum, String businessId, String subStatus, String pageSize, ResponseListener<Pagination<SubsidiesInfo>> orderInfoListener) {
        HashMap<String, String> param = new HashMap<>();
        param.put("businessId", businessId);
        // A null or empty status leaves the filter field out instead of sending an empty value.
        if (!TextUtils.isEmpty(subStatus)) {
            param.put("subStatus", subStatus);
        }

        // pageNum is converted here, while pageSize is passed on as the caller's string; for
        // example, page 2 with "10" sends pageNum=2 and pageSize=10.
        param.put("pageNum", String.valueOf(pageNum));
        param.put("pageSize", pageSize);

        CustomGsonRequest<Pagination<SubsidiesInfo>> request_orderinfo =
                new CustomGsonRequest<Pagination<SubsidiesInfo>>(
                        Urls.SUBSIDIES_STATE_NAME, param, orderInfoListener) {
                    @Override
                    protected TypeToken<ResultBean<Pagination<SubsidiesInfo>>> getTypeToken() {
                        return new TypeToken<ResultBean<Pagination<SubsidiesInfo>>>() {
                        };
                    }
                };

        VolleySingleton.getInstance().addToRequestQueue(request_orderinfo);
    }
}
