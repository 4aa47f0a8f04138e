/*
 * Wraps a single image string in a one-key map, imageStr, posted to Urls.UPDATE_IMAGE_STRING; the
 * value is null until setImageStr is called.
 */
package com.milavo.nsyb.data.dto;

import com.milavo.nsyb.data.net.Urls;

import java.util.HashMap;
import java.util.Map;

public class UpdateImageRequestBean extends RequestBean{
	
	private String imageStr;
	
	public void setImageStr(String imageStr) {
		this.imageStr = imageStr;
	}

	@Override
	public Map<String, String> getRequestMap() {
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("imageStr", imageStr);
		return map;
	}

	@Override
	public String getRequestUrl() {
		return Urls.UPDATE_IMAGE_STRING;
	}
	
}
