/*
 * Sends imageStr as the only parameter to Urls.STRING_LOAD_IMAGE. Call setImageStr before
 * getRequestMap, which reads the field when it runs and puts null if the field is unset.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

public class ImageLoadRequestBean extends RequestBean {

	private String imageStr;
	
	public String getImageStr() {
		return imageStr;
	}

	public void setImageStr(String imageStr) {
		this.imageStr = imageStr;
	}

	@Override
	public Map<String, String> getRequestMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("imageStr", imageStr);
		return map;
	}

	@Override
	public String getRequestUrl() {
		return Urls.STRING_LOAD_IMAGE;
	}

}
