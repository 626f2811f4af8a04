package com.melbelix.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.ll.melbelix.App;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 提供方便的使用的日志记录。日志等级：v, d, i, w, e。<br/>
 * <ul>
 * <li>error -表示致命的错误。</li>
 * <li>warn -表示当前的提示信息。</li>
 * <li>info -表示当前的一般信息。</li>
 * <li>debug -表示当前的调试信息。</li>
 * <li>verbose -表示很详细的信息。</li>
 * </ul>
 */
public class LogUtils {
	private static Boolean debugEnabled = false;
	public static boolean enabled = false;
	/**
	 * 是否写到文件中
	 */
	private static Boolean writeToFile = false;

	/**
	 * 默认的TAG，当没有指定TAG时会使用该默认TAG
	 */
	private static String defaultTag = "MelbeLix";
	/**
	 * 允许打印的日志等级 <br/>
	 * ‘v‘打印所有等级的日志。 ‘d‘打印调试日志，包括‘i‘.<br/>
	 * ‘w‘打印警告信息 <br/>
	 * ‘e‘打印严重错误
	 */
	private static char logLevel = 'v';

	/**
	 * 日志文件存储目录
	 */
	private static String logDir;
	/**
	 * 日志文件前缀，日志文件名为：前缀yyyy-MM-dd
	 */
	private static String logPrefix;
	/**
	 * 日志文件保留天数，默认一周。
	 */
	private static int keepDays = 7;
	/**
	 * 时间格式化yyyy-MM-dd HH:mm:ss
	 */
	private final static SimpleDateFormat fullTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * 时间格式化yyyy-MM-dd
	 */
	private final static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * 获取应该删除的过期的日志文件的时间
	 *
	 * @return 应该删除的过期日志的时间
	 */
	private static Date getExpiryDate() {
		// The result keeps the current time of day and moves back keepDays calendar days. Calendar
		// rolls across month starts, so the 3rd minus 7 days lands in the previous month.
		Date now = new Date();
		Calendar date = Calendar.getInstance();
		date.setTime(now);
		date.set(Calendar.DATE, date.get(Calendar.DATE) - keepDays);// keepDays天前
		return date.getTime();
	}

	/**
	 * 删除过期的日志文件
	 */
	public static void deleteExpiredLogs() {
		// Only the single file named for the day exactly keepDays ago is removed. Files from
		// earlier days stay unless this runs every day.
		Date expiryDate = getExpiryDate();
		String dateStr = dayFormat.format(expiryDate);
		// If init has not run, logDir and logPrefix are null, and the name becomes "null" plus the
		// date.
		File logFile = new File(logDir, logPrefix + dateStr);
		if (!logFile.exists()) {
			return;
		}
		// 删除文件
		logFile.delete();
	}

	/**
	 * 初始化日志文件的目录和前缀。<br/>
	 * 其中日志文件存放的目录路径为：外部存储目录/包名；日志文件名为：前缀yyyy-MM-dd
	 *
	 * @param context 上下文
	 */
	public static void init(Context context) {
		// The path is built from App's context, not from the context argument.
		logDir = Environment.getExternalStorageDirectory().getPath() + File.separator + App.getAppContext().getPackageName();
		logPrefix = "Log";
	}

	/**
	 * see {@link Log#v(String, String)}.
	 *
	 * @param msg 日志内容
	 */
	public static void verbose(Object msg) {
		verbose(defaultTag, msg);
	}

	/**
	 * see {@link Log#v(String, String)}.
	 *
	 * @param tag 日志标签
	 * @param msg 日志内容
	 */
	public static void verbose(String tag, Object msg) {
		verbose(tag, msg, null);
	}

