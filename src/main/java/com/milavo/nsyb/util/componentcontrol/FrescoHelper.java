/*
 * Wraps Fresco setup for SimpleDraweeView. setHierarchy installs the goods default image as both
 * the placeholder and the failure image, and bindImage starts loading a URL string into the view.
 */
package com.milavo.nsyb.util.componentcontrol;

import android.content.Context;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.milavo.nsyb.R;

/**
 * Fresco 图片加载
 */
public class FrescoHelper {

	/**
	 * 加载图片地址到 SimpleDraweeView；地址为 null 或空时只显示占位图
	 */
	public static void bindImage(SimpleDraweeView view, String url) {
		// Only the hierarchy already set on the view decides what shows while loading or after a
		// failure. Call setHierarchy beforehand if the goods default image is wanted.
		view.setImageURI(url);
	}

	/**
	 * 设置默认的占位图与失败图（商品默认图）
	 */
	public static void setHierarchy(Context context, SimpleDraweeView view) {
		GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
				.setPlaceholderImage(R.mipmap.icon_goods_photo_default)
				.setFailureImage(R.mipmap.icon_goods_photo_default)
				.build();
		view.setHierarchy(hierarchy);
	}
}
