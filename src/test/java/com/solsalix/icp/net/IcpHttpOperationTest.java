/*
 * Checks the version request end to end against an in-process HTTP server. The handler records the
 * request URI and raw body and answers with a fixed client reply. The "icp.base.url" system
 * property points IcpClientRequest at that server. The test then recomputes the signature from the
 * recorded body and compares the reply fields with the returned bean.
 */
package com.solsalix.icp.net;

import static org.junit.Assert.assertEquals;

import com.solsalix.icp.newlib.SystemUtil;
import com.solsalix.icpbean.IcpClientBean;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.HexFormat;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IcpHttpOperationTest {

	/** The server gets the device fields as the body, signed with md5(body + key + pwd). */
	@Test
	public void versionCheckIsSignedOverItsBody() throws Exception {
		// seen[0] holds the path and query of the request, seen[1] the raw body; an array lets the
		// handler lambda write them.
		final String[] seen = new String[2];
		// Port 0 lets the system choose a free port, which is read back when the base URL is
		// built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			seen[0] = ex.getRequestURI().toString();
			seen[1] = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
			byte[] reply = "{\"result\":0,\"url\":\"http://h/c.apk\",\"flag\":\"1\",\"newversion\":\"2.0\",\"descr\":\"d\",\"title\":\"t\",\"content\":\"c\"}".getBytes("UTF-8");
			ex.sendResponseHeaders(200, reply.length);
			ex.getResponseBody().write(reply);
			ex.close();
		});
		server.start();
		System.setProperty("icp.base.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
		try {
			IcpClientBean bean = new IcpClientRequest(RuntimeEnvironment.getApplication()).fetchClientBean();

			JSONObject body = new JSONObject(seen[1]);
			assertEquals(4, body.length());
			assertEquals(SystemUtil.getChannel(), body.getString("channel"));
			// The digest is taken over the exact bytes the server got, so the client must sign the
			// same serialization it sends; HexFormat gives lowercase hex.
			String md5 = HexFormat.of().formatHex(MessageDigest.getInstance("MD5")
					.digest((seen[1] + SystemUtil.getKey() + SystemUtil.getPwd()).getBytes("UTF-8")));
			assertEquals("/Client?sign=" + md5 + "&key=" + SystemUtil.getKey(), seen[0]);
			assertEquals("2.0", bean.c());
			assertEquals("http://h/c.apk", bean.e());
		} finally {
			// The finally block stops the server and clears the property even when an assertion
			// fails, so later tests fall back to their default address.
			server.stop(0);
			System.clearProperty("icp.base.url");
		}
	}
}
