/*
 * Changes only returnResult: the first path is scaled by getSmallBitmap, saved as JPEG at quality
 * 40 and sent Base64-encoded. An unreadable file shows a toast and keeps the picker open.
 */
package com.milavo.nsyb.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * 选择商品图片：与 ImageSelectActivity 相同，但返回的是第一张图片缩小后 JPEG 的 Base64 字符串
 * （"byteArray"），调用方直接上传。
 */
public class ImageGoodsSelectActivity extends ImageSelectActivity {

	@Override
	protected void returnResult(ArrayList<String> paths) {
		Bitmap bm = getSmallBitmap(paths.get(0));
		if (bm == null) {
			showToast("图片读取失败");
			return;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 40, baos);
		bm.recycle();
		Intent intent = new Intent();
		intent.putExtra("byteArray", Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT));
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
