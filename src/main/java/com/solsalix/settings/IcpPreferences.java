/*
 * Process-wide holder for the icpsconfig shared preferences: getInstance creates one instance from
 * the first caller's context, and later calls return it and ignore their context. Each setter
 * writes through one shared editor and commits at once. When a key is absent the getters give
 * empty strings for the update fields and ilt, "0" for the news ids, true for the first-run flag
 * and A.h of the application context for the version code.
 */
package com.solsalix.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.A;

public final class IcpPreferences {

    private static IcpPreferences instance;

    private Context appContext;

    private SharedPreferences preferences;

    private SharedPreferences.Editor editor;

    private IcpPreferences(Context context) {
        // Only the application context is kept, so holding this singleton does not hold an
        // activity.
        appContext = context.getApplicationContext();
        preferences = appContext.getSharedPreferences("icpsconfig", Context.MODE_PRIVATE);
        // One editor is created here and reused by every setter.
        editor = preferences.edit();
    }

    public static IcpPreferences getInstance(Context context) {
        if (instance == null)
            instance = new IcpPreferences(context);
        return instance;
    }

    /**
     * 获取下载的升级包路径
     * 
     * @return
     */
    public final String getUpdatePath() {
        // Empty when nothing was saved; UpdateReceiver checks this together with getUpdateUrl to
        // decide whether to ask the server.
        return preferences.getString("icp_u_path", "");
    }

    /**
     * 保存版本号
     * 
     * @param verCode
     */
    public final void setVersionCode(int verCode) {
        editor.putInt("icp_ver_code", verCode);
        // commit writes synchronously on the calling thread before returning.
        editor.commit();
    }

    /**
     * 保存升级包的下载路径
     * 
     * @param path
     */
    public final void setUpdatePath(String path) {
        editor.putString("icp_u_path", path);
        editor.commit();
    }

    /**
     * 保存安装状态
     * 
     * @param firstRun
     */
    public final void setFirstRun(boolean firstRun) {
        editor.putBoolean("icpfrun", firstRun);
        editor.commit();
    }

    /**
     * 获取新版本的说明
     * 
     * @return
     */
    public final String getUpdateDesc() {
        return preferences.getString("icp_u_desc", "");
    }

    /**
     * 设置升级的标题
     * 
     * @param title
     */
    public final void setUpdateTitle(String title) {
        editor.putString("icp_u_title", title);
        editor.commit();
    }

    /**
     * 获取新版本号
     * 
     * @return
     */
    public final String getNewVersion() {
        return preferences.getString("icp_u_newversion", "");
    }

    /**
     * 设置新版本说明
     * 
     * @param desc
     */
    public final void setUpdateDesc(String desc) {
        editor.putString("icp_u_desc", desc);
        editor.commit();
    }

    /**
     * 获取新版本的下载的url
     * 
     * @return
     */
    public final String getUpdateUrl() {
        return preferences.getString("icp_u_url", "");
    }

    /**
     * 保存新版本号
     * 
     * @param version
     */
    public final void setNewVersion(String version) {
        editor.putString("icp_u_newversion", version);
        editor.commit();
    }

    /**
     * 获取保存的ilt
     * 
     * @return
     */
    public final String getIlt() {
        return preferences.getString("icp_ilt", "");
    }

    /**
     * 设置新版本的下载url
     * 
     * @param url
     */
    public final void setUpdateUrl(String url) {
        editor.putString("icp_u_url", url);
        editor.commit();
    }

    public final int getVersionCode() {
        // With no stored code the default is A.h(appContext), so IcpHelper's comparison against
        // A.h is then false.
        return preferences.getInt("icp_ver_code", A.h(appContext));
    }

    /**
     * 设置客户端升级的内容
     * 
     * @param content
     */
    public final void setUpdateContent(String content) {
        editor.putString("icp_u_content", content);
        editor.commit();
    }

    /**
     * 保存ilt
     * 
     * @param ilt
     */
    public final void setIlt(String ilt) {
        editor.putString("icp_ilt", ilt);
        editor.commit();
    }

    public final boolean isFirstRun() {
        // True until setFirstRun(false) is saved, so a fresh install reports a first run.
        return preferences.getBoolean("icpfrun", true);
    }

    /**
     * 获取新闻的id
     * 
     * @return
     */
    public final String getNewsGid() {
        // News ids default to "0" rather than empty, unlike the update fields.
        return preferences.getString("icpnewsgid", "0");
    }

    /**
     * 保存新闻id
     * 
     * @param gid
     */
    public final void setNewsGid(String gid) {
        editor.putString("icpnewsgid", gid);
        editor.commit();
    }

    /**
     * 获取首页新闻的id
     * 
     * @return
     */
    public final String getHomeNewsGid() {
        return preferences.getString("icp_home_newsgid", "0");
    }

    /**
     * 保存首页新闻id
     * 
     * @param gid
     */
    public final void setHomeNewsGid(String gid) {
        editor.putString("icp_home_newsgid", gid);
        editor.commit();
    }
}
