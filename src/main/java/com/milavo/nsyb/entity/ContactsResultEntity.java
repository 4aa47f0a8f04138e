/*
 * One page of contacts: hasNextPage decides whether to request another page, and recordCount gives
 * the total across all pages.
 */
package com.milavo.nsyb.entity;

import java.util.List;

/**
 * 客户联系人分页结果
 */
public class ContactsResultEntity {
    private int recordCount;//总记录数
    private boolean hasNextPage;//是否有下一页
    private List<ContactEntity> recordList;//联系人列表

    public int getRecordCount() {
        return recordCount;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public List<ContactEntity> getRecordList() {
        return recordList;
    }
}
