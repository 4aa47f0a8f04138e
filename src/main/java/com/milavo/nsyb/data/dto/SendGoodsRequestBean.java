/*
 * Holds a freight posting (both places, cargo, date, vehicle, price, contact and the goods or
 * orders chosen) and flattens it into a string map for the endpoint in Urls.DELIVER_GOODS. Fields
 * prefixed s_ describe the sending side and f_ the receiving side, and each is sent under its own
 * field name. All values are strings that default to empty, so a field never set is still sent as
 * an empty value. UpdateSendGoodsRequestBean extends this class, reuses this map and adds its own
 * keys.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 发布（异地）装车信息
 */
public class SendGoodsRequestBean extends RequestBean {

    /** 用户id */
    private String memberId = "";
    /** 发货地省id */
    private String s_provinceId = "";
    /** 发货地市id */
    private String s_cityId = "";
    /** 发货地区县id */
    private String s_areaId = "";
    /** 发货地详细地址 */
    private String s_detailed_address = "";
    /** 收货地省id */
    private String f_provinceId = "";
    /** 收货地市id */
    private String f_cityId = "";
    /** 收货地区县id */
    private String f_areaId = "";
    /** 收货地详细地址 */
    private String f_detailed_address = "";
    /** 货物类型 */
    private String goodsType = "";
    /** 总重量（吨） */
    private String totalWeight = "";
    /** 总体积（立方米） */
    private String totalSize = "";
    /** 发货日期 yyyy-MM-dd */
    private String sendDate = "";
    /** 发货时间段 */
    private String sendDateType = "";
    /** 车型 */
    private String carType = "";
    /** 运费，空为面议 */
    private String price = "";
    /** 备注 */
    private String remark = "";
    /** 联系人 */
    private String contactName = "";
    /** 发货的商品或订单 */
    private String selectedList = "";
    /** 客户端类型 */
    private final String clients = "5";

    /**
     * Makes a fresh mutable HashMap on each call with twenty keys, one per field; the subclass
     * depends on getting a map it can add to and overwrite, e.g. it replaces "clients" after this
     * method has put "5".
     */
    @Override
    public Map<String, String> getRequestMap() {
        Map<String, String> map = new HashMap<>();
        map.put("memberId", memberId);
        map.put("s_provinceId", s_provinceId);
        map.put("s_cityId", s_cityId);
        map.put("s_areaId", s_areaId);
        map.put("s_detailed_address", s_detailed_address);
        map.put("f_provinceId", f_provinceId);
        map.put("f_cityId", f_cityId);
        map.put("f_areaId", f_areaId);
        map.put("f_detailed_address", f_detailed_address);
        map.put("goodsType", goodsType);
        map.put("totalWeight", totalWeight);
        map.put("totalSize", totalSize);
        map.put("sendDate", sendDate);
        map.put("sendDateType", sendDateType);
        map.put("carType", carType);
        map.put("price", price);
        map.put("remark", remark);
        map.put("contactName", contactName);
        map.put("selectedList", selectedList);
        // clients is final at "5" and has no setter; a subclass can still send another value by
        // putting the same key afterwards, because HashMap.put replaces the earlier entry.
        map.put("clients", clients);
        return map;
    }

    @Override
    public String getRequestUrl() {
        return Urls.DELIVER_GOODS;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setS_provinceId(String s_provinceId) {
        this.s_provinceId = s_provinceId;
    }

    public void setS_cityId(String s_cityId) {
        this.s_cityId = s_cityId;
    }

    public void setS_areaId(String s_areaId) {
        this.s_areaId = s_areaId;
    }

    public void setS_detailed_address(String s_detailed_address) {
        this.s_detailed_address = s_detailed_address;
    }

    public void setF_provinceId(String f_provinceId) {
        this.f_provinceId = f_provinceId;
    }

    public void setF_cityId(String f_cityId) {
        this.f_cityId = f_cityId;
    }

    public void setF_areaId(String f_areaId) {
        this.f_areaId = f_areaId;
    }

    public void setF_detailed_address(String f_detailed_address) {
        this.f_detailed_address = f_detailed_address;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    /**
     * Weight and volume are stored as text and sent unchanged, so no number format or range is
     * checked here; a value like "12.5" goes out exactly as set.
     */
    public void setTotalWeight(String totalWeight) {
        this.totalWeight = totalWeight;
    }

    public void setTotalSize(String totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * The date is not parsed or matched against yyyy-MM-dd; whatever string is set is what the
     * request carries.
     */
    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public void setSendDateType(String sendDateType) {
        this.sendDateType = sendDateType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    /**
     * selectedList is a single string, so a list of goods or orders has to be encoded by the
     * caller before it is set.
     */
    public void setSelectedList(String selectedList) {
        this.selectedList = selectedList;
    }
}
