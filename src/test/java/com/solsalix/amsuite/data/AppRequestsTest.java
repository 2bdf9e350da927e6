package com.solsalix.amsuite.data;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppRequestsTest {

	private static HttpServer server;
	private static String lastPath;
	private static JSONObject lastBody;

	@BeforeClass
	public static void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			lastPath = exchange.getRequestURI().getPath();
			String reply;
			try {
				lastBody = new JSONObject(read(exchange.getRequestBody()));
				reply = lastPath.endsWith("app/tab")
						? "{\"result\":0,\"list\":[{\"id\":\"7\",\"name\":\"Demo\",\"size\":\"1M\",\"score\":\"4\","
								+ "\"descr\":\"d\",\"icon\":\"http://i/7.png\",\"usercount\":\"9\",\"userpercent\":\"90%\","
								+ "\"date\":\"2014-01-01\",\"versionname\":\"1.0\",\"packagename\":\"com.demo\",\"functiontaglist\":[\"a\"]}]}"
						: "{\"result\":0,\"name\":\"Demo\",\"id\":\"7\",\"size\":\"1M\",\"score\":\"4\",\"official\":\"true\","
								+ "\"descr\":\"d\",\"icon\":\"i\",\"usercount\":\"9\",\"userpercent\":\"90%\",\"date\":\"x\","
								+ "\"updatelog\":\"fix\",\"safe\":\"1\",\"fee\":\"0\",\"adv\":\"0\",\"author\":\"me\","
								+ "\"versionname\":\"1.0\",\"packagename\":\"com.demo\",\"screenshort\":[\"s1\",\"s2\"]}";
			} catch (Exception e) {
				reply = "{\"result\":101}";
			}
			byte[] bytes = reply.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		});
		server.start();
		System.setProperty("amsuite.base_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	private static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		in.transferTo(buf);
		return buf.toString("UTF-8");
	}

	private static Application app() {
		Application app = RuntimeEnvironment.getApplication();
		Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		return app;
	}

	@Test
	public void tabAppListSendsPagingAndParsesTheList() throws Exception {
		AppListResult result = new TabAppListRequest(app()).getTabAppList(3, 2, 20);
		assertEquals("/app/tab", lastPath);
		assertEquals(3, lastBody.getInt("tabid"));
		assertEquals(2, lastBody.getInt("pagenum"));
		assertEquals(0, result.getResultCode());
		assertEquals("com.demo", result.getAppList().get(0).getPackageName());
	}

	@Test
	public void detailSendsIdAndParsesScreenshots() throws Exception {
		AppListResult result = new AppDetailRequest(app()).getAppDetail("7");
		assertEquals("/app/detail", lastPath);
		assertEquals("7", lastBody.getString("id"));
		assertEquals("fix", result.getAppDetail().getUpdateLog());
		assertEquals(2, result.getAppDetail().getScreenShort().size());
		assertEquals("1.1.6002", lastBody.getString("version"));
	}
}
