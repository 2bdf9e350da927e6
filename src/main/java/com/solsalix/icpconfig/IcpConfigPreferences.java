package com.solsalix.icpconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.solsalix.icp.newlib.SystemUtil;

/**
 * Singleton over the private "icpsconfig" preferences file. Every setter uses one shared Editor
 * and commits at once.
 */
public class IcpConfigPreferences {
    private static IcpConfigPreferences mConfigPre;

    private Context mContext;

    private SharedPreferences mPreference;

    private SharedPreferences.Editor mEditor;

    public final String ICPFIRST_RUN = "icpfrun";

    private final String ICPCLIENT_UPDATE_ID = "icpupdate_id";

    private final String ICPNOTIFY_MSG_ID = "icpnewsgid";

    private final String ICP_VERSION_CODE = "icp_ver_code";

    private final String ICPHOME_MSG_ID = "icp_home_newsgid";

    private final String ICP_AD_SHOW_LT = "icp_asl";

    private final String ICP_INSTALL_LAST_TIME = "icp_ilt";

    private final String ICPNAME = "icpsconfig";

    private final String ICPCHECK_FULL_URL = "icpfullurl";

    private IcpConfigPreferences(Context context) {
        // The application context is kept so the static instance does not hold an Activity.
        mContext = context.getApplicationContext();
        mPreference = mContext.getSharedPreferences(ICPNAME,
                Context.MODE_PRIVATE);
        mEditor = mPreference.edit();
    }

    /**
     * 
     * @description get the preference instance
     */
    public static IcpConfigPreferences getInstance(Context context) {
        // Created on first call; the context passed to any later call is ignored.
        if (mConfigPre == null) {
            mConfigPre = new IcpConfigPreferences(context);
        }
        return mConfigPre;
    }

    /**
     * set OnSharedPreferenceChangeListener
     */
    public void setConfigChangedListener(
            SharedPreferences.OnSharedPreferenceChangeListener listener) {
        mPreference.registerOnSharedPreferenceChangeListener(listener);
    }

    /**
     * upload when install or last day
     */
    public void setUploadInstallLD(String date) {
        mEditor.putString(ICP_INSTALL_LAST_TIME, date);
        // commit writes synchronously and blocks the caller until the value is stored.
        mEditor.commit();

    }

    public String getUploadInstallLD() {
        return mPreference.getString(ICP_INSTALL_LAST_TIME, "");
    }

    /**
     * Set the time (reference: SystemClock.elapsedRealtime)that save to
     * preference.
     * 
     * @param timelong
     */
    public void setAdShowLastTime(long timelong) {
        mEditor.putLong(ICP_AD_SHOW_LT, timelong);
        mEditor.commit();
    }

    /**
     * Get the time (reference: SystemClock.elapsedRealtime)that save to
     * preference.
     */
    public long getAdShowLastTime() {
        // With nothing stored this returns the current elapsedRealtime, so the time since the last
        // show reads as about zero. elapsedRealtime restarts at reboot, so a value saved before a
        // reboot can be larger than now.
        return mPreference.getLong(ICP_AD_SHOW_LT,
                SystemClock.elapsedRealtime());
    }

    /**
     * Save current version code
     */
    public void setVersionCode(int versionCode) {
        mEditor.putInt(ICP_VERSION_CODE, versionCode);
        mEditor.commit();
    }

    /**
     * get saved version code
     * 
     * @return
     */
    public int getVersionCode() {
        // Falls back to SystemUtil.getVersionCode(mContext) when no code has been saved.
        return mPreference.getInt(ICP_VERSION_CODE,
                SystemUtil.getVersionCode(mContext));
    }

    /**
     * set first run flag
     */
    public void setFirstRun(boolean status) {
        mEditor.putBoolean(ICPFIRST_RUN, status);
        mEditor.commit();
    }

    /**
     * is first run
     */
    public boolean isRistRun() {
        // Stays true until setFirstRun(false) has been stored.
        return mPreference.getBoolean(ICPFIRST_RUN, true);
    }

    /**
     * set notification message id
     */
    public void setNotifyMsgId(String msgid) {
        mEditor.putString(ICPNOTIFY_MSG_ID, msgid);
        mEditor.commit();
    }

    /**
     * get notification message id
     */
    public String getNotifyMsgId() {
        // "0" when no id has been saved.
        return mPreference.getString(ICPNOTIFY_MSG_ID, "0");
    }

    /**
     * set the message id which push to home page
     * 
     * @param msgid
     */
    public void setHomeMsgId(String msgid) {
        mEditor.putString(ICPHOME_MSG_ID, msgid);
        mEditor.commit();
    }

    /**
     * get the message id which push to home page
     * 
     * @return
     */
    public String getHomeMsgId() {
        // "0" when no id has been saved.
        return mPreference.getString(ICPHOME_MSG_ID, "0");
    }

    /**
     * set the client update Id
     */
    public void setClientUpdateId(long id) {
        mEditor.putLong(ICPCLIENT_UPDATE_ID, id);
        mEditor.commit();
    }

    /**
     * get the client update id
     */
    public long getClientUpdateId() {
        // -1 means no update id has been saved.
        return mPreference.getLong(ICPCLIENT_UPDATE_ID, -1);
    }

    /**
     * set update full version url
     * 
     * @param url
     */
    public void setFullVersionUrl(String url) {
        mEditor.putString(ICPCHECK_FULL_URL, url);
        mEditor.commit();
    }

    /**
     * get full version url
     * 
     * @return
     */
    public String getFullVersionUrl() {
        return mPreference.getString(ICPCHECK_FULL_URL, "");
    }
}
