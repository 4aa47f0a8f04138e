/*
 * Requests one page of contacts of a given type for a user. The caller sets userId, type and page
 * number, and getRequestMap sends them with the page size.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取联系人列表（分页）
 */
public class GetContactListRequestBean extends RequestBean {

    /** 用户id */
    private String userId = "";
    /** 联系人类型：1 供应商，2 采购商 */
    private String type = "";
    /** 页码 */
    private String pageNum = "1";
    /** 每页条数 */
    private String pageSize = "10";

    @Override
    public Map<String, String> getRequestMap() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        // type is passed through as text with no check, so a value other than "1" or "2" reaches
        // the server unchanged.
        map.put("type", type);
        // pageNum starts at "1" and is sent as given; pageSize has no setter, so every request
        // asks for "10" rows per page.
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        return map;
    }

    @Override
    public String getRequestUrl() {
        return Urls.GET_CONTACT_LIST;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }
}
