/*
 * Adds nothing to UMSsoHandler beyond a public no-argument constructor.
 */
package com.milavo.nsyb.wxapi;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 新浪微博的SSO授权处理器，由ShareUtil设置到友盟分享配置中
 */
public class MySinaSsoHandler extends UMSsoHandler {

	public MySinaSsoHandler() {
		super();
	}
}
