/*
 * Stand-in for the ICP servers the app talks to: the record query (SystemUtil.getUrl(), path
 * IcpQuery) and the signed API of icp.net.IcpHttpOperation (Client, msgpush, MsgActive,
 * Behavior). The sign and key in the query string are not checked.
 *
 * Data: stubs/com/solsalix/localserver/icp-data.json (records, client version, push messages)
 * and the files in stubs/com/solsalix/localserver/files/, read from the project directory (system
 * property "project.dir", default the current directory; see LocalServer).
 */
package com.solsalix.localserver;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IcpServer extends LocalServer {

	/** the JSON keys the query fields 0-4 look in; field 5 takes certno */
	private static final String[][] FIELD_KEYS = {
		{ "sitename" }, { "domain" }, { "homepage" }, { "mainlicenseno", "sitelicenseno" }, { "organizer" } };

	/** the nine keys of a record the app reads */
	private static final String[] RECORD_KEYS = { "sitename", "domain", "sitecharge", "homepage",
		"mainlicenseno", "organizer", "auditeddate", "sitelicenseno", "organizersnature" };

	/** starts an ICP server on the port (0 = any free port) */
	public static IcpServer start(int port) throws IOException {
		IcpServer server = new IcpServer();
		server.start(port, "icp-data.json");
		return server;
	}

	/** the URL to set as system property icp.query.url */
	public String getQueryUrl() {
		return getBaseUrl() + "IcpQuery";
	}

	@Override
	JSONObject answer(String path, JSONObject request) throws JSONException {
		if (path.equals("IcpQuery")) {
			return query(request.optString("field"), request.optString("keyword").trim());
		} else if (path.equals("Client")) {
			return client(request.optString("version"));
		} else if (path.equals("msgpush")) {
			JSONObject msg = newest(data.getJSONArray("msgpush"), request.optString("newsid", "0"));
			if (msg == null) {
				return result(RESULT_ErrorEmpty);
			}
			return result(RESULT_OK).put("newsid", msg.getString("newsid")).put("param", fileUrl(msg.getString("file")))
					.put("showtype", msg.getString("showtype")).put("title", msg.getString("title"))
					.put("content", msg.getString("content"));
		} else if (path.equals("MsgActive")) {
			JSONObject msg = newest(data.getJSONArray("msgactive"), request.optString("newsid", "0"));
			if (msg == null) {
				return result(RESULT_ErrorEmpty);
			}
			JSONObject item = new JSONObject().put("newsid", msg.getString("newsid")).put("url", fileUrl(msg.getString("file")))
					.put("title", msg.getString("title")).put("content", msg.getString("content"));
			return result(RESULT_OK).put("list", new JSONArray().put(item));
		} else if (path.equals("Behavior")) {
			// kept in received("Behavior")
			return result(request.optJSONArray("items") == null ? RESULT_ErrorParameter : RESULT_OK);
		}
		return null;
	}

	/**
	 * Records whose field contains the keyword (case ignored; for the domain and URL fields a
	 * leading "http://" or "https://" and a trailing "/" are ignored, for the domain also "www.").
	 * Field 5 (certificate) matches the certificate number exactly (the app does not send the
	 * certificate type it shows).
	 */
	private JSONObject query(String field, String keyword) throws JSONException {
		int f = field.matches("[0-5]") ? Integer.parseInt(field) : -1;
		if (f < 0 || keyword.length() == 0) {
			return result(RESULT_ErrorParameter);
		}
		String key = keyword.toLowerCase();
		if (f == 1 || f == 2) {
			key = key.replaceFirst("^https?://", "").replaceFirst("/$", "");
		}
		if (f == 1) {
			key = key.replaceFirst("^www\\.", "");
		}
		JSONArray records = data.getJSONArray("records");
		JSONArray list = new JSONArray();
		for (int i = 0; i < records.length(); i++) {
			JSONObject r = records.getJSONObject(i);
			boolean match = false;
			if (f == 5) {
				match = r.getString("certno").equalsIgnoreCase(keyword);
			} else {
				for (String k : FIELD_KEYS[f]) {
					match |= r.getString(k).toLowerCase().contains(key);
				}
			}
			if (match) {
				JSONObject item = new JSONObject();
				for (String k : RECORD_KEYS) {
					item.put(k, r.getString(k));
				}
				list.put(item);
			}
		}
		return result(RESULT_OK).put("list", list);
	}

	/** the latest version; its url is empty unless it is newer than the client's */
	private JSONObject client(String version) throws JSONException {
		JSONObject c = data.getJSONObject("client");
		String newversion = c.getString("newversion");
		String url = isNewer(newversion, version) ? fileUrl(c.getString("file")) : "";
		return result(RESULT_OK).put("url", url).put("flag", c.getString("flag")).put("newversion", newversion)
				.put("descr", c.getString("descr")).put("title", c.getString("title")).put("content", c.getString("content"));
	}

	/** the message with the highest newsid above the one sent, or null */
	private static JSONObject newest(JSONArray messages, String lastId) throws JSONException {
		JSONObject found = null;
		for (int i = 0; i < messages.length(); i++) {
			JSONObject m = messages.getJSONObject(i);
			int id = number(m.getString("newsid"));
			if (id > number(lastId) && (found == null || id > number(found.getString("newsid")))) {
				found = m;
			}
		}
		return found;
	}
}
