package com.solsalix.amsuite.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Single shared accessor for the "sconfig" preferences. Every setter commits immediately.
 */
public final class AppManager {
    private static AppManager instance;
    private Context context;
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;

    private AppManager(Context context) {
        // Holds the application context so the static instance never keeps an Activity alive.
        this.context = context.getApplicationContext();
        // Mode 0 is MODE_PRIVATE.
        this.preferences = this.context.getSharedPreferences("sconfig", 0);
        this.editor = this.preferences.edit();
    }

    public static AppManager getInstance(Context context) {
        // Lazy creation has no locking. Calls from two threads at once can build two instances.
        if (instance == null)
            instance = new AppManager(context);
        return instance;
    }

    // Appends the name to the ";"-separated list
    public final void addDissFname(String name) {
        // The stored value is a ";"-joined list. Adding "a" then "b" gives "a;b". A name
        // containing ";" becomes two entries for any reader that splits on it. Duplicates are
        // appended again.
        String names = getDissFname();
        if (names.isEmpty()) {
            this.editor.putString("diss_fname", name);
        } else {
            StringBuilder builder = new StringBuilder(names).append(";")
                    .append(name);
            this.editor.putString("diss_fname",
                    builder.toString());
        }
        // commit() writes to disk synchronously on the calling thread.
        this.editor.commit();
    }

    public final String getDissFname() {
        return this.preferences.getString("diss_fname", "");
    }

    public final String getFullUrl() {
        return this.preferences.getString("fullurl", "");
    }

    public final String getSpaht() {
        return this.preferences.getString("spaht", "");
    }

    public final long getSpeedTime() {
        // Returns 0 when no speed time has been stored yet.
        return this.preferences.getLong("speedltimekey", 0L);
    }

    public final int getSpeedScore() {
        return this.preferences.getInt("speedscorekey", 0);
    }

    public final String getUuIlTime() {
        return this.preferences.getString("uuiltime", "");
    }

    public final String getUuStaticTime() {
        return this.preferences.getString("uustaticltime", "");
    }

    public final boolean isClingDarren() {
        return this.preferences.getBoolean("cling_darren_key", false);
    }

    public final boolean isClingFolder() {
        return this.preferences.getBoolean("cling_folder_key", false);
    }

    public final boolean isClingMain() {
        return this.preferences.getBoolean("cling_main_key", false);
    }

    public final boolean isLastOpen() {
        // Defaults to true, unlike the other flags here, which default to false.
        return this.preferences.getBoolean("last_open", true);
    }

    public final boolean isLoadDaren() {
        return this.preferences.getBoolean("load_daren_s", false);
    }

    public final boolean isLoadS() {
        return this.preferences.getBoolean("load_s", false);
    }

    public final boolean isNoImage() {
        return this.preferences.getBoolean("no_image", false);
    }

    public final boolean isSpeedOpExe() {
        return this.preferences.getBoolean("speed_op_exe", false);
    }

    public final void setClingDarren(boolean value) {
    	// Always stores true whatever is passed, so this setter cannot clear the flag.
    	this.editor.putBoolean("cling_darren_key", (boolean)true);
        this.editor.commit();
    }

    public final void setClingFolder(boolean value) {
    	// Always stores true. The argument has no effect.
    	this.editor.putBoolean("cling_folder_key", (boolean)true);
        this.editor.commit();
    }

    public final void setClingMain(boolean value) {
    	// Always stores true. The argument has no effect.
    	this.editor.putBoolean("cling_main_key", (boolean)true);
        this.editor.commit();
    }

    public final void setFrun(boolean value) {
        // Always stores false. The argument has no effect.
        this.editor.putBoolean("frun", false);
        this.editor.commit();
    }

    public final void setFullUrl(String url) {
        this.editor.putString("fullurl", url);
        this.editor.commit();
    }

    public final void setHottagLoadSuccess(boolean value) {
        // Always stores true. The argument has no effect.
        this.editor.putBoolean("hottag_load_success", true);
        this.editor.commit();
    }

    public final void setLoadDaren(boolean value) {
        this.editor.putBoolean("load_daren_s", value);
        this.editor.commit();
    }

    public final void setLoadS(boolean value) {
    	this.editor.putBoolean("load_s", value);
        this.editor.commit();
    }

    public final void setSpaht(String path) {
        this.editor.putString("spaht", path);
        this.editor.commit();
    }

    public final void setSpeedOpExe(boolean value) {
        this.editor.putBoolean("speed_op_exe", value);
        this.editor.commit();
    }

    public final void setSpeedScore(int score) {
        this.editor.putInt("speedscorekey", score);
        this.editor.commit();
    }

    public final void setSpeedTime(long time) {
        this.editor.putLong("speedltimekey", time);
        this.editor.commit();
    }

    public final void setUuIlTime(String time) {
        this.editor.putString("uuiltime", time);
        this.editor.commit();
    }

    public final void setUuStaticTime(String time) {
        this.editor.putString("uustaticltime", time);
        this.editor.commit();
    }

    public final void setVerCode(int versionCode) {
        this.editor.putInt("ver_code", versionCode);
        this.editor.commit();
    }
}
