/*
 * Parcelable creator that rebuilds a Packageinfo by reading its fields in a fixed order: package
 * name, app name, size text, version code, path, package size, version and total size. The writing
 * side must write the same types in this same order, or every later field is misread.
 */
package com.solsalix.amsuite;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 包信息实体对象序列化接口实现
 */
final class PackageInfoCreator implements Parcelable.Creator {

	@Override
	public Packageinfo createFromParcel(Parcel in) {
		Packageinfo p = new Packageinfo();
    	String packageName = in.readString();
    	p.packageName = packageName;
    	String appName = in.readString();
		p.appName = appName;
		String appSize = in.readString();
		p.appSize = appSize;
    	int versionCode = in.readInt();
    	p.versionCode = versionCode;
    	String path = in.readString();
    	p.path = path;
    	long pSize = in.readLong();
    	p.packageSize = pSize;
    	String version = in.readString();
    	p.version = version;
    	long totalSize = in.readLong();
    	p.totalSize = totalSize;
    	return p;
	}

	@Override
	public Packageinfo[] newArray(int size) {
		return new Packageinfo[size];
	}

}
