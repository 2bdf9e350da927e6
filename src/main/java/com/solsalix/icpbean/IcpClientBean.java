/*
 * Parcelable holder for client update data, made of an id plus eight strings set one at a time.
 * The url field can be read through getUrl, getDownloadUrl and e(). version, descr and path each
 * have a second one-letter reader, so every name for a field returns the same value. The parcel
 * holds the id first as a long, then the strings in declaration order.
 */
package com.solsalix.icpbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 客户端升级信息. c()/d()/e()/f() 是 version/descr/url/path 的另一组读取名.
 */
public class IcpClientBean implements Parcelable {
	private long id;
	private String title;
	private String content;
	private String version;
	private String path;
	private String channel;
	private String descr;
	private String url;
	private String flag;

	public IcpClientBean() {
	}

	/**
	 * Must read the same types in the same order as writeToParcel, the long first and then the
	 * eight strings. A mismatch shifts every later field.
	 */
	private IcpClientBean(Parcel in) {
		id = in.readLong();
		title = in.readString();
		content = in.readString();
		version = in.readString();
		path = in.readString();
		channel = in.readString();
		descr = in.readString();
		url = in.readString();
		flag = in.readString();
	}

	public static final Parcelable.Creator<IcpClientBean> CREATOR = new Parcelable.Creator<IcpClientBean>() {
		public IcpClientBean createFromParcel(Parcel in) {
			return new IcpClientBean(in);
		}

		public IcpClientBean[] newArray(int size) {
			return new IcpClientBean[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(title);
		dest.writeString(content);
		dest.writeString(version);
		dest.writeString(path);
		dest.writeString(channel);
		dest.writeString(descr);
		dest.writeString(url);
		dest.writeString(flag);
	}

	/**
	 * id has a setter but no getter, so it is only carried through parceling.
	 */
	public void setId(long id) {
		this.id = id;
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

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getDescr() {
		return descr;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}

	public String getUrl() {
		return url;
	}

	public String getDownloadUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	/** 新版本号 */
	public String c() {
		return version;
	}

	/** 新版本说明 */
	public String d() {
		return descr;
	}

	/** 下载地址 */
	public String e() {
		return url;
	}

	/** 已下载的apk路径 */
	public String f() {
		return path;
	}
}
