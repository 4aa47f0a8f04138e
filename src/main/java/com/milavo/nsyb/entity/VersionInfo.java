/*
 * Reports whether a newer app exists, the lowest version that forces an upgrade, and the newest
 * release's number, notes and package address.
 */
package com.milavo.nsyb.entity;

/**
 * 版本更新信息
 *
 */
public class VersionInfo {
	private String update;//是否有新版本 "yes" 有
	/**
	 * Compare versions part by part as numbers; compared as plain strings, "1.10.0" sorts before
	 * "1.9.0".
	 */
	private String lastNeedenForceAppVersion;//需要强制升级的最低版本 x.x.x
	private NewApp newApp;//最新版本信息

	public String getUpdate() {
		return update;
	}
	public String getLastNeedenForceAppVersion() {
		return lastNeedenForceAppVersion;
	}
	public NewApp getNewApp() {
		return newApp;
	}

	/**
	 * 最新版本
	 */
	public static class NewApp {
		private String num;//版本号
		private String remark;//更新说明，以中文分号分隔
		private String apkAddress;//安装包下载地址

		public String getNum() {
			return num;
		}
		public String getRemark() {
			return remark;
		}
		public String getApkAddress() {
			return apkAddress;
		}
	}
}
