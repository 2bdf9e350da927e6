/*
 * Keeps rows in step with package installs and removals. The broadcast's package name is mapped
 * through the fragment's pkgToAppId to an appId, and that appId's holder in holderByPackage has
 * its button relabeled 打开 on install or 安装 on removal. Installs also report the app's DAO status
 * through DownloadManager, and the lists are reloaded when the finished list is non-empty.
 */
package com.solsalix.amsuite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

/**
 * 监听应用安装与卸载的广播
 */
public final class PackageChangeReceiver5 extends BroadcastReceiver {
	private WeakReference fragmentRef;// 弱引用
	private DownloadFragment owner;
	public PackageChangeReceiver5(DownloadFragment owner, Fragment fragment){
		this.owner=owner;
		this.fragmentRef = new WeakReference(fragment);
	}
    /**
     * 接收到广播后（应用安装与卸载）更新已完成列表中的按钮文字
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        final DownloadFragment fragment = (DownloadFragment) this.fragmentRef.get();
        if (fragment == null) {
            return;
        }
        // The data string has the form package:<name>. The 8-character prefix is dropped before
        // the lookup, which yields null for packages not recorded in pkgToAppId.
        String pkg = intent.getDataString();
        String appid=null;
        if (pkg.contains("package:")) {
            pkg = pkg.substring(8);
        }
        appid = (String) fragment.pkgToAppId.get(pkg);
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) { // 如果是安装事件的广播，将按钮修改为打开
            if (fragment.holderByPackage != null
                    && fragment.holderByPackage.get(appid) != null) {
                ((DetailViews) fragment.holderByPackage.get(appid)).dateView
                        .setText("打开");
            }
            // Only apps with a known appId are reported.
            if(!TextUtils.isEmpty(appid)){
                owner.downloadService.reportStatus(appid, owner.downloadManager.getDownloadStatus(appid));//上报状态

            }
        }
        
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) { // 如果是卸载事件的广播，将按钮修改为安装
            if (fragment.holderByPackage != null
                    && fragment.holderByPackage.get(appid) != null) {
                ((DetailViews) fragment.holderByPackage.get(appid)).dateView
                        .setText("安装");
            }
        }
        
        if (fragment.finishedItems.size() > 0) {
        	fragment.refreshList(fragment);
        }
    }
}
