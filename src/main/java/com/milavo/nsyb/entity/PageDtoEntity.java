package com.milavo.nsyb.entity;

/**
 * 分页数据（与 Pagination 相同）
 *
 */
public class PageDtoEntity<T> extends Pagination<T> {
}
