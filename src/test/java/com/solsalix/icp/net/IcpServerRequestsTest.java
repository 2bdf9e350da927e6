/*
 * Runs four request paths against the local ICP server started before each test: a query through
 * ParseData, the version check, the news push and the upload of user actions. Each test builds its
 * request from the Robolectric application context stored in setUp. The behavior upload test reads
 * back what the server received to check the body's shape.
 */
package com.solsalix.icp.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.solsalix.icp.lib.ParseData;
import com.solsalix.icp.lib.ParseResult;
import com.solsalix.icpbean.IcpBeiAnInfo;
import com.solsalix.icpbean.IcpClientBean;
import com.solsalix.icpbean.IcpMsgPushBean;
import com.solsalix.localserver.LocalServers;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ICP requests against the local ICP server (stubs/com/solsalix/localserver). */
@RunWith(RobolectricTestRunner.class)
public class IcpServerRequestsTest {

	/**
	 * Set in setUp and passed to every request class.
	 */
	private Context context;

	@Before
	public void setUp() throws Exception {
		LocalServers.start();
		context = RuntimeEnvironment.getApplication();
	}

	/** An organiser-name query finds that organiser's two sites; an empty keyword is refused. */
	@Test
	public void queryByOrganizer() throws Exception {
		ParseData parser = new ParseData();
		ParseResult result = parser.doParseJson(parser.createJson("4", "云帆", "1.0", "imei", "icp"));
		assertEquals(0, result.getResultCode());
		List<IcpBeiAnInfo> list = result.getIcpList();
		assertEquals(2, list.size());
		// Only the first record's date is checked, so this also pins the order in which the two
		// sites come back.
		assertEquals("2015-04-08", list.get(0).getAuditeddate());

		// The same call with an empty second argument gives RESULT_ErrorParameter rather than a
		// success with an empty list.
		assertEquals(ParseResult.RESULT_ErrorParameter,
				parser.doParseJson(parser.createJson("4", "", "1.0", "imei", "icp")).getResultCode());
	}

	/** The app (version 1.0) is offered 1.2.0 with the APK's address. */
	@Test
	public void versionCheck() {
		// No address is set here; the request class reaches the local server through the addresses
		// LocalServers.start() provides.
		IcpClientBean bean = new IcpClientRequest(context).fetchClientBean();
		assertEquals("1.2.0", bean.getVersion());
		assertTrue(bean.getUrl().endsWith("/files/icp-1.2.0.apk"));
	}

	/** After news 1 the newest news (2) comes; after it, none. */
	@Test
	public void newsPush() {
		// toGetMsg takes the id of the last news seen: after "1" the newer news "2" comes back
		// with its APK address in param.
		IcpMsgPushBean bean = new IcpMsgPushRequest(context).toGetMsg("1");
		assertEquals("2", bean.getNewsid());
		assertTrue(bean.getParam().endsWith("/files/scanner-1.2.apk"));
		// After "2" there is nothing newer, and the request gives null rather than an empty bean.
		assertNull(new IcpMsgPushRequest(context).toGetMsg("2"));
	}

	/** Uploaded user actions arrive at the server. */
	@Test
	public void behaviorUpload() throws Exception {
		// A single action item; the request wraps the array into a body whose "items" array is
		// read back below.
		JSONArray items = new JSONArray().put(new JSONObject().put("action", 2).put("target", "query").put("param", "4")
				.put("date", 1L));
		assertEquals(0, new IcpUserActionRequest(context).toSendUserAction(items));
		// The last body received on Behavior is the one this test just sent.
		List<String> bodies = LocalServers.icp().received("Behavior");
		JSONObject item = new JSONObject(bodies.get(bodies.size() - 1)).getJSONArray("items").getJSONObject(0);
		assertEquals("query", item.getString("target"));
	}
}
