/*
 * One page of paid orders for choosing what to ship: the page number, a next-page flag, and the
 * orders as OrderDetailsEntity items. All three fields are read-only.
 */
package com.milavo.nsyb.entity;

import java.util.List;

/**
 * 已付款订单分页结果（发货时选择单据）
 */
public class OrderEntity {
    private int currentPage;//当前页
    /**
     * A stored flag, not derived from currentPage or from the size of recordList.
     */
    private boolean hasNextPage;//是否有下一页
    private List<OrderDetailsEntity> recordList;//订单列表

    public int getCurrentPage() {
        return currentPage;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public List<OrderDetailsEntity> getRecordList() {
        return recordList;
    }
}
