/*
 * Builds a paged order search request and picks between two endpoints by whether a business id is
 * set.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

public class SearchOrderRequestBean extends RequestBean {
	private String businessId = "";
	private String searchStr = "";
	private String memberId = "";
	private int pageNum = 1;
	private int pageSize = 10;
	
	@Override
	public Map<String, String> getRequestMap() {
		Map<String, String> map = new HashMap<String, String>();
		// A null or "" businessId leaves the key out, matching the URL choice below. With the
		// defaults ("" businessId, page 1, size 10) the map is searchStr "", memberId "", pageNum
		// "1", pageSize "10", and it goes to SEARCH_PURCHASED_ORDER.
		if(businessId != null && !"".equals(businessId)) {
			map.put("businessId", businessId);
		}
		
		map.put("searchStr", searchStr);
		map.put("memberId", memberId);
		map.put("pageNum", String.valueOf(pageNum));
		map.put("pageSize", String.valueOf(pageSize));
		return map;
	}

	@Override
	public String getRequestUrl() {
		// with a business id, search that business's orders; otherwise the purchased orders
		return businessId != null && !"".equals(businessId) ? Urls.SEARCH_ORDER : Urls.SEARCH_PURCHASED_ORDER;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public void setSearchStr(String searchStr) {
		this.searchStr = searchStr;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	
}
