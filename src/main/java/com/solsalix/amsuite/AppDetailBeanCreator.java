/*
 * Rebuilds an AppDetailBean from a Parcel by reading each field back in a fixed sequence, and
 * supplies typed AppDetailBean arrays for the Parcelable machinery.
 */
package com.solsalix.amsuite;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

final class AppDetailBeanCreator implements Parcelable.Creator {
    /**
     * The read order must match, field for field, the order in which the bean was written. Reading
     * a string where an int was written, or skipping a value, shifts every later field.
     */
    public final Object createFromParcel(Parcel parcel) {
        AppDetailBean bean = new AppDetailBean();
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
        // installed, downloading and tabId are the only ints, so they must be read at exactly
        // these slots among the string reads.
        bean.installed = parcel.readInt();
        bean.downloading = parcel.readInt();
        bean.packageName = parcel.readString();
        bean.tabId = parcel.readInt();
        bean.tabName = parcel.readString();
        bean.sortName = parcel.readString();
        bean.listPkgName = parcel.readArrayList(String.class.getClassLoader());
        bean.functions = parcel.readArrayList(String.class.getClassLoader());
        bean.appSummary = parcel.readString();
        // screenshots is read with ArrayList's class loader, while the two lists above use
        // String's.
        bean.screenshots = parcel.readArrayList(ArrayList.class.getClassLoader());
        bean.updateLog = parcel.readString();
        bean.safe = parcel.readString();
        bean.appFee = parcel.readString();
        bean.adv = parcel.readString();
        bean.author = parcel.readString();
        bean.versionName = parcel.readString();
        bean.sortName2 = parcel.readString();
        return bean;
    }

    public final Object[] newArray(int size) {
        return new AppDetailBean[size];
    }
}
