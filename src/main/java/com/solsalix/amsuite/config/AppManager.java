/*
 * Stores app settings and flags in an "sconfig" SharedPreferences file through one shared
 * instance. Getters read a single key with a fixed default. Each setter writes one key and commits
 * at once, so the value is saved before the call returns. All setters reuse the single editor
 * created in the constructor.
 */
package com.solsalix.amsuite.config;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppManager {
    /**
     * Created on the first getInstance call and then reused; later calls ignore their context
     * argument.
     */
    private static AppManager instance;
    private Context context;
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;

    private AppManager(Context context) {
        // The application context is kept rather than the caller's, so an activity passed in is
        // not held by the static instance.
        this.context = context.getApplicationContext();
        this.preferences = this.context.getSharedPreferences("sconfig", 0);
        // One editor is shared by every setter, and each setter commits right after its put.
        this.editor = this.preferences.edit();
    }

    public static AppManager getInstance(Context context) {
        if (instance == null)
            instance = new AppManager(context);
        return instance;
    }

    // Appends the name to the ";"-separated list
    public final void removeByLabel(String name) {
        // Example: with "a;b" stored, adding "c" saves "a;b;c". With nothing stored, the name
        // alone is saved, so no leading separator appears. Duplicates are not checked.
        String names = getExcludedPackages();
        if (names.isEmpty()) {
            this.editor.putString("diss_fname", name);
        } else {
            StringBuilder builder = new StringBuilder(names).append(";")
                    .append(name);
            this.editor.putString("diss_fname",
                    builder.toString());
        }
        this.editor.commit();
    }

    /**
     * Returns the ";"-separated names, or the empty string if none have been added.
     */
    public final String getExcludedPackages() {
        return this.preferences.getString("diss_fname", "");
    }

    public final String getDownloadUrl() {
        return this.preferences.getString("fullurl", "");
    }

    public final String getApkPath() {
        return this.preferences.getString("spaht", "");
    }

    /**
     * Returns 0 when no time has been saved.
     */
    public final long getLastCleanTime() {
        return this.preferences.getLong("speedltimekey", 0L);
    }

    public final int getLastMemoryUsage() {
        return this.preferences.getInt("speedscorekey", 0);
    }

    public final String getLastInstallDate() {
        return this.preferences.getString("uuiltime", "");
    }

    public final String getLastUploadDate() {
        return this.preferences.getString("uustaticltime", "");
    }

    public final boolean isClingDarren() {
        return this.preferences.getBoolean("cling_darren_key", false);
    }

    public final boolean hasShownFolderTip() {
        return this.preferences.getBoolean("cling_folder_key", false);
    }

    public final boolean isTipShown() {
        return this.preferences.getBoolean("cling_main_key", false);
    }

    /**
     * last_open defaults to true, while the neighbouring flags default to false.
     */
    public final boolean isRecentEnabled() {
        return this.preferences.getBoolean("last_open", true);
    }

    public final boolean isTabsLoaded() {
        return this.preferences.getBoolean("load_daren_s", false);
    }

    public final boolean isDbReady() {
        return this.preferences.getBoolean("load_s", false);
    }

    public final boolean isNoImage() {
        return this.preferences.getBoolean("no_image", false);
    }

    public final boolean isCleaned() {
        return this.preferences.getBoolean("speed_op_exe", false);
    }

    public final void setClingDarren(boolean value) {
    	this.editor.putBoolean("cling_darren_key", (boolean)true);
        this.editor.commit();
    }

    public final void setFolderTipShown(boolean value) {
    	this.editor.putBoolean("cling_folder_key", (boolean)true);
        this.editor.commit();
    }

    public final void setTipShown(boolean value) {
    	this.editor.putBoolean("cling_main_key", (boolean)true);
        this.editor.commit();
    }

    public final void setFrun(boolean value) {
        this.editor.putBoolean("frun", false);
        this.editor.commit();
    }

    /**
     * Key fullurl, read back by getDownloadUrl with an empty-string default.
     */
    public final void setDownloadUrl(String url) {
        this.editor.putString("fullurl", url);
        this.editor.commit();
    }

    public final void setHottagLoadSuccess(boolean value) {
        this.editor.putBoolean("hottag_load_success", true);
        this.editor.commit();
    }

    /**
     * Writes the load_daren_s flag that isTabsLoaded returns.
     */
    public final void setTabsLoaded(boolean value) {
        this.editor.putBoolean("load_daren_s", value);
        this.editor.commit();
    }

    /**
     * Writes the load_s flag that isDbReady returns.
     */
    public final void setDbReady(boolean value) {
    	this.editor.putBoolean("load_s", value);
        this.editor.commit();
    }

    /**
     * Key spaht, read back by getApkPath.
     */
    public final void setApkPath(String path) {
        this.editor.putString("spaht", path);
        this.editor.commit();
    }

    /**
     * Writes the speed_op_exe flag that isCleaned returns.
     */
    public final void saveOptimized(boolean value) {
        this.editor.putBoolean("speed_op_exe", value);
        this.editor.commit();
    }

    /**
     * Stored under speedscorekey and read by getLastMemoryUsage, which returns 0 when nothing was
     * saved.
     */
    public final void setLastMemoryUsage(int score) {
        this.editor.putInt("speedscorekey", score);
        this.editor.commit();
    }

    public final void setLastCleanTime(long time) {
        this.editor.putLong("speedltimekey", time);
        this.editor.commit();
    }

    /**
     * Dates are stored as strings, and getLastInstallDate and getLastUploadDate return the empty
     * string until they are set.
     */
    public final void setLastInstallDate(String time) {
        this.editor.putString("uuiltime", time);
        this.editor.commit();
    }

    public final void setLastUploadDate(String time) {
        this.editor.putString("uustaticltime", time);
        this.editor.commit();
    }

    public final void setVerCode(int versionCode) {
        this.editor.putInt("ver_code", versionCode);
        this.editor.commit();
    }
    /**
     * user_enable, net_allow, app_monitor and config_valid default to true when never written, and
     * no setter shown here writes them.
     */
    public final boolean isUserEnabled() {
        return this.preferences.getBoolean("user_enable", true);
    }

    public final boolean isNetworkAllowed() {
        return this.preferences.getBoolean("net_allow", true);
    }

    public final boolean isMonitorEnabled() {
        return this.preferences.getBoolean("app_monitor", true);
    }

    public final boolean isConfigValid() {
        return this.preferences.getBoolean("config_valid", true);
    }

    public final boolean isSuiteEnabled() {
        return this.preferences.getBoolean("suite_enable", false);
    }

    public final boolean isDetailShown() {
        return this.preferences.getBoolean("detail_shown", false);
    }

    public final boolean isReturnPageEnabled() {
        return this.preferences.getBoolean("return_page_enable", false);
    }

    public final boolean isReturnPageAvailable() {
        return this.preferences.getBoolean("return_page_available", false);
    }

    public final void setLoading(boolean value) {
        this.editor.putBoolean("loading", value);
        this.editor.commit();
    }

    public final void setInstallSource(String source) {
        this.editor.putString("install_source", source);
        this.editor.commit();
    }

    public final void setSearchCleared(boolean value) {
        this.editor.putBoolean("search_cleared", value);
        this.editor.commit();
    }

    /**
     * Defaults to false, so this reports false until setFirstRun(true) has been called.
     */
    public final boolean isFirstRun() {
        return this.preferences.getBoolean("folder_frun", false);
    }

    public final void setFirstRun(boolean value) {
        this.editor.putBoolean("folder_frun", value);
        this.editor.commit();
    }
}
