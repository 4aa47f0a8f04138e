/*
 * Scales a bitmap to fit inside a target box while keeping its aspect ratio. For example,
 * 2000×1000 into 800×800 uses min(0.4, 0.8), which is 0.4, giving 800×400.
 */
package com.milavo.nsyb.util.compute;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 上传（Base64）前的图片处理
 */
public class Base64ImageUtil {

	/**
	 * 按比例缩放图片，使其恰好放入 width × height 内（保持宽高比）
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		float scale = Math.min((float) width / w, (float) height / h);
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
	}
}
