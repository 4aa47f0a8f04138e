/*
 * Checks the server for a newer app version and walks the user through installing it. checkUpdate
 * sends the installed versionName, and the response leads to one of three outcomes: a forced
 * notice dialog, an optional notice dialog (skipped for a version the user chose to ignore, unless
 * the check is user-initiated), or nothing. Confirming the notice opens a progress dialog and
 * requests storage permissions. A background thread then downloads the APK and reports back
 * through mUpdateProgressHandler on the main thread, and a finished file is handed to the package
 * installer. The isShow and mDownloadId fields are shared across these steps: isShow keeps notices
 * from stacking, and mDownloadId lets a cancelled download stop.
 */
package com.milavo.nsyb.util.update;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.data.dto.CheckVersionRequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.data.sp.SPreferenceUtils;
import com.milavo.nsyb.entity.VersionInfo;
import com.milavo.nsyb.util.componentcontrol.LogUtil;
import com.milavo.nsyb.util.componentcontrol.TextUtil;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 检查更新用的类
 * 
 */
public class UpdateManager {
	/**
	 * String.split treats this as a regular expression, but the full-width semicolon has no
	 * special meaning, so it matches literally. An ASCII ';' in the remark will not start a new
	 * line.
	 */
	private final String SPLIT_STR = "；";//更新说明按中文分号拆分为多行,此处必须为中文分号
	/**
	 * Serves as the bullet for each line and also as the keyword that TextUtil colors orange, so
	 * every occurrence in the text is highlighted.
	 */
	private final String WARN_ICON = "• ";
	/**
	 * Set to true once a notice dialog is shown. It is cleared by ignoring the version, cancelling
	 * the download, a permission denial, or the end of the download thread.
	 */
	private boolean isShow;//防止弹框多次请求
	private Context mContext;
	private VersionInfo versionInfo;
	/* 更新进度条 */
	private ProgressBar mProgressBar;
	private Dialog mDownloadDialog;
	/* 下载包保存路径 */
	private String mSavePath;
	/* 进度值 */
	private int mProgress;
	/* 当前下载的序号；取消或重新下载时加一，旧的下载线程据此停止 */
	private volatile int mDownloadId;

	/**
	 * Message codes sent from the download thread to mUpdateProgressHandler.
	 */
	private static final int DOWNLOADING = 1;// 正在下载
	private static final int DOWNLOAD_FINISH = 2;// 下载结束
	private static final int DOWNLOAD_ERROR = 3;// 下载出错

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	// 外部接口
	public void checkUpdate() {
		checkUpdate(false);
	}

	/**
	 * @param isActive 是否为主动发起的更新,为true时不受"忽略本次"的限制
	 */
	public void checkUpdate(final boolean isActive) {
		// While a notice or download is in progress, further checks send no request.
		if (!isShow) {
			CheckVersionRequestBean requestBean = new CheckVersionRequestBean();
			String versionName = null;
			try {
				versionName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				LogUtil.d("Version Update","获取版本信息的参数错误："+e.getMessage());
				return;
			}
			requestBean.setAppVersion(versionName);
			ResponseListener<VersionInfo> listener = new ResponseListener<VersionInfo>() {
				@Override
				public void onResponse(ResultBean<VersionInfo> result) {
					versionInfo = result.getObject();
					if(versionInfo != null && isUpdate()){
						if(isNeedForceUpdate()){
							showNoticeDialog(true);
						}else if(isActive || !SPreferenceUtils.getInstance().getBoolean("ignore_v"+versionInfo.getNewApp().getNum())){
							showNoticeDialog(false);
						}
					}
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					super.onErrorResponse(error);
					LogUtil.d("Version Update","获取版本信息出错："+getErrorMsg());
				}
			};
			MapRequest<VersionInfo> request = new MapRequest<VersionInfo>(requestBean, listener) {
				@Override
				protected TypeToken<ResultBean<VersionInfo>> getTypeToken() {
					// The anonymous subclass keeps the full generic type ResultBean<VersionInfo>
					// at runtime, which Gson needs to deserialize the nested object.
					return new TypeToken<ResultBean<VersionInfo>>() {};
				}
			};
			VolleySingleton.getInstance().addToRequestQueue(request);
		}
	}

	/**
	 * 检查软件是否有升级版本
	 * 
	 * @return
	 */
	protected boolean isUpdate() {
		// The server flag must be exactly "yes"; the comparison is case-sensitive.
		return versionInfo.getUpdate().equals("yes");
	}