	/**
	 * see {@link Log#v(String, String, Throwable)}.
	 *
	 * @param tag  日志标签
	 * @param msg  日志内容
	 * @param tthr 需要打印的异常
	 */
	public static void verbose(String tag, Object msg, Throwable tthr) {
		// Null messages are dropped quietly here, before toString could throw.
		if (msg == null) {
			return;
		}
		log(tag, msg.toString(), tthr, 'v');
	}

	/**
	 * see {@link Log#i(String, String)}.
	 *
	 * @param msg 日志内容
	 */
	public static void info(Object msg) {
		info(defaultTag, msg);
	}

	/**
	 * see {@link Log#i(String, String)}.
	 *
	 * @param tag 日志标签
	 * @param msg 日志内容
	 */
	public static void info(String tag, Object msg) {
		info(tag, msg, null);
	}

	/**
	 * see {@link Log#i(String, String, Throwable)}.
	 *
	 * @param tag  日志标签
	 * @param msg  日志内容
	 * @param tthr 需要打印的异常
	 */
	public static void info(String tag, Object msg, Throwable tthr) {
		if (msg == null) {
			return;
		}
		log(tag, msg.toString(), tthr, 'i');
	}

	/**
	 * see {@link Log#d(String, String)}.
	 *
	 * @param msg 日志内容
	 */
	public static void debug(Object msg) {
		debug(defaultTag, msg);
	}

	/**
	 * see {@link Log#d(String, String)}.
	 *
	 * @param tag 日志标签
	 * @param msg 日志内容
	 */
	public static void debug(String tag, Object msg) {
		debug(tag, msg, null);
	}

	/**
	 * see {@link Log#d(String, String, Throwable)}.
	 *
	 * @param tag  日志标签
	 * @param msg  日志内容
	 * @param tthr 需要打印的异常
	 */
	public static void debug(String tag, Object msg, Throwable tthr) {
		if (msg == null) {
			return;
		}
		log(tag, msg.toString(), tthr, 'd');
	}

	/**
	 * see {@link Log#w(String, String)}.
	 *
	 * @param msg 日志内容
	 */
	public static void warn(Object msg) {
		warn(defaultTag, msg);
	}

	/**
	 * see {@link Log#w(String, String)}.
	 *
	 * @param tag 日志标签
	 * @param msg 日志内容
	 */
	public static void warn(String tag, Object msg) {
		warn(tag, msg, null);
	}

	/**
	 * see {@link Log#w(String, String, Throwable)}.
	 *
	 * @param tag  日志标签
	 * @param msg  日志内容
	 * @param tthr 需要打印的异常
	 */
	public static void warn(String tag, Object msg, Throwable tthr) {
		if (msg == null) {
			return;
		}
		log(tag, msg.toString(), tthr, 'w');
	}

	/**
	 * see {@link Log#e(String, String)}.
	 *
	 * @param msg 日志内容
	 */
	public static void error(Object msg) {
		error(defaultTag, msg);
	}

	/**
	 * see {@link Log#e(String, String)}.
	 *
	 * @param tag 日志标签
	 * @param msg 日志内容
	 */
	public static void error(String tag, Object msg) {
		error(tag, msg, null);
	}

	/**
	 * see {@link Log#e(String, String, Throwable)}.
	 *
	 * @param tag  日志标签
	 * @param msg  日志内容
	 * @param tthr 需要打印的异常
	 */
	public static void error(String tag, Object msg, Throwable tthr) {
		if (msg == null) {
			return;
		}
		log(tag, msg.toString(), tthr, 'e');
	}

