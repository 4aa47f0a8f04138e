/*
 * A generic page of results, where T is the record type; PageDtoEntity extends it without changes.
 * All fields are read-only.
 */
package com.milavo.nsyb.entity;

import java.util.List;

/**
 * 分页数据
 *
 */
public class Pagination<T> {
	private int currentPage;//当前页
	private int pageCount;//总页数
	private int recordCount;//总记录数
	/**
	 * Stored, not computed: with currentPage 3 and pageCount 3, this still returns whatever value
	 * was supplied.
	 */
	private boolean hasNextPage;//是否有下一页
	/**
	 * Null unless it is filled from outside this class.
	 */
	private List<T> recordList;//当前页数据

	public int getCurrentPage() {
		return currentPage;
	}
	public int getPageCount() {
		return pageCount;
	}
	public int getRecordCount() {
		return recordCount;
	}
	public boolean isHasNextPage() {
		return hasNextPage;
	}
	public List<T> getRecordList() {
		return recordList;
	}
}
