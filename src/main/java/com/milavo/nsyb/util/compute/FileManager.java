/*
 * Builds file and folder locations on external storage, under a root chosen once in the static
 * initializer, for downloads, photos, record audio, logs, images, upload info and report images.
 * Most getters create their parent folder on demand and return a File that is not yet created.
 * Several of them fall back to the temporary recording file when building the path throws. The
 * report-image helpers split a relative name into folder and file parts so that callers can pass
 * nested names.
 */
package com.milavo.nsyb.util.compute;

import android.content.Context;
import android.os.Environment;
import android.text.format.Time;

import com.milavo.nsyb.util.componentcontrol.LogUtil;

import java.io.File;
import java.io.IOException;

public final class FileManager {


	/** 下载图片的相对路径 */
	public static String downloadTJBGImagsFile = File.separator + "KanYiSheng" + File.separator + "DownloadTJBGImags" + File.separator;
	
	/** 报告分析图片路径 */
	public static String reportAnalysisSharedImagesFile = File.separator + "KanYiSheng" + File.separator + "ReportAnalysis" + File.separator;
	
	/** 本地文件根目录 */
	private static File rootDir;
	
	static{
		
		// Both branches pick the same directory; the mount state only changes the log tag.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			rootDir = Environment.getExternalStorageDirectory();
			LogUtil.d("有SD卡", "本地文件根目录：" + rootDir);
		} else {
			rootDir = Environment.getExternalStorageDirectory();
			LogUtil.d("没有SD卡", "本地文件根目录：" + rootDir);
		}
		