	/**
	 * 通用的日志写到文件的函数。注意要使用{@link #init(Context)}放法初始化。否则日志无法写入文件。
	 *
	 * @param tag     日志标签
	 * @param content 日志内容
	 * @param level   日志等级，v, d, i, w, e
	 */
	private synchronized static void writeFile(String level, String tag, String content) {
		// The method is synchronized because the shared SimpleDateFormat instances are not
		// thread-safe, and because lines appended by different threads must not interleave.
		Date now = new Date();
		String dateStr = dayFormat.format(now);
		// Each line has the form "2024-01-31 12:00:00:e:Tag:message". The caller location added
		// for logcat is not part of it.
		content = fullTimeFormat.format(now) + ":" + level + ":" + tag + ":" + content;

		File logDirFile = new File(logDir);
		// mkdirs failure is ignored here; the FileWriter below then raises an IOException, which
		// is printed and swallowed.
		if (!logDirFile.exists()) {
			logDirFile.mkdirs();
		}
		File logFile = new File(logDir, logPrefix + dateStr);
		try {
			// The true flag opens the file in append mode, so each day's file keeps growing until
			// it is deleted.
			FileWriter fw = new FileWriter(logFile, true);
			BufferedWriter bw = new BufferedWriter(fw);
			bw.write(content);
			bw.newLine();
			bw.close();
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通用的日志记录函数。
	 *
	 * @param tag     日志标签
	 * @param content 日志内容
	 * @param tthr    需要打印的异常
	 * @param level   日志等级，v, d, i, w, e
	 */
	private static void log(String tag, String content, Throwable tthr, char level) {
		if (tag == null) return;
		if (content == null) return;
		// Nothing reaches logcat or the file unless debugEnabled is set, whatever the logLevel is.
		if (debugEnabled) {

			// A level passes when logLevel matches it or logLevel is 'v'. Any combination that no
			// branch matches falls through to Log.v instead of being dropped.
			if ('e' == level && ('e' == logLevel || 'v' == logLevel)) {
				Log.e(tag, withCallerInfo(content), tthr);
			} else if ('w' == level && ('w' == logLevel || 'v' == logLevel)) {
				Log.w(tag, withCallerInfo(content), tthr);
			} else if ('d' == level && ('d' == logLevel || 'v' == logLevel)) {
				Log.d(tag, withCallerInfo(content), tthr);
			} else if ('i' == level && ('d' == logLevel || 'v' == logLevel)) {
				Log.i(tag, withCallerInfo(content), tthr);
			} else {
				Log.v(tag, withCallerInfo(content), tthr);
			}

			if (writeToFile) {
				// The file gets the message without caller info, followed by the stack trace when
				// one is given.
				writeFile(String.valueOf(level), tag, content + ((tthr == null) ? "" : ("\n" + Log.getStackTraceString(tthr))));
			}
		}
	}

	/**
	 * 获取日志调用者的调用信息
	 *
	 * @return 返回日志调用者调用日志的信息
	 */
	private static String getCallerLocation() {
		StackTraceElement[] callStack = Thread.currentThread().getStackTrace();
		if (callStack == null) {
			return null;
		}

		// The first frame outside Thread and LogUtils.java is the code that called the logger.
		// Renaming this file would make its own frames show up instead.
		for (StackTraceElement cs : callStack) {
			if ((!cs.isNativeMethod()) && (cs.getClassName() != null)
					&& (!cs.getClassName().equals(Thread.class.getName()))
					&& (cs.getFileName() != null)
					&& (!cs.getFileName().equals("LogUtils.java"))) {
				final StringBuilder caller = new StringBuilder();
				caller.append('[');
				caller.append(Thread.currentThread().getName());
				caller.append('(');
				caller.append(Thread.currentThread().getId());
				caller.append(')');
				caller.append(": ");
				caller.append(cs.getFileName());
				caller.append(':');
				caller.append((cs.getLineNumber()));
				caller.append(']');
				return caller.toString();
			}
		}
		return null;
	}

	/**
	 * 在日志内容前加上调用者的调用信息
	 *
	 * @param content 日志内容
	 * @return 如果可以得到日志调用者的调用信息，则在日志内容前加上调用信息。
	 */
	private static String withCallerInfo(String content) {
		String callerInfo = getCallerLocation();
		if (callerInfo != null) {
			content = callerInfo + " - " + content;
		}
		return content;
	}
}
