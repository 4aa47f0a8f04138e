/*
 * Holds the form for a same-city goods delivery and turns it into the string parameter map posted
 * to Urls.SAME_CITY_DELIVER_GOODS. Callers fill the start (s_) and finish (f_) location fields,
 * the goods details and the contact through the setters. The request layer then reads
 * getRequestMap and getRequestUrl through the RequestBean contract. Most fields are sent under
 * their own names even when null. totalSize, price, the two detailed addresses and selectedList
 * are left out when null or empty, and clients is sent as a fixed value.
 */
package com.milavo.nsyb.data.dto;

import android.text.TextUtils;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

public class SameCitySendGoodsRequestBean extends RequestBean{
	/**
	 * No default, so the clat key carries null until setClat is called; the same holds for every
	 * field here without an initializer.
	 */
	private String clat;
	private String clients;
	private String clng;
	private String contactName;
	private String f_areaName;
	private String f_cityName;
	private String f_detail;
	private String f_lat;
	private String f_lng;
	private String f_provinceName;
	private String goodsType;
	private String memberId;
	private String needCarType;
	private String s_areaName;
	private String s_cityName;
	private String s_detail;
	private String s_lat;
	private String s_lng;
	private String useCarTime;
	private String selectedList;
	
	/**
	 * These start as "" rather than null. The optional ones among them are therefore skipped by
	 * the isEmpty checks, while totalWeight and remark go out as "" when never set.
	 */
	private String totalWeight = "";
	private String totalSize = "";
	private String price = "";
	private String remark = "";
	private String s_detailed_address = "";
	private String f_detailed_address = "";
	 
	/**
	 * s_provinceName defaults to "" but f_provinceName defaults to null, so an unset start
	 * province is sent as an empty string and an unset finish province as null.
	 */
	private String s_provinceName = "";
	
	public String getSelectedList() {
		return selectedList;
	}
	public void setSelectedList(String selectedList) {
		this.selectedList = selectedList;
	}
    
