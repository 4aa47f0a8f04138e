/*
 * Holds a goods shipment order and maps it to the parameter names posted to Urls.DELIVER_GOOD. The
 * fields keep the s_/f_ naming of the same-city form, but getRequestMap renames them on the way
 * out. Start fields get an s prefix and finish fields an e prefix; useCarTime becomes sendDate,
 * needCarType becomes carType and contactName becomes shipperName. Region names, weight, size,
 * shipper mobile, the two detail strings and selectedList are sent only when non-empty; the rest
 * are always put, null included. Building the map also writes "0" back into price when price is
 * empty.
 */
package com.milavo.nsyb.data.dto;

import android.text.TextUtils;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

public class SendGoodRequestBean extends RequestBean{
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
	private String s_areaName;
	private String s_cityName;
	private String s_detail;
	private String s_lat;
	private String s_lng;
	private String useCarTime;
	private String selectedList;
	/**
	 * needCarType and carLength default to "-1" and sendGoodsType to "1", so the carType,
	 * carLength and sendGoodsType keys always carry a value even if never set.
	 */
	private String needCarType = "-1";
	private String carLength = "-1";
	private String sendGoodsType = "1";
	private String shipperMobile;
	
	private String totalWeight = "";
	private String totalSize = "";
	/**
	 * price starts at "0", and getRequestMap resets it to "0" if a caller set it to null or "".
	 */
	private String price = "0";
	private String remark = "";
	private String s_detailed_address = "";
	private String f_detailed_address = "";
	 
	/**
	 * Defaults to "", so an unset start province fails the isEmpty check and no sProvinceName key
	 * is sent.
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
	 * Private, so clients can only be set from inside this class; the map posts the literal "5"
	 * under clients regardless.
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
	
	public String getCarLength() {
		return carLength;
	}
	public void setCarLength(String carLength) {
		this.carLength = carLength;
	}
	
	
	public String getSendGoodsType() {
		return sendGoodsType;
	}
	public void setSendGoodsType(String sendGoodsType) {
		this.sendGoodsType = sendGoodsType;
	}
	public String getShipperMobile() {
		return shipperMobile;
	}
	public void setShipperMobile(String shipperMobile) {
		this.shipperMobile = shipperMobile;
	}
	@Override
	public Map<String, String> getRequestMap() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("memberId", memberId);
		// Region names are optional: null or "" leaves out the key. For example, an empty
		// s_areaName gives no sAreaName key, while sDetail, sLng and sLat below are always put.
		if(!TextUtils.isEmpty(s_provinceName))
			map.put("sProvinceName", s_provinceName);
		if(!TextUtils.isEmpty(s_cityName))
			map.put("sCityName", s_cityName);
		if(!TextUtils.isEmpty(s_areaName))
			map.put("sAreaName", s_areaName);
		// sDetail takes s_detailed_address, while s_detail is sent further down as
		// sDetailedAddress. The finish side pairs eDetail with f_detailed_address and
		// eDetailedAddress with f_detail in the same way.
		map.put("sDetail", s_detailed_address);
		map.put("sLng", s_lng);
		map.put("sLat", s_lat);
		if(!TextUtils.isEmpty(f_provinceName))
			map.put("eProvinceName", f_provinceName);
		if(!TextUtils.isEmpty(f_cityName))
			map.put("eCityName", f_cityName);
		if(!TextUtils.isEmpty(f_areaName))
			map.put("eAreaName", f_areaName);
		map.put("eDetail", f_detailed_address);
		map.put("eLng", f_lng);
		map.put("eLat", f_lat);
		map.put("goodsType", goodsType);
		if(!TextUtils.isEmpty(totalWeight))
			map.put("totalWeight", totalWeight);
		if(!TextUtils.isEmpty(totalSize))
			map.put("totalSize", totalSize);
		map.put("sendDate", useCarTime);
		map.put("sendGoodsType", sendGoodsType);
		map.put("carType", needCarType);
		map.put("carLength", carLength);
		// This changes the field, not only the map: after a build, getPrice returns "0" in place
		// of a null or empty price, so the freight key is never null or empty.
		if(TextUtils.isEmpty(price))
			price = "0";
		map.put("freight", price);
		map.put("shipperName", contactName);
		if(!TextUtils.isEmpty(shipperMobile))
			map.put("shipperMobile", shipperMobile);
		// clients is always "5", whatever the clients field holds.
		map.put("clients", "5");
		
		// Both keys are left out when their source string is null or empty.
		if(!TextUtils.isEmpty(s_detail))
			map.put("sDetailedAddress", s_detail);
		if(!TextUtils.isEmpty(f_detail))
			map.put("eDetailedAddress", f_detail);
		
		if(!TextUtils.isEmpty(selectedList)) {
			map.put("selectedList", selectedList);
		}
		// remark is always present and is "" unless set.
		map.put("remark", remark);
		return map;
	}
	@Override
	public String getRequestUrl() {
		return Urls.DELIVER_GOOD;
	}

}
