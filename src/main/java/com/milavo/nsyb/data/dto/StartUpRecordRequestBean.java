/*
 * Carries the device and app details reported after start-up and turns them into a request to
 * Urls.START_UP that reports needing encryption. Callers set the member id, device identifiers,
 * model and memory figures, version and channel strings, and the isLogin flag. system and appType
 * are fixed at construction and have getters only. getRequestMap sends all fourteen keys on every
 * call, whether or not they were set.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动后上传数据请求参数
 */
public class StartUpRecordRequestBean extends RequestBean {
    //登录id
    private String memberId;
    //UUID
    private String UUID = "";
    //MEID
    private String MEID = "";
    //IMEI
    private String IMEI = "";
    //ICCID
    private String ICCID = "";
    //手机型号
    private String cellphoneModel = "";
    //手机运行内存
    private String cellphoneRAM = "";
    //手机存储内存
    private String cellphoneROM = "";
    
    //手机系统
    private final String system;
    //注册渠道来源
    private String appChannel = "";
    //手机系统版本
    private String systemVersion = "";
    //程序版本号
    private String appVersion = "";
    
    //是否为第一次登陆的用户
    private String isLogin;
    //程序类型
    private final String appType;
    
    /**
     * The only place system and appType are assigned. Both are final and set to "2", so every
     * instance sends the same two values.
     */
    public StartUpRecordRequestBean() {
    	system = "2";
    	appType = "2";
	}

    
    @Override
	public Map<String, String> getRequestMap() {
    	Map<String,String> map = new HashMap<String, String>();
    	
    	// memberId and isLogin have no default, so they go out as null values until set. The other
    	// settable fields start as "" and go out empty.
    	map.put("memberId", memberId);
    	map.put("UUID", UUID);
    	map.put("MEID", MEID);
    	map.put("IMEI", IMEI);
    	map.put("ICCID", ICCID);
    	map.put("cellphoneModel", cellphoneModel);
    	map.put("cellphoneRAM", cellphoneRAM);
    	map.put("cellphoneROM", cellphoneROM);
    	
    	// system and appType come from the constructor and cannot be changed afterwards, because
    	// they have no setters.
    	map.put("system", system);
    	map.put("systemVersion", systemVersion);
    	map.put("appVersion", appVersion);
    	map.put("appChannel", appChannel);
    	map.put("isLogin", isLogin);
    	map.put("appType", appType);
		return map;
	}

	@Override
	public boolean needToEncrypt() {
		// Always true, the same as for the precise goods search request.
		return true;
	}

	@Override
	public String getRequestUrl() {
		return Urls.START_UP;
	}


	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getUUID() {
		return UUID;
	}

	/**
	 * The parameter is named uUID, so a plain assignment reaches the field without needing this;
	 * the other identifier setters follow the same pattern.
	 */
	public void setUUID(String uUID) {
		UUID = uUID;
	}

	public String getMEID() {
		return MEID;
	}

	public void setMEID(String mEID) {
		MEID = mEID;
	}

	public String getIMEI() {
		return IMEI;
	}

	public void setIMEI(String iMEI) {
		IMEI = iMEI;
	}

	public String getICCID() {
		return ICCID;
	}

	public void setICCID(String iCCID) {
		ICCID = iCCID;
	}

	public String getCellphoneModel() {
		return cellphoneModel;
	}

	public void setCellphoneModel(String cellphoneModel) {
		this.cellphoneModel = cellphoneModel;
	}

	public String getCellphoneRAM() {
		return cellphoneRAM;
	}

	public void setCellphoneRAM(String cellphoneRAM) {
		this.cellphoneRAM = cellphoneRAM;
	}

	public String getCellphoneROM() {
		return cellphoneROM;
	}

	public void setCellphoneROM(String cellphoneROM) {
		this.cellphoneROM = cellphoneROM;
	}

	public String getSystemVersion() {
		return systemVersion;
	}

	public void setSystemVersion(String systemVersion) {
		this.systemVersion = systemVersion;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getAppChannel() {
		return appChannel;
	}

	public void setAppChannel(String appChannel) {
		this.appChannel = appChannel;
	}

	public String getIsLogin() {
		return isLogin;
	}

	public void setIsLogin(String isLogin) {
		this.isLogin = isLogin;
	}


	public String getSystem() {
		return system;
	}


	public String getAppType() {
		return appType;
	}

}
