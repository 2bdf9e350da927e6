/*
 * Extends the list bean with the fields of a detail response: screenshots, update log, fee,
 * author, version name and a second sort name. Some pairs of setters write the same field, such as
 * setScreenShort and setScreenshots, or setDetailSortName and setSortName2. writeToParcel appends
 * these fields after everything the parent writes, so AppDetailBeanCreator must read the parent
 * fields first and then these in the same order.
 */
package com.solsalix.amsuite;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AppDetailBean extends AppListBean{
	
	/**
	 * Starts as an empty list, so the getters return non-null unless a setter stores null.
	 */
	ArrayList screenshots = new ArrayList();
	String updateLog;
	String safe;
	String appFee;
	String adv;
	String author;
	String versionName;
	String sortName2;
	
	 /**
	  * Android looks up this static CREATOR field when it rebuilds the bean from a parcel.
	  */
	 public static final Parcelable.Creator CREATOR = new AppDetailBeanCreator(); 

	public final String getDetailSortName() {
		return this.sortName2;
	}

	public final void setDetailSortName(String sortName2) {
		this.sortName2 = sortName2;
	}

	public final void setScreenShort(ArrayList screenshots) {
		this.screenshots = screenshots;
	}
	public final ArrayList getScreenShort() {
		return this.screenshots;
	}
	public final void setSortName2(String sortName2) {
		this.sortName2 = sortName2;
	}
	public final void setScreenshots(ArrayList screenshots) {
		this.screenshots = screenshots;
	}

	public final ArrayList getScreenshots() {
		return this.screenshots;
	}

	public final void setUpdateLog(String updateLog) {
		this.updateLog = updateLog;
	}

	public final String getUpdateLog() {
		return this.updateLog;
	}

	public final void setSafe(String safe) {
		this.safe = safe;
	}

	public final String getAuthor() {
		return this.author;
	}

	public final void setAppFee(String appFee) {
		this.appFee = appFee;
	}

	public final String getVersionName() {
		return this.versionName;
	}

	public final void setAdv(String adv) {
		this.adv = adv;
	}

	public final void setAuthor(String author) {
		this.author = author;
	}

	public final void setVersionName(String versionName) {
		this.versionName = versionName;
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
	 * Order matters: the screenshots list, then seven strings. writeList records each element's
	 * type, so the list must hold only parcel-writable values.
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
