/*
 * Wraps the social sharing SDK: a service instance is obtained, initShare then registers the
 * WeChat, WeChat moments, QQ, QZone and Sina handlers and sets per-platform share content,
 * openShare shows the share panel, and onActivityResult forwards single sign-on results. Callers
 * must keep this order on one service instance, and the context passed to initShare and openShare
 * must be an Activity because it is cast to one.
 */
package com.milavo.nsyb.util.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.milavo.nsyb.R;
import com.milavo.nsyb.util.componentcontrol.LogUtil;
import com.milavo.nsyb.wxapi.MySinaSsoHandler;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.HashMap;
import java.util.Map;

public class ShareUtil {
	
	private final static String key = "UMSocialService";

	private static final Map<String, UMSocialService> map = new HashMap<String, UMSocialService>();

	/**
	 * 获取分享实例
	 */
	public static UMSocialService getUmSocialService() {
		// Each call asks the factory for the service under the same descriptor string; what that
		// returns is left to the SDK.
		return UMServiceFactory
				.getUMSocialService("com.umeng.share");
	}

	/**
	 * 配置分享参数
	 * 
	 * @param mController
	 *            分享实例
	 * @param context
	 *            当前Activity
	 * @param imgurl
	 *            图片路径
	 * @param shareImgId
	 *            分享图片id
	 * @param shareContent
	 *            分享内容
	 * @param shareUrl
	 *            分享链接地址
	 */
	public static void initShare(UMSocialService mController, Context context,
			String imgurl, int shareImgId, String shareContent, String shareUrl) {
		LogUtil.e("imgurl="+imgurl+",shareUrl="+shareUrl+",content="+shareContent);
		// 设置sina sso handle
		mController.getConfig().setSsoHandler(new MySinaSsoHandler());

		// The text and link are joined with no separator.
		mController.setShareContent(shareContent + shareUrl);

		UMWXHandler wxHandler = new UMWXHandler(context, context.getResources()
				.getString(R.string.wx_app_id), context.getResources()
				.getString(R.string.wx_app_secret));

		wxHandler.addToSocialSDK();// 添加微信平台

		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(shareContent);
		weixinContent.setTitle(context.getResources().getString(R.string.app_name));
		weixinContent.setTargetUrl(shareUrl);
		// Each platform first gets the bundled image resource; a non-empty imgurl replaces it with
		// the remote image.
		weixinContent.setShareImage(new UMImage(context, shareImgId));

		if (!TextUtils.isEmpty(imgurl)) {
			weixinContent.setShareImage(new UMImage(context, imgurl));
		}
		mController.setShareMedia(weixinContent);

		// 设置朋友圈分享内容
		UMWXHandler wxCircleHandler = new UMWXHandler(context, context
				.getResources().getString(R.string.wx_app_id), context.getResources()
				.getString(R.string.wx_app_secret));

		CircleShareContent circleMedia = new CircleShareContent();
		
		circleMedia.setShareContent(shareContent);
		circleMedia.setTitle(context.getResources().getString(R.string.app_name));
		circleMedia.setShareImage(new UMImage(context, shareImgId));

		if (!TextUtils.isEmpty(imgurl)) {
			circleMedia.setShareImage(new UMImage(context, imgurl));
		}

		circleMedia.setTargetUrl(shareUrl);
		mController.setShareMedia(circleMedia);

		// Marked as moments before it is registered, so this second WeChat handler targets moments
		// rather than chats.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		// The cast throws ClassCastException when the context is not an Activity.
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(
				(Activity) context,
				context.getResources().getString(R.string.qq_app_id), context
						.getResources().getString(R.string.qq_app_secret));
		qqSsoHandler.addToSocialSDK();
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setTitle(context.getResources().getString(R.string.app_name));
		qqShareContent.setShareContent(shareContent);
		qqShareContent.setShareImage(new UMImage(context, shareImgId));

		if (!TextUtils.isEmpty(imgurl)) {
			qqShareContent.setShareImage(new UMImage(context, imgurl));
		}

		qqShareContent.setTargetUrl(shareUrl);
		mController.setShareMedia(qqShareContent);

		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(
				(Activity) context,
				context.getResources().getString(R.string.qq_app_id), context
						.getResources().getString(R.string.qq_app_secret));
		qZoneSsoHandler.addToSocialSDK();
		// 设置QQ空间分享内容
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(shareContent);
		qzone.setTargetUrl(shareUrl);
		qzone.setTitle(context.getResources().getString(R.string.app_name));
		qzone.setShareImage(new UMImage(context, shareImgId));

		if (!TextUtils.isEmpty(imgurl)) {
			qzone.setShareImage(new UMImage(context, imgurl));
		}

		mController.setShareMedia(qzone);

		SinaShareContent sina = new SinaShareContent();
		// As in the default content, Sina gets the link appended to its text as well as set as the
		// target URL.
		sina.setShareContent(shareContent + shareUrl);
		sina.setTargetUrl(shareUrl);
		sina.setTitle(context.getResources().getString(R.string.app_name));
		sina.setShareImage(new UMImage(context, shareImgId));

		if (!TextUtils.isEmpty(imgurl)) {
			sina.setShareImage(new UMImage(context, imgurl));
		}

		mController.setShareMedia(sina);
	}

	/**
	 * 打开分享
	 */
	public static void openShare(UMSocialService mController, Context context) {

		// 移除人人网、豆瓣和腾讯微博平台
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN ,
                SHARE_MEDIA.DOUBAN, SHARE_MEDIA.TENCENT);
		mController.openShare((Activity) context, false);
	}

	/**
	 * 回调 (在需要分享的Activity的onActivityResult方法中调用)
	 */
	public static void onActivityResult(UMSocialService mController,
			int requestCode, int resultCode, Intent data) {

		// The handler is looked up by request code; results with no matching SSO handler are
		// ignored.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);

		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

}
