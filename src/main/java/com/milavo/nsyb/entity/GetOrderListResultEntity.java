/*
 * One page of orders with their goods: currentPage and hasNextPage drive loading of the next page,
 * and recordCount gives the overall total.
 */
package com.milavo.nsyb.entity;

import java.util.List;

/**
 * 订单列表分页结果
 */
public class GetOrderListResultEntity {
    private int currentPage;//当前页
    private int recordCount;//总记录数
    private boolean hasNextPage;//是否有下一页
    private List<OrderItemContainGoodsEntity> recordList;//订单列表

    public int getCurrentPage() {
        return currentPage;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public List<OrderItemContainGoodsEntity> getRecordList() {
        return recordList;
    }
}
