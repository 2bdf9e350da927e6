/*
 * Rebuilds an AppVersionBean from a Parcel and creates typed arrays of it.
 */
package com.solsalix.amsuite;

import android.os.Parcel;
import android.os.Parcelable;

final class AppVersionBeanCreator implements Parcelable.Creator {
    /**
     * Fields are read in write order. size is the only long, read between description and date, so
     * a mismatch there misaligns date and updateLog.
     */
    public final Object createFromParcel(Parcel parcel) {
        AppVersionBean bean = new AppVersionBean();
        bean.id = parcel.readString();
        bean.name = parcel.readString();
        bean.packageName = parcel.readString();
        bean.url = parcel.readString();
        bean.md5 = parcel.readString();
        bean.description = parcel.readString();
        bean.size = parcel.readLong();
        bean.date = parcel.readString();
        bean.updateLog = parcel.readString();
        return bean;
    }

    public final Object[] newArray(int size) {
        return new AppVersionBean[size];
    }
}
