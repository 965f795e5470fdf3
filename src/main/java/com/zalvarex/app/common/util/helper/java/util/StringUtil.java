package com.zalvarex.app.common.util.helper.java.util;

public class StringUtil {

	/**
	 * 文件所在的文件夹: "/sd/a/b.png" 得到 "/sd/a/"; 没有 "/" 时得到 ""
	 */
	public static String getFileFolderPath(String filePath) {
		if (filePath == null) {
			return "";
		}
		return filePath.substring(0, filePath.lastIndexOf('/') + 1);
	}

	/**
	 * 图片地址中的文件名, 前面加 "/": "http://host/pic/a.png" 得到 "/a.png"; null 得到 "/"
	 */
	public static String spiltImageName(String url) {
		if (url == null) {
			return "/";
		}
		return "/" + url.substring(url.lastIndexOf('/') + 1);
	}
}