		// mkdirs creates KanYiSheng and also makes .nomedia itself a directory, so later getters
		// can rely on KanYiSheng existing.
		File file = new File(rootDir, "/KanYiSheng/.nomedia");
		if(!file.exists()){
			file.mkdirs();
		}
		
	}

	
	/**
	 * 获取文件对象
	 * @param fileName 文件名称
	 * @return 文件对象
	 */
	public final static File getDownloadFile(String fileName) {
		// mkdir creates only the last level, so this works only because the static block has
		// already created KanYiSheng.
		File imgDir = new File(rootDir, "/KanYiSheng/Download");

		if (!imgDir.exists()) {
			imgDir.mkdir();
		}

		return new File(imgDir, fileName);
	}

	/**
	 * 拍照文件
	 * @param fileName 文件名称
	 * @return
	 */
	public final static File getPhotoFile( String fileName) {
		// Unlike the others, this folder sits under a separate top-level directory rather than
		// KanYiSheng.
		File imgDir = new File(rootDir, "/nongshangyou/Photo");

		if (!imgDir.exists()) {
			imgDir.mkdirs();
		}
		
		return new File(imgDir, fileName);
	}
	
	/**
	 * 获取简报图片
	 * @param fileName
	 * @return
	 */
	public final static File getInformeBgFile(String fileName){
		File file = new File(rootDir,"/KanYiSheng/Image");
		if(!file.exists()){
			file.mkdirs();
		}
		return new File(file, fileName);
	}
	
	/**
	 * 由URL创建文件
	 * @param url
	 * @return
	 */
	public final static File getFileFromUrl( String url){
		
		File ret = null;
		
		try {
			File soundDir = new File(rootDir, "/KanYiSheng/Record");
			if (!soundDir.exists()) {
				soundDir.mkdirs();
			}

			// The name keeps the leading slash; File(parent, "/a.wav") still resolves inside
			// soundDir. A null url or one with no slash throws, since substring(-1) is out of
			// range, and falls back to the temp file.
			String fileName = url.substring(url.lastIndexOf("/"));
			ret = new File(soundDir, fileName);
		} catch (Exception e) {
			ret = getTempRecordFile();
		}
		
		return ret;
		
	}
	
	/**
	 * 获取临时录音文件
	 */
	public final static File getTempRecordFile() {

		File ret = null;

		try {
			File soundDir = new File(rootDir, "/KanYiSheng/Record");
			if (!soundDir.exists()) {
				soundDir.mkdirs();
			}

			File file = new File(soundDir, "temp.wav");

			// Deleting any old temp.wav means each caller starts from an empty recording target.
			if (file.exists()) {
				file.delete();
			}

			ret = new File(soundDir, "temp.wav");

		} catch (Exception e) {
			// Last resort when even the record folder path fails: a file in the system download
			// cache directory.
			ret = new File(Environment.getDownloadCacheDirectory(), "temp");
		}

		return ret;
	}
	
	/**
	 * 获取日志文件
	 * @return
	 */
	public final static File getLogFile() {

		File ret = null;

		try {
			File logDir = new File(Environment.getExternalStorageDirectory(), "/KanYiSheng/Log");
			if (!logDir.exists()) {
				logDir.mkdirs();
			}

			Time t = new Time();

			t.set(System.currentTimeMillis());

			// Time.month is zero-based, hence +1; fields are not zero-padded, so 9:05:07 gives
			// "_9-5-7.log", and two calls in the same second share one name.
			String fileName = t.year + "-" + (t.month + 1) + "-" + t.monthDay
					+ "_" + t.hour + "-" + t.minute + "-" + t.second + ".log";
			ret = new File(logDir, fileName);

		} catch (Exception e) {
			ret = getTempRecordFile();
		}

		return ret;
	}
	
	public final static File getImageFile(String fileName) {
		File ret = null;

		try {
			File dynamicDir = new File(Environment.getExternalStorageDirectory(), "/KanYiSheng/Image");
			if (!dynamicDir.exists()) {
				dynamicDir.mkdirs();
			}


			ret = new File(dynamicDir, fileName);

		} catch (Exception e) {
			ret = getTempRecordFile();
		}

		return ret;
	}
	
	public final static File getBGBHImageFile(String bgbh,String fileName) {
		File ret = null;

		try {
			// bgbh becomes a subfolder under Image, so images are grouped per value of bgbh.
			File dynamicDir = new File(Environment.getExternalStorageDirectory(), "/KanYiSheng/Image/"+bgbh);
			if (!dynamicDir.exists()) {
				dynamicDir.mkdirs();
			}


			ret = new File(dynamicDir, fileName);

		} catch (Exception e) {
			ret = getTempRecordFile();
		}

		return ret;
	}

	public final static File getWelcomeImgFile() {
		return getImageFile("dyncmicImage.png");
	}
	
	public final static String getFileNameFromUrl(String url) {
		String fileName;
		try {
			fileName = url.substring(url.lastIndexOf("/"));

		} catch (Exception e) {
			// Reached for a null url or one without a slash; the current millisecond time makes a
			// unique-looking name.
			fileName = System.currentTimeMillis() + ".file";
		}

		return fileName;
	}


	public final static File getFile(String fileName) {

		File ret = null;

		try {
			File fileDir = new File(Environment.getExternalStorageDirectory(), "/KanYiSheng/File");
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}


			ret = new File(fileDir, fileName);

		} catch (Exception e) {
			ret = getTempRecordFile();
		}

		return ret;
	}
	
	/**
	 * Reads app-internal storage, not the external root; returns null when the folder is absent.
	 */
	public final static File[] getSFHospitalInfoFileList(Context context){
		File dir = new File(context.getFilesDir(), "SFHospitalInfo");
		File[] files =  null;
		if(dir.exists() && dir.isDirectory()){
			files = dir.listFiles();
		}
		
		return files;
	}
	
	public final static File getUploadSliceInfoFile(String fileName) {
		File dynamicDir = new File(Environment.getExternalStorageDirectory(), "/KanYiSheng/ImageUploadInfo");
		if (!dynamicDir.exists()) {
			dynamicDir.mkdirs();
		}

		return new File(dynamicDir, fileName);
	}
	
	/**
	 * 当前报告分析图片路径 
	 * @param fileName 文件名称
	 * @return
	 */
	public final static File getDownloadTJBGPhotoFile(String fileName){
		// A nested name such as "r1/p.png" creates DownloadTJBGImags/r1 and then the empty file
		// p.png inside it.
		String downloadFilePath = FileManager.getDownloadTJBGPhotoRootFilePath();
		String fileCompleteName = downloadFilePath + fileName;
		//最后一个路径分隔符的位置
		int index = fileCompleteName.lastIndexOf(File.separator);
		//当前报告分析下的图片路径
		String childDownloadFilePath = fileCompleteName.substring(0, index);
		//在SD卡的挂载点创建 “当前报告分析图片路径”文件夹
		File dirFile = new File(childDownloadFilePath);
		if(!dirFile.exists()){
			dirFile.mkdirs();
		}
		//在当前报告分析的路径下创建文件
		File file = new File(childDownloadFilePath, fileCompleteName.substring(index+1));
        try {
        	//创建文件
			file.createNewFile();
		} catch (IOException e) {
			// The IOException is only printed, so the returned File may not exist on disk.
			e.printStackTrace();
		}
		
		return file;
	}
	
	/**
	 * 获取当前报告分析的图片路径
	 * @param fileName
	 * @return
	 * @throws IOException
	 */
	public final static File getDownloadTJBGPhotoFile2(String fileName) throws IOException{
		String downloadFilePath = FileManager.getDownloadTJBGPhotoRootFilePath();
		String fileCompleteName = downloadFilePath + fileName;
		//最后一个路径分隔符的位置
		int index = fileCompleteName.lastIndexOf(File.separator);
		//当前报告分析下的图片路径
		String childDownloadFilePath = fileCompleteName.substring(0, index);
		//在SD卡的挂载点创建 “当前报告分析图片路径”文件夹
		File dirFile = new File(childDownloadFilePath);
		if(!dirFile.exists()){
			dirFile.mkdirs();
		}
		//在当前报告分析的路径下创建文件
		File file = new File(childDownloadFilePath, fileCompleteName.substring(index+1));
        //创建文件
		file.createNewFile();
		
		return file;
	}
	/**
	 * 获取当前报告分析的下的图片名称
	 * @param fileName 图片名称
	 * @param imgType 类型 eg:.png
	 * @return
	 */
	public static String getDownloadTJBGPhotoFilePath(String fileName,String imgType) {
		// Only the shared folder is created; the returned path string names a file that is not
		// created.
		File file = new File(rootDir + downloadTJBGImagsFile);
		if(!file.exists()){
			file.mkdirs();
		}
		
		return FileManager.getDownloadTJBGPhotoRootFilePath() + fileName + imgType;
	}
	
	/**
	 * 获取SD卡中的存放 “在分析报告分享” 的图片的路径
	 * @return
	 */
	public static String getDownloadTJBGPhotoRootFilePath() {
		return rootDir + downloadTJBGImagsFile;
	}
	
	public static String getReportAnalysisRootFilePath(){
		return rootDir + reportAnalysisSharedImagesFile;
	}
	
}
