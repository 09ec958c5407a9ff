/*
 * Static logging helpers: verbose, debug and info print to logcat only while enabled is true, and
 * warn and error also append a timestamped line to a per-day text file under the app's external
 * files directory whatever enabled says. writeLog picks a subdirectory from the build's
 * application id, appends the line, then calls trimOldLogs. trimOldLogs relies on the logSubDir
 * value that writeLog has just stored, and prunes that same directory down to its newest five
 * files.
 */
package com.prisavan.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.prisavan_registaccountant.BuildConfig;

import org.xutils.x;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class FileLogger {

	/**
	 * Reassigned on every writeLog call and read by trimOldLogs right after, so trimming always
	 * targets the directory just written.
	 */
	private static String logSubDir;
	private static String logSuffix = ".txt";
	private static int maxLogFiles = 5;
	@SuppressLint({"SdCardPath", "SimpleDateFormat"})
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
	public static boolean enabled = false;

	/**
	 * 显示详细信息
	 */
	public static void verbose(String tag, String msg) {
		if (enabled) {
			Log.v(tag, TextUtils.isEmpty(msg) ? "msg is null" : msg);
		}
	}

	/**
	 * 输出调试信息
	 */
	public static void debug(String tag, String msg) {
		if (enabled) {
			Log.d(tag, TextUtils.isEmpty(msg) ? "msg is null" : msg);
		}
	}

	/**
	 * 输出一般信息
	 */
	public static void info(String tag, String msg) {
		if (enabled) {
			Log.i(tag, TextUtils.isEmpty(msg) ? "msg is null" : msg);
		}
	}

	/**
	 * 输出警告信息
	 */
	public static void warn(String tag, String msg) {
		if (enabled) {
			if (TextUtils.isEmpty(msg)) {
				msg = "msg is null";
			}
			Log.w(tag, msg);
		}
		// Runs even when enabled is false, and in that case the empty-message substitution above
		// is skipped, so a null msg is written as the text null and an empty one as nothing.
		writeLog("warn的日志",tag, msg);
	}

	/**
	 * 输出错误信息
	 */
	public static void error(String tag, String msg) {
		if (enabled) {
			if (TextUtils.isEmpty(msg)) {
				msg = "msg is null";
			}
			Log.e(tag, msg);
		}
		writeLog("error的日志",tag, msg);
	}

	/**
	 * Synchronized on the class, so concurrent calls append whole lines and no trim runs while
	 * another call is writing.
	 */
	private static synchronized void writeLog(String level,String tag, String msg) {
		Date date = new Date();
		// One file per calendar day: the yyyyMMdd date becomes the file name, and every line
		// written that day is appended to it.
		String fileDate = dateFormat.format(date);
		String content = timeFormat.format(date) + " " + level + " " + tag + " " + msg;
		// 按应用包名选择日志子目录
		String appName = BuildConfig.APPLICATION_ID;
		// Unlisted ids fall through to the shared default directory.
		switch (appName){
			case "com.prisavan_registaccountant":
				logSubDir = "/registaccountantlog/";
				break;
			case "com.prisavan_junioraccountant":
				logSubDir = "/junioraccountantlog/";
				break;
			case "com.prisavan_security":
				logSubDir = "/securitylog/";
				break;
			case "com.prisavan_abuilding":
				logSubDir = "/abuildinglog/";
				break;
			case "com.prisavan_fire":
				logSubDir = "/firelog/";
				break;
			case "com.prisavan_abuildingtfw":
				logSubDir = "/abuildingtfw/";
				break;
			case "com.cqwgquestionbank_firetfw":
				logSubDir = "/firetfw/";
				break;
			case "cn.bkw_cpa":
				logSubDir = "/bktkcpa/";
				break;
			case "com.bkquestionbank_abuilding":
				logSubDir = "/bktkabuilding/";
				break;
			case "cn.bkw_fire_control":
				logSubDir = "/bkcontrol/";
				break;
			case "com.prisavan_registaccountanttfw":
				logSubDir = "/registaccountanttfw/";
				break;
			case "com.prisavan_erjian":
				logSubDir = "/erjianlog/";
				break;
			case "com.prisavan_teacher":
				logSubDir = "/teacherlog/";
				break;
			case "com.prisavan_institute":
				logSubDir = "/institutelog/";
				break;
			case "com.prisavan_meconomist":
				logSubDir = "/meconomistlog/";
				break;
			case "com.prisavan_maccounting":
				logSubDir = "/maccountinglog/";
				break;
			case "com.prisavan_bank":
				logSubDir = "/banklog/";
				break;
			case "com.prisavan_futures":
				logSubDir = "/futureslog/";
				break;
			case "com.prisavan_bankrecruit":
				logSubDir = "/bankrecruitlog/";
				break;
			case "bcom.prisavan_health":
				logSubDir = "/healthlog/";
				break;
			case "cn.manufacturing_cost":
				logSubDir = "/costlog/";
				break;
			case "bkw_fire_control":
				logSubDir = "/controllog/";
				break;
			default:
				logSubDir = "/ytklog/";
				break;
		}
		String path = x.app().getExternalFilesDir("") + logSubDir ;
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		File logFile = new File(path, fileDate + logSuffix);

		// Opened in append mode so earlier lines from the same day are kept; on IOException the
		// line is lost after the trace is printed, but trimming still runs.
		try (FileWriter fileWriter = new FileWriter(logFile, true);
			 BufferedWriter writer = new BufferedWriter(fileWriter)) {
			writer.write(content);
			writer.newLine();
		} catch (IOException e) {
			e.printStackTrace();
		}
		trimOldLogs();
	}

	/**
	 * 裁剪log文件，控制文件总数
	 */
	private static void trimOldLogs() {
		File logDir = new File(x.app().getExternalFilesDir("") + logSubDir);
		if (logDir.isDirectory()) {
			File[] logFiles = logDir.listFiles();
			ArrayList<String> fileList = new ArrayList<>();
			if (logFiles != null && logFiles.length > 0) {
				for (int i = 0; i < logFiles.length; i++) {
					String fileName = logFiles[i].getName();
					if (fileName != null) {
						// Any .txt file in the directory counts toward the limit, not only ones
						// this class created.
						if (fileName.length() > 0 && fileName.endsWith(".txt")) {
							fileList.add(fileName);
						}
					}
				}
			}
			if (fileList.size() > 0) {
				// Names of the form yyyyMMdd.txt sort as strings in calendar order, so the oldest
				// days come first.
				Collections.sort(fileList);
				// Keeps the newest maxLogFiles (5) .txt files. For example, with 8 files, i goes from
				// 0 to 2 and deletes the three oldest. With 5 or fewer, nothing is deleted.
				for (int i = 0; i < fileList.size() - maxLogFiles; i++) {
					String toDeleteFileName = fileList.get(i);
					File toDeleteFile = new File(logDir, toDeleteFileName);
					toDeleteFile.delete();
				}
			}
		}
	}
}
