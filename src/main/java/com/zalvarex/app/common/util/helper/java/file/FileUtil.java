/*
 * Creates folders, reports file sizes and reads whole files into memory using plain java.io.
 */
package com.zalvarex.app.common.util.helper.java.file;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件夹与文件读取 (文件名处理见 FileUtils)
 */
public class FileUtil {

	/**
	 * 创建文件夹 (连同不存在的上级目录); 已存在时不做任何事
	 *
	 * @param flag 调用方都传 0, 没有其它用途
	 */
	public static boolean createFolder(String folderPath, int flag) {
		// A null or empty path returns false before touching the file system.
		if (folderPath == null || folderPath.length() == 0) {
			return false;
		}
		File folder = new File(folderPath);
		// Returns true when the folder already exists or was just created. If a regular file
		// already occupies the path, both checks fail and the result is false.
		return folder.isDirectory() || folder.mkdirs();
	}

	/**
	 * 文件大小 (字节), 文件不存在时为 0
	 */
	public static int getFileSize(String path) {
		if (path == null) {
			return 0;
		}
		// File.length gives 0 when the path does not exist.
		return (int) new File(path).length();
	}

	/**
	 * 读取整个文件
	 */
	public static byte[] getFileData(String path) throws IOException {
		// A missing file throws FileNotFoundException to the caller.
		InputStream in = new FileInputStream(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Reads in 8 KB chunks until read returns -1, collecting the whole file in memory.
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return out.toByteArray();
		} finally {
			// The stream is closed even when reading fails.
			in.close();
		}
	}
}
