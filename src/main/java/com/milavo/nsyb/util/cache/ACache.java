/*
 * Stores Serializable objects as files in an ACache folder inside the app cache directory, with
 * one file per key named by the MD5 hex of the key. Each file begins with a long expiry time in
 * epoch milliseconds, or -1 for no expiry, followed by the serialized object. write produces this
 * layout and getAsObject reads it back in the same order. Instances are shared per directory path
 * through a static map. Each instance locks on itself around file access, so reads and writes
 * through it do not interleave.
 */
package com.milavo.nsyb.util.cache;

import android.content.Context;

import com.milavo.nsyb.util.security.MD5;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 简单的文件缓存：对象序列化后存入应用缓存目录下的 ACache 目录，一个 key 一个文件，可设置保存时间
 */
public class ACache {

	private static final String CACHE_DIR_NAME = "ACache";
	/** 不过期 */
	private static final long NO_EXPIRE = -1;
	/**
	 * Keyed by the absolute cache directory path, so every get for the same cache dir returns the
	 * same instance and therefore the same lock. Access is guarded by synchronizing on the map
	 * itself.
	 */
	private static final Map<String, ACache> INSTANCES = new HashMap<String, ACache>();

	private final File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
	}

	public static ACache get(Context context) {
		File dir = new File(context.getCacheDir(), CACHE_DIR_NAME);
		synchronized (INSTANCES) {
			ACache cache = INSTANCES.get(dir.getAbsolutePath());
			if (cache == null) {
				cache = new ACache(dir);
				INSTANCES.put(dir.getAbsolutePath(), cache);
			}
			return cache;
		}
	}

	/**
	 * 保存对象，不过期
	 */
	public void put(String key, Serializable value) {
		write(key, value, NO_EXPIRE);
	}

	/**
	 * 保存对象
	 * 
	 * @param saveTime 保存时间，单位秒
	 */
	public void put(String key, Serializable value, int saveTime) {
		// saveTime is in seconds, and 1000L turns the multiply into a long multiply. For example,
		// saveTime 60 at time T stores T + 60000 with no int overflow.
		write(key, value, System.currentTimeMillis() + saveTime * 1000L);
	}

	/**
	 * 读取对象；不存在、已过期或读取失败时返回 null（过期的文件同时删除）
	 */
	public Object getAsObject(String key) {
		File file = getFile(key);
		synchronized (this) {
			if (!file.exists()) {
				return null;
			}
			boolean expired = false;
			ObjectInputStream in = null;
			try {
				in = new ObjectInputStream(new FileInputStream(file));
				// The expiry long must be read before the object because write stores it first.
				long expireTime = in.readLong();
				// An entry is stale only once the current time is strictly past the stored
				// instant; -1 skips the check entirely.
				if (expireTime != NO_EXPIRE && System.currentTimeMillis() > expireTime) {
					expired = true;
					return null;
				}
				return in.readObject();
			} catch (Exception e) {
				// Any other failure, such as a corrupt file or a class that no longer
				// deserializes, also yields null but leaves the file on disk.
				e.printStackTrace();
				return null;
			} finally {
				closeQuietly(in);
				// The stale file is deleted only after its stream has been closed in the line
				// above.
				if (expired) {
					file.delete();
				}
			}
		}
	}

	private void write(String key, Serializable value, long expireTime) {
		File file = getFile(key);
		synchronized (this) {
			// Recreates the ACache folder in case the cache directory's contents were removed, for
			// example by DataCleanManager.cleanInternalCache.
			cacheDir.mkdirs();
			boolean written = false;
			ObjectOutputStream out = null;
			try {
				out = new ObjectOutputStream(new FileOutputStream(file));
				out.writeLong(expireTime);
				out.writeObject(value);
				written = true;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				closeQuietly(out);
				// A failed write, including a NotSerializableException, deletes the partial file.
				// A later read then returns null instead of reading a truncated entry.
				if (!written) {
					file.delete();
				}
			}
		}
	}

	private File getFile(String key) {
		// Keys of any length or content map to a fixed 32-character hex name, so they are always
		// usable as file names.
		return new File(cacheDir, MD5.getMD5(key));
	}

	private static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
