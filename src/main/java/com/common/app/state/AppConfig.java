package com.common.app.state;

/**
 * Checks done once per start of the main screen.
 */
public final class AppConfig {
	public static boolean checkedNetwork;
	public static boolean checkedUpdate;
}
