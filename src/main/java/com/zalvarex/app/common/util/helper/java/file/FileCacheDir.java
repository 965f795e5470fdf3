/*
 * Saves and restores serialized LonIn and Page objects as ".TXT" files in the app's cache
 * directory, using Java object streams. The readers return null when the file is absent or cannot
 * be read, and the writers overwrite any earlier file; neither kind throws, because exceptions are
 * only printed. Login data always lives in login.TXT. Page data uses a caller-chosen base name,
 * except that the two-argument setRefresh always writes user.TXT, which getRefresh reads back with
 * the path "user".
 */
package com.zalvarex.app.common.util.helper.java.file;

import android.content.Context;

import com.zalvarex.app.common.bean.LonIn;
import com.zalvarex.app.common.bean.Page;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileCacheDir {
	/**
	 * Returns null when login.TXT is missing, is not a regular file, or fails to open, deserialize
	 * or cast to LonIn; the cause is printed, not thrown.
	 */
	public static LonIn getRefreshLogin(Context context) {
		LonIn items = null;
		File file = new File(context.getCacheDir(), "login.TXT");
		try {
			if (file.isFile()) {
				FileInputStream fileInputStream = new FileInputStream(file);
				ObjectInputStream in = new ObjectInputStream(fileInputStream);
				// A file that holds some other serialized type fails this cast with
				// ClassCastException, which the catch below turns into a null result.
				items = (LonIn) in.readObject();
				if (items == null) {
					in.close();
					fileInputStream.close();
					items = null;
				} else {
					in.close();
					fileInputStream.close();
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return items;
	}

	/**
	 * The path is a base name without extension, because ".TXT" is appended here; it pairs with
	 * the three-argument setRefresh and with deleteFiles.
	 */
	public static Page getRefresh(Context context, String path) {
		Page items = null;
		File file = new File(context.getCacheDir(), path + ".TXT");
		try {
			if (file.isFile()) {
				FileInputStream fileInputStream = new FileInputStream(file);
				ObjectInputStream in = new ObjectInputStream(fileInputStream);
				items = (Page) in.readObject();
				if (items == null) {
					in.close();
					fileInputStream.close();
					items = null;
				} else {
					in.close();
					fileInputStream.close();
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return items;
	}

	/**
	 * Filename is a base name without ".TXT"; the boolean from delete is ignored, so a missing
	 * file passes silently.
	 */
	public static void deleteFiles(Context context, String Filename) {
		File file;
		String path = context.getCacheDir().getPath();
		file = new File(path, Filename + ".TXT");
		file.delete();
	}

	/**
	 * The name is fixed as user.TXT, so each call replaces the previous Page saved by this
	 * overload.
	 */
	public static void setRefresh(Context context, Page login) {
		File file;
		String path = context.getCacheDir().getPath();
		file = new File(path, "user.TXT");
		try {
			FileOutputStream output = new FileOutputStream(file);
			ObjectOutputStream objectoutput = new ObjectOutputStream(output);
			objectoutput.writeObject(login);
			objectoutput.close();
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes to pathurl + ".TXT" in the cache directory, the same name that getRefresh(context,
	 * pathurl) reads.
	 */
	public static void setRefresh(Context context, Page login, String pathurl) {
		File file;
		String path = context.getCacheDir().getPath();
		file = new File(path, pathurl + ".TXT");
		try {
			FileOutputStream output = new FileOutputStream(file);
			ObjectOutputStream objectoutput = new ObjectOutputStream(output);
			objectoutput.writeObject(login);
			objectoutput.close();
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Overwrites login.TXT, the file that getRefreshLogin reads.
	 */
	public static void setRefreshLogin(Context context, LonIn login) {
		File file;
		String path = context.getCacheDir().getPath();
		file = new File(path, "login.TXT");
		try {
			FileOutputStream output = new FileOutputStream(file);
			ObjectOutputStream objectoutput = new ObjectOutputStream(output);
			objectoutput.writeObject(login);
			objectoutput.close();
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
