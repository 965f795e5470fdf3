/*
 * Manages the app's files on external storage: a user info file, copies of media files sorted by
 * type, and a local PNG cache of images. Paths are built by SdcardFileUtils from the storage root
 * plus one of the directory constants. Cached images are named by the MD5 of their URI, and
 * saveImage, getImage and the loading listener all derive the same path from it, so an image saved
 * after a download can later be read back by its URI. The display methods pass URIs to Universal
 * Image Loader, whose completion callback saves images loaded from http: URIs into that cache.
 */
package com.zalvarex.app.data.files;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.zalvarex.app.R;
import com.zalvarex.app.common.util.helper.android.image.ImageUtil;
import com.zalvarex.app.common.util.helper.java.file.HashUtils;
import com.zalvarex.app.data.utils.StringToMD5;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileSystemManager {
	private static final String DIR = "/zalvarex/information";
	public static final String IMAGEDIR = "/zalvarex/image";
	private static final String VIDEODIR = "/zalvarex/video";
	private static final String AUDIODIR = "/zalvarex/record";
	private static final String PROTRAIT = "/zalvarex/protrait";
	private static final String FILENAME = "userinfo.txt";
	private static FileSystemManager instance = null;

	/**
	 * Creating a manager makes sure the image, audio and video directories exist, each with a
	 * .nomedia marker; the portrait directory is created on its first copy instead.
	 */
	private FileSystemManager() {
		SdcardFileUtils fileUtils = new SdcardFileUtils();
		fileUtils.creatSDDir(IMAGEDIR);
		fileUtils.creatSDDir(AUDIODIR);
		fileUtils.creatSDDir(VIDEODIR);
		
	}

	public static FileSystemManager getInstance() {
		if (instance == null) {
			return new FileSystemManager();
		} else {
			return instance;
		}
	}

	/**
	 * 存储到SDCard
	 * 
	 * @param user
	 * @param inputstream
	 */
	public void write2SDCard(String user, InputStream inputstream) {
		SdcardFileUtils fileUtils = new SdcardFileUtils();
		try {
			// The file is built from the stream only if it does not exist yet; the write below
			// then replaces its whole content with the user string.
			fileUtils.createFileInSDCard(FILENAME, DIR, inputstream);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.i("System", "开始写入sdcard");

		String fileLocation = fileUtils.getFileDir(DIR, FILENAME);
		fileUtils.write(fileLocation, user);
	}

	/**
	 * 从SDCard上读取用户的手机号
	 * 
	 * @return
	 */
	public String readPhoneFromSDCard() {
		SdcardFileUtils fileUtils = new SdcardFileUtils();
		String result = "";
		String fileLocation = fileUtils.getFileDir(DIR, FILENAME);
		try {
			// read stops at the first empty line; on an IOException, such as a missing file, the
			// empty string is returned.
			result = fileUtils.read(fileLocation);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 按文件类型把文件复制到对应目录，文件名为源文件的md5
	 * 
	 * @param SourceFile 源文件路径
	 * @param fileType 0图片，1录音，2视频，3头像
	 * @return 文件路径
	 */
	public String fileCopy(String SourceFile, int fileType) {
		SdcardFileUtils fileUtils = new SdcardFileUtils();
		File oldFile = new File(SourceFile);
		File destFile = null;
		String keyFileName = "";
		String hexFileMd5_destFileName = "";
		/**
		 * 判断文件类型
		 */
		switch (fileType) {
		// Any fileType other than 0 to 3 leaves the directory empty, so the copy is placed
		// directly under the storage root.
		case 0:
			keyFileName = IMAGEDIR;
			break;
		case 1:
			keyFileName = AUDIODIR;
			break;
		case 2:
			keyFileName = VIDEODIR;
			break;
		case 3:
			keyFileName = PROTRAIT;
			break;
		default:
			break;
		}
		// For "/x/photo.jpg" with type 0 the extension is ".jpg" and the target is IMAGEDIR/<hex
		// MD5 of the content>.jpg; identical content maps to the same name, and a file already
		// there is kept rather than rewritten.
		String endFileName = SourceFile.substring(SourceFile.lastIndexOf("."));
		byte[] digest = HashUtils.getMd5Hash(oldFile);
		hexFileMd5_destFileName = HashUtils.toHexString(digest);
		try {
			if (!oldFile.exists()) {
				// 返回源文件的路径
				return oldFile.getAbsolutePath();
			}
			InputStream inStream = new FileInputStream(SourceFile); // 读入原文件
			destFile = fileUtils.createFileInSDCard(hexFileMd5_destFileName
					+ endFileName, keyFileName, inStream);
		} catch (Exception e) {
			Log.i("System", "复制单个文件操作出错");
			e.printStackTrace();
		}
		// Null comes back only when opening or copying the source threw.
		return destFile == null ? null : destFile.getAbsolutePath();
	}

	/**
	 * 把文件复制到源文件所在路径下
	 * 
	 * @param oldUrl
	 * @param newUrl
	 */
	public void fileCopy(String oldUrl, String newUrl) {
		SdcardFileUtils fileUtils = new SdcardFileUtils();
		File oldfile = new File(oldUrl);
		// For oldUrl "/a/b.png", destFileName is "/a/b" and endFileName is ".png", so the target
		// path is the storage root followed by "/a/b", a separator and "/a/b.png".
		String destFileName = oldUrl.substring(0, oldUrl.lastIndexOf("."));
		String endFileName = oldUrl.substring(oldUrl.lastIndexOf("."));
		try {
			if (oldfile.exists()) {
				InputStream inStream = new FileInputStream(oldUrl); // 读入原文件
				fileUtils.createFileInSDCard(destFileName
						+ endFileName, destFileName, inStream);
			}
		} catch (Exception e) {
			Log.i("System", "复制单个文件操作出错");
			e.printStackTrace();
		}
	}

	/**
	 * 下载图片或者保存本地图片
	 * 
	 * @param loadedImage
	 * @param imageUri
	 * @param path
	 * @return
	 */
	public boolean saveImage(Bitmap loadedImage, String imageUri, String path) {
		Bitmap.CompressFormat compressFormat = null;
		try {
			// With no path given, the image is cached as IMAGEDIR/<MD5 of imageUri>.png, the same
			// name that getImage and the loading listener look up.
			if (path == null) {
				String filename = StringToMD5.GetMD5Code(imageUri);
				compressFormat = Bitmap.CompressFormat.PNG;
				path = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + IMAGEDIR
						+ File.separator + filename + ".png";// 存放照片的文件夹
				Log.i("zalvarexImageLoader", "imageLoad保存到本地路径为" + path);

			} else {
				compressFormat = Bitmap.CompressFormat.PNG;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// compressFormat stays null only when building the path threw, which returns false without
		// writing; both branches save as PNG whatever extension the path has.
		return compressFormat == null ? false : ImageUtil.saveBitmap(
				loadedImage, path, compressFormat);
	}

	/**
	 * 获取本地图片
	 * 
	 * @param imageUri
	 * @return
	 */
	public Bitmap getImage(String imageUri) {
		String path;
		try {
			String filename = StringToMD5.GetMD5Code(imageUri);
			path = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + IMAGEDIR
					+ File.separator + filename + ".png";// 存放照片的文件夹
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// The path matches the one saveImage builds for a null path, so this reads back images
		// cached under the same URI.
		return ImageUtil.getLoacalBitmap(path);
	}

	/**
	 * 直接加载图片到一个imageView中
	 * @param imageUri
	 * @param imageView
	 */
	public void zalvarexImageLoader(String imageUri, ImageView imageView) {
		if (imageUri != null && imageView != null) {
			// A new Handler is created on every call, so the calling thread must have a Looper.
			DisplayImageOptions options = 
			new DisplayImageOptions.Builder()
					// uri为空时显示的图片
					.showImageForEmptyUri(R.drawable.image_error)
					// 设置在发生错误的时候显示图片
					.showImageOnFail(R.drawable.image_error)
					// 加载前不重置view
					.resetViewBeforeLoading(false)
					// 加载前的延迟
					.delayBeforeLoading(1000)
					// ．设定下载的图片是否缓存在内存中
					.cacheInMemory(true)
					// ．设置下载的图片是否缓存在SD卡中
					.cacheOnDisk(true)
					// 不考虑exif参数
					.considerExifParams(false)
					// 设置图片的缩放类型，该方法可以有效减少内存的占用
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					// 设置图片的解码类型
					.bitmapConfig(Bitmap.Config.ARGB_8888)
					// 设置Displayer
					.displayer(new SimpleBitmapDisplayer())
					// 上面显示的程序执行时在Handler里
					.handler(new Handler()).build();
			if (!imageUri.startsWith("http")) {
				imageUri = "file://" + imageUri;
			}
			ImageLoader.getInstance().displayImage(imageUri, imageView, options,
					new myImageLoadingListener());
		}
	}

	/**
	 * 直接加载图片到一个imageView中
	 * @param imageUri
	 * @param imageView
	 * @param rResource 图片为空或加载错误时显示的画面
	 */
	public void zalvarexImageLoader(String imageUri, ImageView imageView,int rResource) {
		if (imageUri != null && imageView != null) {
			// The flow is the same as in the other overload; only the placeholder for an empty URI
			// or a failed load comes from rResource.
			DisplayImageOptions options = 
			new DisplayImageOptions.Builder()
					// uri为空时显示的图片
					.showImageForEmptyUri(rResource)
					// 设置在发生错误的时候显示图片
					.showImageOnFail(rResource)
					// 加载前不重置view
					.resetViewBeforeLoading(false)
					// 加载前的延迟
					.delayBeforeLoading(1000)
					// ．设定下载的图片是否缓存在内存中
					.cacheInMemory(true)
					// ．设置下载的图片是否缓存在SD卡中
					.cacheOnDisk(true)
					// 不考虑exif参数
					.considerExifParams(false)
					// 设置图片的缩放类型，该方法可以有效减少内存的占用
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					// 设置图片的解码类型
					.bitmapConfig(Bitmap.Config.ARGB_8888)
					// 设置Displayer
					.displayer(new SimpleBitmapDisplayer())
					// 上面显示的程序执行时在Handler里
					.handler(new Handler()).build();
			if (!imageUri.startsWith("http")) {
				imageUri = "file://" + imageUri;
			}
			ImageLoader.getInstance().displayImage(imageUri, imageView, options,
					new myImageLoadingListener());
		}
	}
	
	/**
	 * 自己实现的监听事件
	 */
	private class myImageLoadingListener implements ImageLoadingListener {

		/**
		 * The start, failure and cancellation callbacks do nothing; only onLoadingComplete acts.
		 */
		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			String path = null;
			String filename = StringToMD5.GetMD5Code(imageUri);
			path = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + IMAGEDIR
					+ File.separator + filename + ".png";// 存放照片的文件夹
			// Only URIs starting with "http:" are saved, and only when the cached file is absent,
			// so showing the same URL again does not rewrite it; the check uses the same MD5 path
			// that saveImage writes to.
			File file = new File(path);
			// 判断是否是网络下载
			if (imageUri.startsWith("http:")&&!file.exists()) {
				Log.i("zalvarexImageLoader", "从远程加载完毕，开始保存");
				// 如果下载完毕就直接保存到sd卡
				saveImage(loadedImage, imageUri, null);
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}

	}
}
