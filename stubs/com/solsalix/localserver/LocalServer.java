/*
 * Stand-in for the web servers the app talks to (shared part of IcpServer and AppStoreServer):
 * an HTTP server on this machine that answers the app's POSTed JSON requests and serves the
 * files the app downloads.
 *
 * Data files live in the source tree beside this class, in stubs/com/solsalix/localserver/
 * (icp-data.json, appstore-data.json, files/). stubs/ is a source root, so Maven does not copy
 * them to the class path: they are read from the file system, from the project directory given by
 * the system property "project.dir" (default: the current directory, as under Maven).
 */
package com.solsalix.localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class LocalServer implements HttpHandler {

	/** result codes the app handles */
	static final int RESULT_OK = 0;
	static final int RESULT_ErrorFmt = 102;
	static final int RESULT_ErrorParameter = 105;
	static final int RESULT_ErrorEmpty = 106;

	private HttpServer server;
	private String baseUrl;
	protected JSONObject data;
	/** every request received, as {path, body}, oldest first */
	private final List<String[]> received = new ArrayList<String[]>();

	/** the folder holding the data files */
	public static File dataDir() {
		return new File(System.getProperty("project.dir", "."), "stubs/com/solsalix/localserver");
	}

	/**
	 * Reads the data file and starts serving on the given port of this machine (0 = any free
	 * port).
	 */
	public void start(int port, String dataFile) throws IOException {
		try {
			data = new JSONObject(new String(Files.readAllBytes(new File(dataDir(), dataFile).toPath()), "UTF-8"));
		} catch (JSONException e) {
			throw new IOException(dataFile + ": " + e.getMessage());
		}
		InetAddress host = InetAddress.getLoopbackAddress();
		server = HttpServer.create(new InetSocketAddress(host, port), 0);
		server.createContext("/", this);
		server.start();
		baseUrl = "http://" + host.getHostAddress() + ":" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** "http://host:port/" */
	public String getBaseUrl() {
		return baseUrl;
	}

	/** the bodies received on one path, oldest first */
	public synchronized List<String> received(String path) {
		List<String> bodies = new ArrayList<String>();
		for (String[] r : received) {
			if (r[0].equals(path)) {
				bodies.add(r[1]);
			}
		}
		return bodies;
	}

	/** absolute URL of a file in files/ */
	String fileUrl(String name) {
		return baseUrl + "files/" + name;
	}

	/**
	 * The reply to a POST on path (no leading "/", no query), or null when the path is unknown.
	 */
	abstract JSONObject answer(String path, JSONObject request) throws JSONException;

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath().substring(1);
			if (!"POST".equals(exchange.getRequestMethod())) {
				if (path.startsWith("files/")) {
					sendFile(exchange, path.substring("files/".length()));
				} else {
					send(exchange, 404, "text/plain", new byte[0]);
				}
				return;
			}
			String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
			synchronized (this) {
				received.add(new String[] { path, body });
			}
			String reply;
			try {
				JSONObject json = answer(path, new JSONObject(body));
				reply = json == null ? null : json.toString();
			} catch (JSONException e) {
				// a body that is no JSON object, or a request lacking a key the answer needs
				reply = "{\"result\":" + RESULT_ErrorFmt + "}";
			}
			if (reply == null) {
				send(exchange, 404, "text/plain", new byte[0]);
			} else {
				send(exchange, 200, "application/json; charset=UTF-8", reply.getBytes("UTF-8"));
			}
		} finally {
			exchange.close();
		}
	}

	private void sendFile(HttpExchange exchange, String name) throws IOException {
		File f = new File(new File(dataDir(), "files"), name);
		if (name.contains("/") || !f.isFile()) {
			send(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		String type = name.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive";
		// Content-Length is always sent: the download code divides by it.
		byte[] bytes = Files.readAllBytes(f.toPath());
		String range = exchange.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			// one block of the file, "bytes=start-end" or "bytes=start-", as a resumed download asks
			String[] ends = range.substring("bytes=".length()).split("-", -1);
			int start = Integer.parseInt(ends[0]);
			int end = ends[1].isEmpty() ? bytes.length - 1 : Math.min(Integer.parseInt(ends[1]), bytes.length - 1);
			exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length);
			send(exchange, 206, type, Arrays.copyOfRange(bytes, start, end + 1));
			return;
		}
		send(exchange, 200, type, bytes);
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}

	static JSONObject result(int code) throws JSONException {
		return new JSONObject().put("result", code);
	}

	/** one page (0-based) of the list, empty past the end */
	static JSONArray page(List<JSONObject> all, int pageNum, int pageSize) {
		JSONArray list = new JSONArray();
		for (int i = pageNum * pageSize; i >= 0 && i < all.size() && i < (pageNum + 1) * pageSize; i++) {
			list.put(all.get(i));
		}
		return list;
	}

	/**
	 * True when version a is newer than b, comparing dot-separated numbers ("1.10" &gt; "1.9");
	 * a part that is no number counts as 0.
	 */
	static boolean isNewer(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int x = i < pa.length ? number(pa[i]) : 0;
			int y = i < pb.length ? number(pb[i]) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}

	static int number(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
