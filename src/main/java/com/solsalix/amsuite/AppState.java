package com.solsalix.amsuite;

/**
 * The suite's one global state. AppConfig and SuiteState are the same fields under the names
 * other screens use. syncState: 0 before the first sync, then SYNCING, SYNCED or FAILED.
 */
public class AppState {

	public static final int SYNCING = 1;
	public static final int SYNCED = 2;
	public static final int FAILED = 3;

	public static final int STATE_DONE = SYNCED;
	public static final int STATE_LOADING = FAILED;
	public static final int stateIdle = SYNCED;
	public static final int stateStart = FAILED;
	/** TalentFragment2 listens for the sync unless syncState is this: SYNCED, as with MyAppsFragment's stateIdle */
	public static final int stateRunning = SYNCED;
	public static final int stateFailed = FAILED;

	public static int syncState = 0;

	/** the suite's own apk is being downloaded */
	public static boolean downloading = false;
	public static boolean installing = false;

	/** the installed-apps upload service is still to be started once */
	public static boolean needStartService = true;

	public static boolean mainDestroyed = false;
	public static boolean checkedNetwork = false;
	public static boolean checkedUpdate = false;

	/** sync runs at launch when runMode is 0 or syncMode */
	public static final int syncMode = 1;
	public static int runMode = 0;
}
