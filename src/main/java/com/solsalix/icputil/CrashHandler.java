/*
 * Process-wide handler for uncaught exceptions that writes a crash log and then ends the process.
 * init picks a log folder, remembers the previous default handler and installs the singleton. On a
 * crash, uncaughtException starts a looper thread and fills the shared info map with version and
 * Build fields. It then writes that map and the stack traces to a timestamped file and deletes log
 * files older than five days. The shared date format both names the files and parses their names
 * back when their age is checked.
 */
package com.solsalix.icputil;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance = new CrashHandler();

	private Thread.UncaughtExceptionHandler defaultHandler;

	private Context context;

	/**
	 * Key-value pairs written at the head of each log; they are refilled on every crash, so
	 * repeated keys overwrite earlier values.
	 */
	private Map infoMap = new HashMap();

	/**
	 * The same pattern names log files and is parsed back in isExpired, so changing it changes
	 * which files are recognised as expired.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

	/**
	 * init sets this to a path ending in a separator, because file names are appended to it
	 * directly.
	 */
	private String logDir = "";

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	private String writeLog(Throwable throwable) {
		StringBuffer logBuffer = new StringBuffer();
		for (Iterator iterator = this.infoMap.entrySet().iterator(); iterator
				.hasNext();) {
			Map.Entry entry = (Map.Entry) iterator.next();
			logBuffer.append((String) entry.getKey() + "="
					+ (String) entry.getValue() + "\n");
		}
		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		throwable.printStackTrace(printWriter);
		for (Throwable cause = throwable.getCause(); cause != null; cause = cause
				.getCause()) {
			cause.printStackTrace(printWriter);
		}
		printWriter.close();
		String crashInfo = writer.toString();
		StringBuffer log = logBuffer.append(crashInfo);
		String fileName = null;
		String logPath = log.toString();
		try {
			// Two crashes within the same second produce the same name, and FileOutputStream then
			// replaces the earlier file.
			fileName = this.dateFormat.format(new Date()) + ".log";
			File dir = new File(this.logDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			FileOutputStream fos = new FileOutputStream(this.logDir + fileName);
			fos.write(logPath.getBytes());
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
			// A null name signals that writing failed.
			fileName = null;
		}
		return fileName;
	}

	private boolean isExpired(String time) {
		Calendar c = Calendar.getInstance();
		// Field 5 is Calendar.DATE, so the cutoff is five days before now; a file counts as
		// expired when its timestamp is earlier than that.
		c.add(5, -5);
		Date coompareTime = c.getTime();
		boolean result = false;
		// A name that does not parse leaves result false, so such files are kept.
		try {
			Date obsoleteDate = this.dateFormat.parse(time);
			result = obsoleteDate.before(coompareTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	private void collectDeviceInfo(Context ctx) {
		try {
			PackageInfo pi = ctx.getPackageManager().getPackageInfo(
					ctx.getPackageName(), 1);
			if (pi != null) {
				String versionName = pi.versionName == null ? "null"
						: pi.versionName;
				String versionCode = "" + pi.versionCode;
				this.infoMap.put("versionName", versionName);
				this.infoMap.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		// Reads each static field of Build by reflection; a field whose value is null or cannot be
		// read throws and is skipped.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields)
			try {
				field.setAccessible(true);
				this.infoMap.put(field.getName(), field.get(null).toString());
			} catch (Exception e) {
			}
	}

	public final void init(Context ctx) {
		this.context = ctx;
		String strPath = "";
		// External storage is used only when it is mounted and writable; otherwise the app's
		// private files directory holds the logs.
		if ("mounted".equals(Environment.getExternalStorageState())
				&& Environment.getExternalStorageDirectory().canWrite()) {
			strPath = Environment.getExternalStorageDirectory().getPath()
					+ File.separator + "icpWebLog" + File.separator;
			File folderDir = new File(strPath);
			if (!folderDir.exists()) {
				folderDir.mkdirs();
			}
		} else {
			strPath = this.context.getFilesDir().getAbsolutePath()
					+ File.separator + "icpWebLog" + File.separator;
			File dir = new File(strPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
		this.logDir = strPath;
		// The previous handler is saved before this one replaces it, so the saved handler can
		// still receive a call that arrives with a null exception.
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public final void uncaughtException(Thread thread, Throwable ex) {
		boolean isHandled = false;
		if (ex != null) {
			new LooperThread(this).start();
			collectDeviceInfo(this.context);
			writeLog(ex);

			// 删除过期的日志文件
			File dir = new File(this.logDir);
			if (dir.isDirectory()) {
				String logFiles[] = dir.list();
				for (String str : logFiles) {
					File logFile = new File(this.logDir + str);
					// Takes the part before the first dot, which for files written here is exactly
					// the dateFormat text.
					String date = str.substring(0, str.indexOf("."));
					if (isExpired(date)) {
						logFile.delete();
					}
				}
			}
			isHandled = true;
		}
		// With a non-null exception isHandled is true, so that path always sleeps three seconds
		// and then kills the process; the saved handler runs only for a null exception.
		if (!isHandled && this.defaultHandler != null) {
			this.defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				Thread.sleep(3000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Process.killProcess(Process.myPid());
			System.exit(1);
		}
	}
}
