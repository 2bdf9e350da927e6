/*
 * Runs IcpObtionNotifyService against a local server that offers, at /Client, whatever version
 * newVersion holds. Every other path gets result 106. The test copies an APK with versionName 1.0
 * into the app's files directory and stores its path as the update path. It then runs the service
 * twice: once with a matching offer and once with a newer one. It checks what notification 265
 * opens each time.
 */
package com.solsalix.icpservice;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.solsalix.settings.IcpPreferences;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IcpObtionNotifyServiceTest {

	/**
	 * Read by the server thread when /Client is requested, so it must be set before each run().
	 */
	private String newVersion;

	/** A downloaded file of the offered version is offered for install; otherwise the download is. */
	@Test
	public void downloadedFileOfOfferedVersionIsInstalled() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			// The body is read to the end before replying, even though it is not used.
			ex.getRequestBody().readAllBytes();
			String reply = ex.getRequestURI().getPath().equals("/Client")
					? "{\"result\":0,\"url\":\"http://h/c.apk\",\"flag\":\"1\",\"newversion\":\"" + newVersion
							+ "\",\"descr\":\"d\",\"title\":\"t\",\"content\":\"c\"}"
					: "{\"result\":106}";
			byte[] bytes = reply.getBytes("UTF-8");
			ex.sendResponseHeaders(200, bytes.length);
			ex.getResponseBody().write(bytes);
			ex.close();
		});
		server.start();
		System.setProperty("icp.base.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
		try {
			Application app = RuntimeEnvironment.getApplication();
			// The app's own resource package (versionName 1.0 from the manifest) stands for the downloaded client.
			Properties config = new Properties();
			// The Android Gradle plugin writes this file for unit tests; android_resource_apk
			// names the app's merged resource APK.
			config.load(getClass().getResourceAsStream("/com/android/tools/test_config.properties"));
			File apk = new File(app.getFilesDir(), "client.apk");
			Files.copy(new File(config.getProperty("android_resource_apk")).toPath(), apk.toPath(),
					StandardCopyOption.REPLACE_EXISTING);
			// The stored update path points at the copied file.
			IcpPreferences.getInstance(app).setUpdatePath(apk.getPath());
			NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

			newVersion = "1.0";
			run();
			// Offered 1.0, the same version as the file: the notification opens an activity.
			assertTrue(shadowOf(shadowOf(nm).getNotification(265).contentIntent).isActivityIntent());

			newVersion = "2.0";
			run();
			// Offered 2.0, newer than the file: the notification starts a service instead, and at
			// least one broadcast has been sent.
			assertTrue(shadowOf(shadowOf(nm).getNotification(265).contentIntent).isServiceIntent());
			assertFalse(shadowOf(app).getBroadcastIntents().isEmpty());
		} finally {
			server.stop(0);
			System.clearProperty("icp.base.url");
		}
	}

	private void run() {
		// setupService creates the service; onHandleIntent is then called directly, so it runs to
		// the end on the test thread before the assertions.
		IcpObtionNotifyService service = Robolectric.setupService(IcpObtionNotifyService.class);
		service.onHandleIntent(new Intent());
	}
}
