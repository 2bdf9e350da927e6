/*
 * IntentService that downloads the client package on its worker thread, handling one intent at a
 * time. onHandleIntent builds the progress notification first, because download() updates the
 * shared notificationBuilder and notificationManager fields. On success it cancels that
 * notification, stores the path and version in IcpPreferences and starts the package installer.
 * Otherwise it posts an error notification under the same id, 265.
 */
package com.solsalix.icpservice;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.K;
import android.support.v4.app.b;

import com.solsalix.icp.IcpConstant;
import com.solsalix.icp.R;
import com.solsalix.settings.IcpPreferences;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载客户端升级包 (extra "durl"), 通知栏显示进度; 完成后保存路径和版本并打开安装界面.
 */
public class IcpDService extends IntentService {
	/**
	 * The application context, which onCreate sets before any intent is handled.
	 */
	private Context context;
	private K notificationBuilder;
	private NotificationManager notificationManager;

	public IcpDService() {
		super("IcpDService");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String url = intent.getStringExtra("durl");
		// A missing or empty URL ends the intent before any notification is posted.
		if (url == null || url.length() <= 0)
			return;
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		String appName = getResources().getString(R.string.app_name);
		notificationBuilder = new K(context);
		notificationBuilder.c(getResources().getString(R.string.icp_download_ing));
		notificationBuilder.a(appName);
		notificationBuilder.a(android.R.drawable.stat_sys_download);
		notificationBuilder.b("0%");
		notificationBuilder.a(false);
		notificationBuilder.a(0, 0, true);
		// All notifications here share id 265, so progress, cancelling and the error message each
		// replace the previous one.
		notificationManager.notify(265, notificationBuilder.a());

		String filePath = download(url);
		if (filePath != null) {
			notificationManager.cancel(265);
			IcpPreferences settings = IcpPreferences.getInstance(context);
			settings.setUpdatePath(filePath);
			// A null result is stored as an empty string; any other result is trimmed first.
			CharSequence version = b.c(context, filePath);
			settings.setNewVersion(version == null ? "" : version.toString().trim());

			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(install);
		} else {
			// A new builder is used, so none of the settings from the progress notification carry
			// over.
			notificationBuilder = new K(context);
			notificationBuilder.c(getResources().getString(R.string.icp_download_error));
			notificationBuilder.a(appName);
			notificationBuilder.b(getResources().getString(R.string.icp_download_error));
			notificationBuilder.a(android.R.drawable.stat_sys_download);
			notificationBuilder.a(true);
			notificationManager.notify(265, notificationBuilder.a());
		}
	}

	/**
	 * @return 保存的文件路径, 失败时为 null
	 */
	private String download(String url) {
		String fileName = IcpConstant.DOWNLOAD_CLIENT_FILE_NAME;
		HttpURLConnection conn = null;
		BufferedInputStream bis = null;
		FileOutputStream fos = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			// Connecting may take up to 15 s, and each read may block for up to 480,000 ms (eight
			// minutes).
			conn.setReadTimeout(480000);
			// getContentLength returns -1 when the server sends no length. In that case no
			// progress is shown, because the check below needs a positive size.
			long fileSize = conn.getContentLength();
			bis = new BufferedInputStream(conn.getInputStream());
			File descFile;
			// When external storage is mounted, the file goes to its root. Otherwise it goes to
			// the app's files directory, where descFile names the same file that openFileOutput
			// opens.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				descFile = new File(Environment.getExternalStorageDirectory(), fileName);
				fos = new FileOutputStream(descFile);
			} else {
				descFile = new File(getFilesDir(), fileName);
				fos = openFileOutput(fileName, MODE_WORLD_READABLE);
			}
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			byte[] buffer = new byte[1024 * 3];
			long totalSize = 0;
			long nextSize = 0;
			int len;
			while ((len = bis.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
				totalSize += len;
				// Progress is refreshed only after more than 4096 new bytes have arrived. For
				// example, with fileSize 1,000,000 and totalSize 250,000, currSize is 250,000 ×
				// 100 / 1,000,000 = 25. The product is computed as a long, so it does not overflow
				// for files larger than about 21 MB.
				if (fileSize > 0 && (totalSize - nextSize) > 4096) {
					int currSize = (int) (totalSize * 100 / fileSize);
					notificationBuilder.b(currSize + "%");
					notificationBuilder.a(100, currSize, false);
					notificationManager.notify(265, notificationBuilder.a());
					nextSize = totalSize;
				}
			}
			bos.flush();
			bos.close();
			bis.close();
			conn.disconnect();
			// Any exception skips this return, and null is returned after the finally block; the
			// partly written file is not deleted.
			return descFile.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// On success these repeat the closes in the try block. Closing a stream again does
			// nothing, and closeQuietly ignores any error.
			closeQuietly(fos);
			closeQuietly(bis);
			if (conn != null)
				conn.disconnect();
		}
		return null;
	}

	/**
	 * Accepts null and discards exceptions, so cleanup cannot replace the method's result with an
	 * error.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (Exception e) {
		}
	}
}