	/**
	 * 
	 * 判断是否需要强制升级
	 * 
	 */
	protected boolean isNeedForceUpdate(){
		boolean forceUpdate = false;
		String versionName = null;
		try {
			versionName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The dot is placed in a character class because split takes a regex, and a bare "." would
		// match every character.
		String[] local = versionName.split("[.]");
		String forceVersion = versionInfo.getLastNeedenForceAppVersion();
		// A missing or empty minimum version means the update is never forced.
		if(null == forceVersion || "".equals(forceVersion)){
			return forceUpdate;
		}
		String[] forceParts = forceVersion.split("[.]");
		try{
			// Only the first three numeric parts are compared, from the highest part down. For
			// local 1.2.3 against forced 1.3.0, the first parts are equal and then 2 < 3, so the
			// update is forced. For local 2.0.0 against 1.9.9, 2 > 1 stops the loop and returns
			// false. Equal versions return false.
			if(local.length>=3 && forceParts.length>=3){
				for(int i=0;i<3;i++){
					int localPart = Integer.parseInt(local[i]);
					int forcePart = Integer.parseInt(forceParts[i]);
					if(localPart < forcePart){
						forceUpdate = true;
						break;
					}
					// 高位已较新时无需再比较低位
					if(localPart > forcePart){
						break;
					}
				}
			}else{
				LogUtil.d("Version Update","版本信息不符合x.x.x的约定");
			}
		}catch (NumberFormatException e){
			e.printStackTrace();
			LogUtil.d("Version Update","版本信息不符合x.x.x中x必须为数字的约定");
		}
		return forceUpdate;
	}

	/**
	 * 
	 * 有版本更新通知界面
	 * 
	 */
	protected void showNoticeDialog(final boolean isForceUpdate) {
		final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
		// The custom layout is set after show() because AlertDialog installs its own content when
		// it is first shown, which would replace a layout set earlier.
		alertDialog.show();
		alertDialog.setCancelable(false);
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.activity_force_update_dialog);
		TextView updateDescTv = (TextView)window.findViewById(R.id.umeng_update_content);
		//设置版本更新内容
		StringBuilder updateDescSb = new StringBuilder("v");
		// Example: number 2.1.0 and remark "A；B" produce "v2.1.0更新内容:", then "• 1、A", then "•
		// 2、B", with each entry on its own line.
		updateDescSb.append(versionInfo.getNewApp().getNum()).append("更新内容:\r\n");
		//按中文分号拆分更新说明，每条单独一行
		String[] updateDescs = versionInfo.getNewApp().getRemark().split(SPLIT_STR);//此处必须为中文分号
		for(int i=0;i<updateDescs.length;i++){
			updateDescSb.append(WARN_ICON).append(i+1).append("、").append(updateDescs[i]).append("\r\n");
		}
		String updateDescStr = updateDescSb.toString();
		Spannable spannable = TextUtil.setTextColorForAllKeyword(mContext, updateDescStr, WARN_ICON, R.color.warn_orange);
		updateDescTv.setText(spannable);

		Button cancelBt = (Button)window.findViewById(R.id.umeng_update_id_cancel);
		View splitBt = window.findViewById(R.id.umeng_update_id_split);
		Button confirmBt = (Button)window.findViewById(R.id.umeng_update_id_ok);
		// For a forced update, hiding the cancel button together with setCancelable(false) leaves
		// confirm as the only way out.
		if(isForceUpdate){
			cancelBt.setVisibility(View.GONE);
			splitBt.setVisibility(View.GONE);
		}else{
			cancelBt.setVisibility(View.VISIBLE);
			splitBt.setVisibility(View.VISIBLE);
		}

		cancelBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SPreferenceUtils.getInstance().setBoolean("ignore_v"+versionInfo.getNewApp().getNum());	//忽略本次
				alertDialog.dismiss();
				UpdateManager.this.isShow = false;
			}
		});

		confirmBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				// isShow stays true through the download, so repeated checks do nothing until the
				// download thread ends.
				showDownloadDialog(isForceUpdate);
			}
		});

		isShow = true;
	}

	/**
	 * 
	 * 显示下载状态对话框
	 * 
	 */
	protected void showDownloadDialog(final boolean isForceUpdate) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("下载中");
		View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_progress, null);
		mProgressBar = (ProgressBar) v.findViewById(R.id.id_progress);
		builder.setView(v);
		// A forced update's progress dialog has no cancel button, so the download cannot be
		// abandoned.
		if(!isForceUpdate){
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					UpdateManager.this.isShow = false;
					// Bumping the id makes the running thread's loop condition fail, so the thread
					// stops writing. It also keeps the thread from reporting an error afterwards.
					mDownloadId++;
				}
			});
		}

		mDownloadDialog = builder.create();
		mDownloadDialog.setCancelable(false);
		mDownloadDialog.show();

		// The download starts only after both storage permissions are granted. The progress dialog
		// is already visible while the permission prompt is pending.
		Acp.getInstance(mContext).request(new AcpOptions.Builder()
				.setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.setDeniedMessage("您拒绝权限申请，此功能将不能正常使用，您可以去设置页面重新授权,否则将无法正常升级新版本！")
				.build(),
				new AcpListener() {
					@Override
					public void onGranted() {
						downloadAPK();
					}

					@Override
					public void onDenied(List<String> permissions) {
						ToastUtil.showCenterShortToast(mContext,permissions.toString() + "权限拒绝");
						// 与下载出错时一样：关闭下载框，强制升级时再弹出升级提示
						mDownloadDialog.dismiss();
						isShow = false;
						if (isForceUpdate) {
							showNoticeDialog(true);
						}
					}		});

	}

	/**
	 * 
	 * 下载apk文件
	 * 
	 */
	private void downloadAPK() {
		// Each download remembers its own id; any later increment, from cancel or a new download,
		// tells this thread to stop.
		final int downloadId = ++mDownloadId;
		new Thread(new Runnable() {
			@Override
			public void run() {
				InputStream is = null;
				FileOutputStream fos = null;
				HttpURLConnection conn = null;
				try {
					// 判断SD卡是否存在，并且是否具有读写权限
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						// 获得存储卡的路径
						String sdpath = Environment.getExternalStorageDirectory() + "/";
						mSavePath = sdpath + "jikedownload";
						File file = new File(mSavePath);
						// 判断文件目录是否存在
						if (!file.exists()) {
							// mkdir creates only the last directory; the external storage root is
							// expected to exist.
							file.mkdir();
						}
						URL url = new URL(versionInfo.getNewApp().getApkAddress());
						// 创建连接
						conn = (HttpURLConnection) url.openConnection();
						conn.connect();
						// 创建输入流
						is = conn.getInputStream();
						// 获取文件大小
						int length = conn.getContentLength();
						// The file is named by the version number alone, without an extension;
						// installAPK rebuilds the same path to find it.
						File apkFile = new File(mSavePath, versionInfo.getNewApp().getNum());
						fos = new FileOutputStream(apkFile);
						int count = 0;
						// 缓存
						byte buf[] = new byte[1024];
						// 写入到文件中，点击取消就停止下载
						while (downloadId == mDownloadId) {
							int numread = is.read(buf);
							count += numread;
							// 计算进度条位置
							mProgress = (int) (((float) count / length) * 100);
							// 更新进度
							mUpdateProgressHandler.sendEmptyMessage(DOWNLOADING);
							// read returns -1 at end of stream. The finish message is then sent
							// right after the last progress message.
							if (numread < 0) {
								// 下载完成
								mUpdateProgressHandler.sendEmptyMessage(DOWNLOAD_FINISH);
								break;
							}
							// 写入文件
							fos.write(buf, 0, numread);
						}
						fos.close();
						is.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A cancelled download ends quietly with no error toast.
					if (downloadId == mDownloadId) {
						mUpdateProgressHandler.sendEmptyMessage(DOWNLOAD_ERROR);
					}
				} finally {
					closeQuietly(fos);
					closeQuietly(is);
					if (conn != null) {
						conn.disconnect();
					}
					// Runs on every exit of the thread (finish, cancel or error), so a later
					// checkUpdate can show a notice again.
					isShow = false;// 复位
				}
			}
		}).start();
	}

	/**
	 * A Handler built without a Looper binds to the constructing thread's looper. The messages,
	 * and the UI changes below, therefore run on the thread that created this UpdateManager.
	 */
	private Handler mUpdateProgressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOADING:
				mProgressBar.setProgress(mProgress);
				break;
			case DOWNLOAD_FINISH:
				mDownloadDialog.dismiss(); // 取消下载对话框显示
				installAPK();
				break;
			case DOWNLOAD_ERROR:
				mDownloadDialog.dismiss();
				ToastUtil.showCenterShortToast(mContext, "下载失败，请稍后重试");
				// Only a forced update brings the notice back after a failure; an optional one
				// simply ends.
				if (isNeedForceUpdate()) {
					showNoticeDialog(true);
				}
				break;
			}
		}
	};

	/**
	 * Used in finally to close streams that may be null or already closed; a close failure is only
	 * printed.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 
	 * 下载完成后自动安装apk
	 * 
	 */
	protected void installAPK() {
		File apkFile = new File(mSavePath, versionInfo.getNewApp().getNum());
		if (!apkFile.exists()) {
			return;
		}
		// 通过Intent安装APK文件
		Intent i = new Intent(Intent.ACTION_VIEW);
		// Passes the downloaded file to the system package installer through its APK MIME type.
		Uri uri = Uri.parse("file://" + apkFile.toString());
		i.setDataAndType(uri, "application/vnd.android.package-archive");
		mContext.startActivity(i);
	}

}
