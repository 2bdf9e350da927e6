/*
 * Holds a version-check reply together with fields for a pending update. Only nine fields (id
 * through updateLog) are written to a Parcel, so flag, version, title, content, channel and path
 * are lost after parceling. getId and setId turn the String id into a long and back.
 */
package com.solsalix.amsuite;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Version check reply and the pending update record. Only the fields AppVersionBeanCreator reads
 * travel through a Parcel, in its order.
 */
public class AppVersionBean implements Parcelable {

	/**
	 * A raw Creator: AppVersionBeanCreator must read the values in the exact order writeToParcel
	 * writes them.
	 */
	public static final Parcelable.Creator CREATOR = new AppVersionBeanCreator();

	/**
	 * Kept as text; getId parses it on each call.
	 */
	String id;
	String name;
	String packageName;
	String url;
	String md5;
	String description;
	long size;
	String date;
	String updateLog;
	private String flag;
	private String version;
	private String title;
	private String content;
	private String channel;
	private String path;

	public long getId() {
		// A null id gives 0 and "12" gives 12; a non-numeric id throws NumberFormatException.
		return id == null ? 0 : Long.parseLong(id);
	}

	public void setId(long id) {
		this.id = String.valueOf(id);
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * The self-update file is fetched from the url of the version reply.
	 */
	public String getDownloadUrl() {
		// Same field as getUrl.
		return url;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Writes the same field as setVersion.
	 */
	public void setNewVersion(String newVersion) {
		this.version = newVersion;
	}

	public String getDescr() {
		return description;
	}

	public void setDescr(String descr) {
		this.description = descr;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match the reading order in AppVersionBeanCreator, or every
		// later field is read into the wrong place.
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(packageName);
		dest.writeString(url);
		dest.writeString(md5);
		dest.writeString(description);
		dest.writeLong(size);
		dest.writeString(date);
		dest.writeString(updateLog);
	}
}
