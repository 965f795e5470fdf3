/*
 * Process-wide crash logger installed as the default uncaught-exception handler. init stores the
 * context and the previous default handler, sets SDCARDROOT and installs the singleton; it must
 * run before a crash, because handleException uses all three. On a crash, handleException builds a
 * report with account, nickname, version name, timestamp and stack trace, and appends it to
 * SDCARDROOT/Exception/exception.txt. It resets the file once it exceeds 10240 KB and schedules
 * clearing it once its first-line timestamp is at least seven days old. It then forwards the crash
 * to the previous handler, and uncaughtException exits the process.
 */
package com.zalvarex.app.data.utils;

import android.content.Context;
import android.os.Environment;

import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.util.SystemUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 收集错误信息的工具类
 * 
 */

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

	private Context context;
	Thread.UncaughtExceptionHandler defaultExceptionHandler;
	/**
	 * This stays null until init runs, and is then the external storage path ending in
	 * "/zalvarex/".
	 */
	public static String SDCARDROOT = null;
	// CrashHandler 单例
	private static ExceptionHandler crashHandler = new ExceptionHandler();

	private ExceptionHandler() {
	}

	/** 保证只有一个CrashHandler实例 **/
	public static ExceptionHandler getInstanceMyCrashHandler() {
		return crashHandler;
	}

	/**
	 * 错误初始化
	 * 
	 * @param context
	 */
	public void init(Context context) {
		this.context = context;
		// The previous handler is saved before it is replaced, so crashes can still be passed on
		// to it.
		defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		SDCARDROOT = new StringBuilder(String.valueOf(Environment
				.getExternalStorageDirectory().getAbsolutePath()))
				.append(File.separator).append("/zalvarex/").toString();
		// 获取应用程序的默认的 UncaughtException处理类
		// 将当前实例设为系统默认的异常处理器
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 当UncaughtException发生时会转入该函数来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException always returns true and forwards the crash itself, so this branch's call
		// does not run.
		if (!handleException(thread, ex) && defaultExceptionHandler != null) {
			// 如果自定义的没有处理则让系统默认的异常处理器来处理
			defaultExceptionHandler.uncaughtException(thread, ex);
		}
		System.exit(0);
	}

	/**
	 * 自定义错误处理,收集错误信息并写入本地文件
	 * 
	 * @param ex
	 * @return 始终返回true
	 */
	private boolean handleException(Thread thread, Throwable ex) {
		final StringBuilder sb = new StringBuilder();
		// The header line uses "null" text for missing account or nickname values.
		sb.append("Account:"
				+ (PersonalInfo.AICHAID == null ? "null" : String.valueOf(PersonalInfo.AICHAID))
				+ "    " + "Mobile:"
				+ (PersonalInfo.NICKNAME == null ? "null" : String.valueOf(PersonalInfo.NICKNAME))
				+ "\n");
		sb.append("VersionTime:" + SystemUtil.getVersionName(context) + "\n");
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd   HH:mm:ss");
		Date firstDate = new Date(System.currentTimeMillis());
		String str = formatter.format(firstDate);
		// The timestamp is followed directly by the stack trace, with no newline between them.
		sb.append(str);
		Writer writer = new StringWriter();
		PrintWriter pw = new PrintWriter(writer);
		ex.printStackTrace(pw);
		String errorresult = writer.toString();
		sb.append(errorresult);
		sb.append("\n");
		try {
			File fileDir1 = new File(new StringBuilder(String.valueOf(SDCARDROOT))
					.append("/Exception/").toString());
			if (!fileDir1.exists()) {
				fileDir1.mkdirs();
			}
			File files = new File(fileDir1, "exception.txt");
			if (!files.exists()) {
				files.createNewFile();
			}
			final File f = files;
			// A new log starts with the time in milliseconds, which the seven-day check below reads.
			if (files.length() == 0) {
				sb.insert(0, System.currentTimeMillis() + "\n");
			}
			// Append mode keeps earlier reports in the file.
			FileOutputStream fileOutputStream = new FileOutputStream(files, true);
			try {
				fileOutputStream.write(sb.toString().getBytes());
			} finally {
				fileOutputStream.close();
			}
			// The size is in whole KB, and 10240 KB is 10 MB. A file of 10,485,761 bytes gives
			// 10240 and is kept; a reset needs 10241 KB or more.
			int sizeK = (int) (files.length() / 1024);
			final int totalSize = 10240;
			// 文件超过10M时删除重建，删除失败则覆盖内容
			if (sizeK > totalSize) {
				// The recreated file is empty. Reading its first line then gives null, the trim
				// below throws, and the outer catch skips the age check for this crash.
				if (files.delete()) {
					files = new File(fileDir1, "exception.txt");
					if (!files.exists()) {
						files.createNewFile();
					}
				} else {
					FileOutputStream fileOutputStream2 = new FileOutputStream(
							files);
					try {
						fileOutputStream2.write("  ".getBytes());
					} finally {
						fileOutputStream2.close();
					}
				}
			}
			// 本地崩溃日志保存到一周
			FileReader fileReader = new FileReader(files);
			String firstLine;
			try {
				firstLine = new BufferedReader(fileReader).readLine();
			} finally {
				fileReader.close();
			}
			System.out.println("firstLine.trim()" + firstLine.trim());
			// The first line is the log's start time in milliseconds; a non-numeric line throws and
			// the outer catch skips the age check.
			long startTimerFile = Long.valueOf(firstLine.trim());
			long endTimer = System.currentTimeMillis();
			final long totalDay = 7;
			// The task deletes and recreates an empty log, or overwrites it with two spaces if
			// deletion fails.
			TimerTask timerTask = new TimerTask() {

				@Override
				public void run() {
					try {
						boolean n = f.delete();
						if (n) {
							File fileDirs = new File(
									new StringBuilder(String.valueOf(SDCARDROOT)).append(
											"/Exception/").toString());
							if (!fileDirs.exists()) {
								fileDirs.mkdirs();
							}
							File filess = new File(fileDirs, "exception.txt");
							if (!filess.exists()) {
								filess.createNewFile();
							}
						} else {
							FileOutputStream fileOutputStream2 = new FileOutputStream(
									f);
							try {
								fileOutputStream2.write("  ".getBytes());
							} finally {
								fileOutputStream2.close();
							}
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			};
			Timer timer = new Timer();
			// Seven days is 604,800,000 ms. When the log is at least that old, clearing is
			// scheduled on a Timer thread after 1 ms.
			if (endTimer - startTimerFile >= totalDay * 1000 * 24 * 60 * 60) {
				timer.schedule(timerTask, 1);
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// This forwarding runs on every path, including after a logging failure caught above.
		defaultExceptionHandler.uncaughtException(thread, ex);
		return true;
	}
}
