package com.solsalix.amsuite;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Detail data layered over the list fields. It is parcelled as the superclass fields followed by
 * these eight fields.
 */
public class AppDetailBean extends AppListBean{
	
	ArrayList screenshots = new ArrayList();
	String updateLog;
	String safe;
	String appFee;
	String adv;
	String author;
	String versionName;
	String sortName2;
	
	 /**
	  * Reading must follow writeToParcel's order: the AppListBean fields first, then the
	  * screenshots list, then the seven strings.
	  */
	 public static final Parcelable.Creator CREATOR = new AppDetailBeanCreator(); 

	public final String getDetailSortName() {
		return this.sortName2;
	}

	public final void setDetailSortName(String paramString) {
		this.sortName2 = paramString;
	}

	public final void setScreenShort(ArrayList paramArrayList) {
		this.screenshots = paramArrayList;
	}
	public final ArrayList getScreenShort() {
		return this.screenshots;
	}
	public final void setSortName2(String paramString) {
		this.sortName2 = paramString;
	}
	public final void setScreenshots(ArrayList paramArrayList) {
		this.screenshots = paramArrayList;
	}

	public final ArrayList getScreenshots() {
		return this.screenshots;
	}

	public final void setUpdateLog(String paramString) {
		this.updateLog = paramString;
	}

	public final String getUpdateLog() {
		return this.updateLog;
	}

	public final void setSafe(String paramString) {
		this.safe = paramString;
	}

	public final String getAuthor() {
		return this.author;
	}

	public final void setAppFee(String paramString) {
		this.appFee = paramString;
	}

	public final String getVersionName() {
		return this.versionName;
	}

	public final void setAdv(String paramString) {
		this.adv = paramString;
	}

	public final void setAuthor(String paramString) {
		this.author = paramString;
	}

	public final void setVersionName(String paramString) {
		this.versionName = paramString;
	}

	public String toString() {
		return new StringBuilder().append("AppDetailBean [screenshort=")
				.append(this.screenshots).append(", updatelog=")
				.append(this.updateLog).append(", safe=")
				.append(this.safe).append(", appfee=")
				.append(this.appFee).append(", adv=")
				.append(this.adv).append(", author=")
				.append(this.author).append(", versionname=")
				.append(this.versionName).append(", sortname=")
				.append(this.sortName2).append("]")
				.toString();
	}
	
	/**
	 * The superclass fields must be written first so that the shared prefix matches a plain
	 * AppListBean.
	 */
	public void writeToParcel(Parcel dest, int flags) { 
		super.writeToParcel(dest,flags);
		dest.writeList(screenshots); 
		dest.writeString(updateLog); 
		dest.writeString(safe); 
		dest.writeString(appFee); 
		dest.writeString(adv); 
		dest.writeString(author); 
		dest.writeString(versionName); 
		dest.writeString(sortName2); 
	} 

}
