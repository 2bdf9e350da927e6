/*
 * Stand-in for the servers the app talks to, taken together: starts the local ICP server and the
 * local app-store server (IcpServer, AppStoreServer) on free ports of this machine and sets the
 * system properties from which the app reads its server addresses. Call start() before the app's
 * request classes are first used (HttpOperation reads its addresses once).
 */
package com.solsalix.localserver;

import java.io.IOException;

public final class LocalServers {

	private static IcpServer icp;
	private static AppStoreServer store;

	private LocalServers() {
	}

	/**
	 * Starts both servers once (later calls keep them) and sets icp.base.url, icp.query.url,
	 * amsuite.base_url and amsuite.verbas_url to them (again on every call).
	 */
	public static synchronized void start() throws IOException {
		if (icp == null) {
			icp = IcpServer.start(0);
			store = AppStoreServer.start(0);
		}
		System.setProperty("icp.base.url", icp.getBaseUrl());
		System.setProperty("icp.query.url", icp.getQueryUrl());
		System.setProperty("amsuite.base_url", store.getBaseUrl());
		System.setProperty("amsuite.verbas_url", store.getBaseUrl());
	}

	public static synchronized void stop() {
		if (icp != null) {
			icp.stop();
			store.stop();
			icp = null;
			store = null;
		}
	}

	public static IcpServer icp() {
		return icp;
	}

	public static AppStoreServer appStore() {
		return store;
	}
}
