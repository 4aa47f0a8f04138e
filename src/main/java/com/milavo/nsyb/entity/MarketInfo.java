/*
 * A read-only pair of market id and market name, both held as strings.
 */
package com.milavo.nsyb.entity;

/**
 * 市场信息
 */
public class MarketInfo {
    private String id;//市场id
    private String marketName;//市场名称

    public String getId() {
        return id;
    }

    public String getMarketName() {
        return marketName;
    }
}
