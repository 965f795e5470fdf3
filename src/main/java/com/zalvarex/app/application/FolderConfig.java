/*
 * Derives the app's hidden folder paths from the external storage root once, when the class loads.
 * initFolder creates the home folder first and then its images subfolder, so the parent is
 * requested before the child.
 */
package com.zalvarex.app.application;

import android.os.Environment;

import com.zalvarex.app.common.util.helper.java.file.FileUtil;

public class FolderConfig {
	public static final String ROOT_DIR = Environment.getExternalStorageDirectory().toString();
	public static final String HOME_FOLDER = ROOT_DIR+"/.icheck/";
	public static final String HOME_PHOTO_FOLDER = ROOT_DIR+"/.icheck/images/";
	
	public static void initFolder() {
		FileUtil.createFolder(HOME_FOLDER, 0);
		FileUtil.createFolder(HOME_PHOTO_FOLDER, 0);
	}
}
