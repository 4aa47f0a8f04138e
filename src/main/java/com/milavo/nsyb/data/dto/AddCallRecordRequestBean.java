/*
 * Builds the parameters for recording a phone call made from the app. sysCode is always "3",
 * source and memberId are always sent, and the other three ids are added only when non-empty.
 * getRequestUrl points to the add-call-record endpoint.
 */
package com.milavo.nsyb.data.dto;

import android.text.TextUtils;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加拨打电话记录
 */
public class AddCallRecordRequestBean extends RequestBean{

    /** 渠道类别（必填，3:nysb-app） */
    private final String sysCode = "3";
    /** 来源（必填）
     *1:点击最新预售点击拨打
     *2:点击预售商品拨打
     *3:商家——预售点-点击详情页拨打电话
     *4:商家——预售点-点击电话按钮拨打电话
     *5:点击买家拨打电话
     *6:个人中心客服拨打电话
     *7:点击供应商
     10 我要采购-点击采购单商品拨打
     11 我要采购-渠道-点击电话按钮
     13 我要采购-点击电话按钮
     14 采购订单拨打客服电话
     15 报价订单拨打电话 */
    private String source;
    /** 采购商Id */
    private String memberId;
    /** B商家Id */
    private String b_memberId;
    /** 淘米宝点击供应商编码 */
    private String fromCode;
    /**
     * 数据业务Id
     * 来源为1时，传预售点Id
     * 来源为2时，传商品Id
     * 来源为3、4、7时，传商家Id
     * 来源为5时，传用户Id
     * 来源为6时，可不传
     * 来源为10采购单商品拨打、13采购点击电话  businessId传采购单Id；
     */
    private String businessId;

    @Override
    public Map<String, String> getRequestMap() {
        Map<String, String> map = new HashMap<>();
        map.put("sysCode", sysCode);
        // source and memberId go in even when never set, because HashMap accepts a null value.
        map.put("source", source);
        map.put("memberId", memberId);
        // TextUtils.isEmpty treats null and "" alike, so an unset or empty b_memberId leaves the
        // key out; the same holds for fromCode and businessId below.
        if (!TextUtils.isEmpty(b_memberId)) {
            map.put("b_memberId", b_memberId);
        }
        if (!TextUtils.isEmpty(fromCode)) {
            map.put("fromCode", fromCode);
        }
        // For example, source "6" with no businessId yields only sysCode, source and memberId.
        if (!TextUtils.isEmpty(businessId)) {
            map.put("businessId", businessId);
        }
        return map;
    }

    @Override
    public String getRequestUrl() {
        return Urls.ADD_CALL_RECORD;
    }

    public void setSource (String source) {
        this.source = source;
    }

    public void setMemberId (String memberId) {
        this.memberId = memberId;
    }

    public void setB_memberId (String b_memberId) {
        this.b_memberId = b_memberId;
    }

    public void setFromCode (String fromCode) {
        this.fromCode = fromCode;
    }

    public void setBusinessId (String businessId) {
        this.businessId = businessId;
    }
}
