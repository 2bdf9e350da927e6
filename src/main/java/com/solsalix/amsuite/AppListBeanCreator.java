/*
 * Rebuilds an AppListBean from a Parcel and creates typed AppListBean arrays. It reads the same
 * leading fields as the detail bean creator, stopping after appSummary.
 */
package com.solsalix.amsuite;

import android.os.Parcel;
import android.os.Parcelable;

final class AppListBeanCreator implements Parcelable.Creator {
    /**
     * Each read mirrors the bean's write order. The three int reads (installed, downloading,
     * tabId) sit at fixed slots among the strings, and a mismatch misaligns every later field.
     */
    public final Object createFromParcel(Parcel parcel) {
        AppListBean bean = new AppListBean();
        bean.appName = parcel.readString();
        bean.appId = parcel.readString();
        bean.appSize = parcel.readString();
        bean.appScore = parcel.readString();
        bean.appDescr = parcel.readString();
        bean.appIcon = parcel.readString();
        bean.appUserCount = parcel.readString();
        bean.appUserPercent = parcel.readString();
        bean.appDate = parcel.readString();
        bean.url = parcel.readString();
        bean.refer = parcel.readString();
        bean.appInstallText = parcel.readString();
        bean.installed = parcel.readInt();
        bean.downloading = parcel.readInt();
        bean.packageName = parcel.readString();
        bean.tabId = parcel.readInt();
        bean.tabName = parcel.readString();
        bean.sortName = parcel.readString();
        // Both lists are read with String's class loader.
        bean.listPkgName = parcel.readArrayList(String.class
                .getClassLoader());
        bean.functions = parcel
                .readArrayList(String.class.getClassLoader());
        bean.appSummary = parcel.readString();
        return bean;
    }

    public final Object[] newArray(int size) {
        return new AppListBean[size];
    }
}
