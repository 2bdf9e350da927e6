/*
 * Stand-in for the app-store servers the amsuite part talks to: the API at
 * net.HttpOperation.BASE_URL and the verify server at VERBAS_URL (both served here, each path
 * once), as sent by net.HttpOperation and data.HttpUtil. The sign and key in the query string are
 * not checked.
 *
 * Data: stubs/com/solsalix/localserver/appstore-data.json (categories, catalogue with tabs,
 * details, screenshots and versions, talent tabs, hot tags, push messages, client version) and
 * the icons, screenshots and APKs in stubs/com/solsalix/localserver/files/, read from the project
 * directory (system property "project.dir", default the current directory; see LocalServer).
 */
package com.solsalix.localserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppStoreServer extends LocalServer {

	/** the keys of an app in a list reply (tab list, search, recommend) */
	private static final String[] LIST_KEYS = { "id", "name", "size", "score", "official", "descr", "summary",
		"usercount", "userpercent", "date", "versionname", "packagename" };

	/** the keys of an app detail besides icon and screenshort */
	private static final String[] DETAIL_KEYS = { "name", "id", "size", "score", "official", "descr", "usercount",
		"userpercent", "date", "updatelog", "safe", "fee", "adv", "author", "versionname", "packagename" };

	/** starts an app-store server on the port (0 = any free port) */
	public static AppStoreServer start(int port) throws IOException {
		AppStoreServer server = new AppStoreServer();
		server.start(port, "appstore-data.json");
		return server;
	}

	@Override
	JSONObject answer(String path, JSONObject request) throws JSONException {
		if (path.equals("sort/home")) {
			return result(RESULT_OK).put("list", data.getJSONArray("categories"));
		} else if (path.equals("Sort/GetBatchSort")) {
			JSONArray packs = request.optJSONArray("packlist");
			if (packs == null) {
				return result(RESULT_ErrorParameter);
			}
			JSONArray list = new JSONArray();
			for (int i = 0; i < packs.length(); i++) {
				list.put(new JSONObject().put("packagename", packs.getString(i)).put("sortname", sortOf(packs.getString(i))));
			}
			return result(RESULT_OK).put("list", list);
		} else if (path.equals("sort/getsort")) {
			String pkg = request.optString("packagename");
			if (pkg.length() == 0) {
				return result(RESULT_ErrorParameter);
			}
			return result(RESULT_OK).put("list", new JSONArray().put(sortOf(pkg)));
		} else if (path.equals("DownLoad/GetDownLoadUrl")) {
			JSONObject app = findApp(request.optString("appid"));
			if (app == null) {
				return result(RESULT_ErrorEmpty);
			}
			// the sign comes back as the Referer of the file download
			return result(RESULT_OK).put("downloadurl", fileUrl(app.getString("apk"))).put("sign", "localserver-" + app.getString("id"));
		} else if (path.equals("Client/update")) {
			JSONObject c = data.getJSONObject("client");
			String newversion = c.getString("newversion");
			String url = isNewer(newversion, request.optString("version")) ? fileUrl(c.getString("file")) : "";
			return result(RESULT_OK).put("url", url).put("flag", c.getString("flag")).put("newversion", newversion)
					.put("descr", c.getString("descr")).put("title", c.getString("title")).put("content", c.getString("content"));
		} else if (path.equals("Feedback/backMsg")) {
			// kept in received("Feedback/backMsg")
			return result(request.optString("content").trim().length() == 0 ? RESULT_ErrorParameter : RESULT_OK);
		} else if (path.equals("app/tab")) {
			int tabId = request.optInt("tabid", -1);
			List<JSONObject> apps = new ArrayList<JSONObject>();
			JSONArray all = data.getJSONArray("apps");
			for (int i = 0; i < all.length(); i++) {
				JSONArray tabs = all.getJSONObject(i).getJSONArray("tabs");
				for (int j = 0; j < tabs.length(); j++) {
					if (tabs.getInt(j) == tabId) {
						apps.add(listItem(all.getJSONObject(i), null));
					}
				}
			}
			if (apps.isEmpty()) {
				return result(RESULT_ErrorEmpty);
			}
			return pageReply(apps, request);
		} else if (path.equals("app/detail")) {
			JSONObject app = findApp(request.optString("id"));
			if (app == null) {
				return result(RESULT_ErrorEmpty);
			}
			JSONObject reply = result(RESULT_OK);
			for (String k : DETAIL_KEYS) {
				reply.put(k, app.getString(k));
			}
			JSONArray shots = new JSONArray();
			for (int i = 0; i < app.getJSONArray("screenshots").length(); i++) {
				shots.put(fileUrl(app.getJSONArray("screenshots").getString(i)));
			}
			return reply.put("icon", fileUrl(app.getString("icon"))).put("screenshort", shots);
		} else if (path.equals("UserApp/getUserApp")) {
			// kept in received("UserApp/getUserApp")
			return result(request.optJSONArray("applist") == null ? RESULT_ErrorParameter : RESULT_OK);
		} else if (path.equals("UserApp/getUserInstall")) {
			return result(RESULT_OK);
		} else if (path.equals("Behavior/UserBehavior")) {
			return result(request.optJSONArray("items") == null ? RESULT_ErrorParameter : RESULT_OK);
		} else if (path.equals("app/recommend")) {
			String sortname = request.optString("sortname");
			List<JSONObject> apps = new ArrayList<JSONObject>();
			JSONArray all = data.getJSONArray("apps");
			for (int i = 0; i < all.length(); i++) {
				if (all.getJSONObject(i).getString("sortname").equals(sortname)) {
					apps.add(listItem(all.getJSONObject(i), null));
				}
			}
			return result(apps.isEmpty() ? RESULT_ErrorEmpty : RESULT_OK).put("list", new JSONArray(apps));
		} else if (path.equals("app/recommendAll")) {
			JSONArray list = new JSONArray();
			JSONArray all = data.getJSONArray("apps");
			for (int i = 0; i < all.length(); i++) {
				if (all.getJSONObject(i).has("recommend")) {
					list.put(listItem(all.getJSONObject(i), all.getJSONObject(i).getString("recommend")));
				}
			}
			return result(RESULT_OK).put("list", list);
		} else if (path.equals("MsgPush/getMsgPush")) {
			return msgPush(request.optString("msgid", "0"));
		} else if (path.equals("app/talentTab")) {
			return talentTabs();
		} else if (path.equals("app/search")) {
			String keyword = request.optString("keyword").trim().toLowerCase();
			if (keyword.length() == 0) {
				return result(RESULT_ErrorParameter);
			}
			List<JSONObject> apps = new ArrayList<JSONObject>();
			JSONArray all = data.getJSONArray("apps");
			for (int i = 0; i < all.length(); i++) {
				JSONObject app = all.getJSONObject(i);
				if (matches(app, keyword)) {
					apps.add(listItem(app, null));
				}
			}
			return pageReply(apps, request);
		} else if (path.equals("app/searchTag")) {
			String keyword = request.optString("keyword").trim().toLowerCase();
			if (keyword.length() == 0) {
				return result(RESULT_ErrorParameter);
			}
			// app names and tags that contain the typed text
			Set<String> words = new LinkedHashSet<String>();
			JSONArray all = data.getJSONArray("apps");
			for (int i = 0; i < all.length(); i++) {
				JSONObject app = all.getJSONObject(i);
				if (app.getString("name").toLowerCase().contains(keyword)) {
					words.add(app.getString("name"));
				}
				for (int j = 0; j < app.getJSONArray("tags").length(); j++) {
					if (app.getJSONArray("tags").getString(j).toLowerCase().contains(keyword)) {
						words.add(app.getJSONArray("tags").getString(j));
					}
				}
			}
			return result(RESULT_OK).put("list", new JSONArray(words));
		} else if (path.equals("app/hotTag")) {
			return result(RESULT_OK).put("list", data.getJSONArray("hottags"));
		}
		return null;
	}

	/** the page asked for by pagenum (from 0) and pagesize */
	private static JSONObject pageReply(List<JSONObject> apps, JSONObject request) throws JSONException {
		int pageNum = request.optInt("pagenum", -1);
		int pageSize = request.optInt("pagesize", 0);
		if (pageNum < 0 || pageSize <= 0) {
			return result(RESULT_ErrorParameter);
		}
		return result(RESULT_OK).put("list", page(apps, pageNum, pageSize));
	}

	private JSONObject msgPush(String lastId) throws JSONException {
		JSONArray messages = data.getJSONArray("msgpush");
		JSONObject found = null;
		for (int i = 0; i < messages.length(); i++) {
			JSONObject m = messages.getJSONObject(i);
			int id = number(m.getString("msgid"));
			if (id > number(lastId) && (found == null || id > number(found.getString("msgid")))) {
				found = m;
			}
		}
		if (found == null) {
			return result(RESULT_ErrorEmpty);
		}
		return result(RESULT_OK).put("msgid", found.getString("msgid")).put("param1", found.getString("param1"))
				.put("showtype", found.getString("showtype")).put("title", found.getString("title"))
				.put("content", found.getString("content"));
	}

	private JSONObject talentTabs() throws JSONException {
		JSONArray tabs = data.getJSONArray("talenttabs");
		JSONArray all = data.getJSONArray("apps");
		JSONArray list = new JSONArray();
		for (int i = 0; i < tabs.length(); i++) {
			JSONObject tab = tabs.getJSONObject(i);
			JSONArray packs = new JSONArray();
			for (int a = 0; a < all.length(); a++) {
				JSONArray appTabs = all.getJSONObject(a).getJSONArray("tabs");
				for (int j = 0; j < appTabs.length(); j++) {
					if (appTabs.getInt(j) == tab.getInt("tabid")) {
						packs.put(all.getJSONObject(a).getString("packagename"));
					}
				}
			}
			list.put(new JSONObject().put("imgurl", fileUrl(tab.getString("img"))).put("bgcolor", tab.getString("bgcolor"))
					.put("tabname", tab.getString("tabname")).put("tabid", tab.getInt("tabid"))
					.put("sortname", tab.getString("sortname")).put("packagenamelist", packs));
		}
		return result(RESULT_OK).put("list", list);
	}

	/** keyword (lower case) in the name, category or a tag */
	private static boolean matches(JSONObject app, String keyword) throws JSONException {
		boolean match = app.getString("name").toLowerCase().contains(keyword)
				|| app.getString("sortname").toLowerCase().contains(keyword);
		JSONArray tags = app.getJSONArray("tags");
		for (int j = 0; j < tags.length(); j++) {
			match |= tags.getString(j).toLowerCase().contains(keyword);
		}
		return match;
	}

	/** the app with this id or package name, or null */
	private JSONObject findApp(String idOrPackage) throws JSONException {
		JSONArray all = data.getJSONArray("apps");
		for (int i = 0; i < all.length(); i++) {
			JSONObject app = all.getJSONObject(i);
			if (app.getString("id").equals(idOrPackage) || app.getString("packagename").equals(idOrPackage)) {
				return app;
			}
		}
		return null;
	}

	/** the category of a package: from the catalogue, else from the sorts table, else "" */
	private String sortOf(String pkg) throws JSONException {
		JSONObject app = findApp(pkg);
		if (app != null) {
			return app.getString("sortname");
		}
		return data.getJSONObject("sorts").optString(pkg, "");
	}

	/** an app as a list entry; sortname overrides the app's category when given */
	private JSONObject listItem(JSONObject app, String sortname) throws JSONException {
		JSONObject item = new JSONObject();
		for (String k : LIST_KEYS) {
			item.put(k, app.getString(k));
		}
		return item.put("sortname", sortname != null ? sortname : app.getString("sortname"))
				.put("icon", fileUrl(app.getString("icon"))).put("functiontaglist", app.getJSONArray("functiontaglist"));
	}
}
