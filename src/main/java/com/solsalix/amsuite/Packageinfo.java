/*
 * A Parcelable holder for one application's package name, label, sizes, version and path.
 * writeToParcel writes eight fields in a fixed order and leaves the icon out. CREATOR, a
 * PackageInfoCreator, has to read them back in that same order.
 */
package com.solsalix.amsuite;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class Packageinfo implements Parcelable { 
    public String packageName;		/** 应用程序的包名*/
    /**
     * String fields default to empty strings, except version, which stays null until it is set.
     */
    public String appName = "";		/** 应用程序的名称 */
    public String appSize = "";		/** 应用程序的大小 */
    public Drawable icon = null;		/** 应用程序的图标 */
 
    public int versionCode=0;		/** 应用程序的版本号 */
    public String path = "";		/** 应用程序的path */
    public long packageSize;		/** 应用程序的包的大小 */
    public String version;
    
    public long totalSize;
    public Packageinfo(){
    	this.packageName = "";
    }
	@Override
	public int describeContents() {	 
		// No file descriptors are written, so 0 is returned.
		return 0;
	}
	@Override
	public String toString() {
		return "Packageinfo [appPackageName=" + packageName + ", appName="
				+ appName + ", appSize=" + appSize + ", appIcon=" + icon
				+ ", appVersionCode=" + versionCode + ", appPath=" + path
				+ ", packagesize=" + packageSize + ", version=" + version
				+ ", totalsize=" + totalSize + "]";
	}
	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The order is packageName, appName, appSize, versionCode, path, packageSize, version,
		// totalSize. Changing it breaks reading unless CREATOR changes to match.
		out.writeString(packageName);
		out.writeString(appName);
		out.writeString(appSize);
		out.writeInt(versionCode);
		out.writeString(path);
		out.writeLong(packageSize);
		out.writeString(version);
		out.writeLong(totalSize);
	}
	
    /**
     * Rebuilds instances from a parcel written by writeToParcel.
     */
    public static final Parcelable.Creator CREATOR = new PackageInfoCreator();
}