	public String getClat() {
		return clat;
	}
	public void setClat(String clat) {
		this.clat = clat;
	}
	public String getClients() {
		return clients;
	}
	/**
	 * Private, so clients can only be set from inside this class; getRequestMap posts the literal
	 * "5" under clients whatever this field holds.
	 */
	private void setClients(String clients) {
		this.clients = clients;
	}
	public String getClng() {
		return clng;
	}
	public void setClng(String clng) {
		this.clng = clng;
	}
	public String getContactName() {
		return contactName;
	}
	public void setContactName(String contactName) {
		this.contactName = contactName;
	}
	public String getF_areaName() {
		return f_areaName;
	}
	public void setF_areaName(String f_areaName) {
		this.f_areaName = f_areaName;
	}
	public String getF_cityName() {
		return f_cityName;
	}
	public void setF_cityName(String f_cityName) {
		this.f_cityName = f_cityName;
	}
	public String getF_detail() {
		return f_detail;
	}
	public void setF_detail(String f_detail) {
		this.f_detail = f_detail;
	}
	public String getF_detailed_address() {
		return f_detailed_address;
	}
	public void setF_detailed_address(String f_detailed_address) {
		this.f_detailed_address = f_detailed_address;
	}
	public String getF_lat() {
		return f_lat;
	}
	public void setF_lat(String f_lat) {
		this.f_lat = f_lat;
	}
	public String getF_lng() {
		return f_lng;
	}
	public void setF_lng(String f_lng) {
		this.f_lng = f_lng;
	}
	public String getF_provinceName() {
		return f_provinceName;
	}
	public void setF_provinceName(String f_provinceName) {
		this.f_provinceName = f_provinceName;
	}
	public String getGoodsType() {
		return goodsType;
	}
	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}
	public String getMemberId() {
		return memberId;
	}
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
	public String getNeedCarType() {
		return needCarType;
	}
	public void setNeedCarType(String needCarType) {
		this.needCarType = needCarType;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getS_areaName() {
		return s_areaName;
	}
	public void setS_areaName(String s_areaName) {
		this.s_areaName = s_areaName;
	}
	public String getS_cityName() {
		return s_cityName;
	}
	public void setS_cityName(String s_cityName) {
		this.s_cityName = s_cityName;
	}
	public String getS_detail() {
		return s_detail;
	}
	public void setS_detail(String s_detail) {
		this.s_detail = s_detail;
	}
	public String getS_detailed_address() {
		return s_detailed_address;
	}
	public void setS_detailed_address(String s_detailed_address) {
		this.s_detailed_address = s_detailed_address;
	}
	public String getS_lat() {
		return s_lat;
	}
	public void setS_lat(String s_lat) {
		this.s_lat = s_lat;
	}
	public String getS_lng() {
		return s_lng;
	}
	public void setS_lng(String s_lng) {
		this.s_lng = s_lng;
	}
	public String getS_provinceName() {
		return s_provinceName;
	}
	public void setS_provinceName(String s_provinceName) {
		this.s_provinceName = s_provinceName;
	}
	public String getTotalSize() {
		return totalSize;
	}
	public void setTotalSize(String totalSize) {
		this.totalSize = totalSize;
	}
	public String getTotalWeight() {
		return totalWeight;
	}
	public void setTotalWeight(String totalWeight) {
		this.totalWeight = totalWeight;
	}
	public String getUseCarTime() {
		return useCarTime;
	}
	public void setUseCarTime(String useCarTime) {
		this.useCarTime = useCarTime;
	}


	@Override
	public Map<String, String> getRequestMap() {
		// A new HashMap on every call, so setter calls made after building do not change a map
		// already returned; HashMap accepts the null values that unset fields put into it.
		Map<String, String> map = new HashMap<String, String>();
		
		map.put("memberId", memberId);
		
		// clients is always "5", independent of the clients field.
		map.put("clients", "5");
		
		map.put("needCarType", needCarType);
		map.put("s_detail", s_detail);
		map.put("f_detail", f_detail);
		map.put("useCarTime", useCarTime);
		map.put("goodsType", goodsType);
		map.put("totalWeight", totalWeight);
		// TextUtils.isEmpty is true for both null and "", so either leaves out the totalSize key.
		// For example, totalSize "" produces no totalSize key, while totalWeight "" above is still
		// sent as an empty value.
		if(!TextUtils.isEmpty(totalSize)) {
			map.put("totalSize", totalSize);
		}
		
		if(!TextUtils.isEmpty(price)) {
			map.put("price", price);
		}
		
		// remark is always present and is "" unless set.
		map.put("remark", remark);
		if(!TextUtils.isEmpty(s_detailed_address)) {
			map.put("s_detailed_address", s_detailed_address);
		}
		if(!TextUtils.isEmpty(f_detailed_address)) {
			map.put("f_detailed_address", f_detailed_address);
		}
		// Coordinates and region names are put unconditionally, so an unset one appears as a key
		// with a null value.
		map.put("s_lng", s_lng);
		map.put("s_lat", s_lat);
		map.put("f_lng", f_lng);
		map.put("f_lat", f_lat);
		map.put("s_provinceName", s_provinceName);
		map.put("s_cityName", s_cityName);
		map.put("s_areaName", s_areaName);
		map.put("f_provinceName", f_provinceName);
		map.put("f_provinceName", f_provinceName);
		map.put("f_cityName", f_cityName);
		map.put("f_areaName", f_areaName);
		map.put("clat", clat);
		map.put("clng", clng);
		map.put("contactName", contactName);
		
		// selectedList is added only when it is non-null and non-empty.
		if(!TextUtils.isEmpty(selectedList)) {
			map.put("selectedList", selectedList);
		}
		return map;
	}
	@Override
	public String getRequestUrl() {
		// The endpoint is fixed; the map's content does not affect it.
		return Urls.SAME_CITY_DELIVER_GOODS;
	}

}
