/*
 * Measures and clears on-disk cache. getCacheSize walks a file tree, sums file lengths and prints
 * the total in binary units. cleanInternalCache recursively empties the app's internal cache
 * directory but keeps the directory itself.
 */
package com.milavo.nsyb.util.cache;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 缓存大小统计与清除
 */
public class DataCleanManager {

	/**
	 * 清除内部缓存目录（/data/data/包名/cache）下的全部内容
	 */
	public static void cleanInternalCache(Context context) {
		deleteFilesIn(context.getCacheDir());
	}

	/**
	 * 目录（或文件）占用大小的文本，如 "0B"、"512B"、"1.50KB"、"3.20MB"
	 */
	public static String getCacheSize(File file) throws Exception {
		return getFormatSize(getFolderSize(file));
	}

	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		// listFiles returns null on an I/O error or missing permission; such a directory then
		// counts as 0 bytes.
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				size += getFolderSize(child);
			}
		}
		return size;
	}

	private static void deleteFilesIn(File directory) {
		if (directory == null || !directory.isDirectory()) {
			return;
		}
		File[] files = directory.listFiles();
		if (files == null) {
			return;
		}
		// Children are emptied first because File.delete fails on a non-empty directory.
		for (File child : files) {
			if (child.isDirectory()) {
				deleteFilesIn(child);
			}
			child.delete();
		}
	}

	/**
	 * Example: 1572864 bytes gives 1572864 / 1024 = 1536, which is at least 1024, so it is divided
	 * again to 1.5 and shown as "1.50MB". Scaling stops at TB even for larger values.
	 */
	private static String getFormatSize(long size) {
		if (size < 1024) {
			return size + "B";
		}
		String[] units = { "KB", "MB", "GB", "TB" };
		double value = size / 1024.0;
		int index = 0;
		while (value >= 1024 && index < units.length - 1) {
			value /= 1024;
			index++;
		}
		return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).toPlainString() + units[index];
	}
}
