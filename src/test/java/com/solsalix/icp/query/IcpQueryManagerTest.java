/*
 * Checks how IcpQueryManager turns a query reply into records and how a bad date fails it. A local
 * server reads the request's "field" value and answers with one record whose auditeddate has a "T"
 * part for field "1" and none otherwise. The query helper stores the callback's code and list in
 * fields, and then runs the main looper until the callback has run.
 */
package com.solsalix.icp.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solsalix.icpbean.IcpBeiAnInfo;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IcpQueryManagerTest {

	/**
	 * One record as JSON; %s is filled with the audit date by String.format in the handler.
	 */
	private static final String RECORD = "{\"sitename\":\"Example\",\"domain\":\"example.com\",\"sitecharge\":\"c\","
			+ "\"homepage\":\"www.example.com\",\"mainlicenseno\":\"ICP-1\",\"organizer\":\"Org\","
			+ "\"auditeddate\":\"%s\",\"sitelicenseno\":\"ICP-1-1\",\"organizersnature\":\"Company\"}";

	/**
	 * Integer.MIN_VALUE marks that no callback has arrived yet; the callback overwrites it.
	 */
	private int code;
	private ArrayList list;

	/** A reply's auditeddate is cut before "T"; a date without "T" fails the whole reply (-1). */
	@Test
	public void recordReplyIsParsedAndCutAtT() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			try {
				JSONObject body = new JSONObject(new String(ex.getRequestBody().readAllBytes(), "UTF-8"));
				// Field "1" gets "2015-03-02T08:00:00", any other field the bare "2015-03-02".
				String date = "1".equals(body.getString("field")) ? "2015-03-02T08:00:00" : "2015-03-02";
				byte[] reply = ("{\"result\":0,\"list\":[" + String.format(RECORD, date) + "]}").getBytes("UTF-8");
				ex.sendResponseHeaders(200, reply.length);
				ex.getResponseBody().write(reply);
			} catch (Exception e) {
				// A body that is not JSON, or has no "field", gets a 500 with no body; -1 means no
				// response body.
				ex.sendResponseHeaders(500, -1);
			}
			ex.close();
		});
		server.start();
		System.setProperty("icp.query.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/q");
		try {
			IcpQueryManager manager = new IcpQueryManager(RuntimeEnvironment.getApplication());
			query(manager, "1");
			assertEquals(0, code);
			IcpBeiAnInfo info = (IcpBeiAnInfo) list.get(0);
			// "2015-03-02T08:00:00" cut before "T" becomes "2015-03-02".
			assertEquals("2015-03-02", info.getAuditTime());
			// getServiceType carries the record's domain field.
			assertEquals("example.com", info.getServiceType());

			query(manager, "2");
			// Field "2" sends a date without "T"; the whole reply then fails with -1 and a null
			// list, not a list missing one record.
			assertEquals(-1, code);
			assertNull(list);
		} finally {
			server.stop(0);
			System.clearProperty("icp.query.url");
		}
	}

	private void query(IcpQueryManager manager, String field) throws InterruptedException {
		code = Integer.MIN_VALUE;
		manager.query(field, "", 1, 10000, "example", (resultCode, resultList) -> {
			code = resultCode;
			list = resultList;
		});
		// Waits at most 500 × 10 ms, about five seconds. Idling the main looper runs any callback
		// posted to it; if none arrives, code stays MIN_VALUE and the assertion fails.
		for (int i = 0; i < 500 && code == Integer.MIN_VALUE; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
