/*
 * Parcelable record of one site filing, made of nine string fields. The fields are filled through
 * setters named after the server's fields. They are read back either through matching getters or
 * through a second set of getters whose names differ from the fields they return. Parceling writes
 * and reads the fields in one fixed order, and the private constructor mirrors that order.
 */
package com.solsalix.icpbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 备案信息, ParseData 按服务端的字段名填入; 详情页用另一组名称读取同一批字段.
 */
public class IcpBeiAnInfo implements Parcelable {
	private String sitename;
	private String domain;
	private String sitecharge;
	private String homepage;
	private String mainlicenseno;
	private String organizer;
	private String auditeddate;
	private String sitelicenseno;
	private String organizersnature;

	public IcpBeiAnInfo() {
	}

	/**
	 * Reads the nine strings in exactly the order writeToParcel writes them. Adding or reordering
	 * a field means changing both places together; otherwise values land in the wrong fields.
	 */
	private IcpBeiAnInfo(Parcel in) {
		sitename = in.readString();
		domain = in.readString();
		sitecharge = in.readString();
		homepage = in.readString();
		mainlicenseno = in.readString();
		organizer = in.readString();
		auditeddate = in.readString();
		sitelicenseno = in.readString();
		organizersnature = in.readString();
	}

	/**
	 * The Parcelable contract needs this object so the framework can rebuild single instances and
	 * arrays from a Parcel.
	 */
	public static final Parcelable.Creator<IcpBeiAnInfo> CREATOR = new Parcelable.Creator<IcpBeiAnInfo>() {
		public IcpBeiAnInfo createFromParcel(Parcel in) {
			return new IcpBeiAnInfo(in);
		}

		public IcpBeiAnInfo[] newArray(int size) {
			return new IcpBeiAnInfo[size];
		}
	};

	@Override
	public int describeContents() {
		// Returns 0 because the parcel holds only strings and no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(sitename);
		dest.writeString(domain);
		dest.writeString(sitecharge);
		dest.writeString(homepage);
		dest.writeString(mainlicenseno);
		dest.writeString(organizer);
		dest.writeString(auditeddate);
		dest.writeString(sitelicenseno);
		dest.writeString(organizersnature);
	}

	public String getSitename() {
		return sitename;
	}

	public void setSitename(String sitename) {
		this.sitename = sitename;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setSitecharge(String sitecharge) {
		this.sitecharge = sitecharge;
	}

	public String getHomepage() {
		return homepage;
	}

	public void setHomepage(String homepage) {
		this.homepage = homepage;
	}

	public String getMainlicenseno() {
		return mainlicenseno;
	}

	public void setMainlicenseno(String mainlicenseno) {
		this.mainlicenseno = mainlicenseno;
	}

	public void setOrganizer(String organizer) {
		this.organizer = organizer;
	}

	public String getAuditeddate() {
		return auditeddate;
	}

	public void setAuditeddate(String auditeddate) {
		this.auditeddate = auditeddate;
	}

	public void setSitelicenseno(String sitelicenseno) {
		this.sitelicenseno = sitelicenseno;
	}

	public void setOrganizersnature(String organizersnature) {
		this.organizersnature = organizersnature;
	}

	// 详情页 (IcpDetailActivity) 使用的名称
	public String getOwnerName() {
		// Each alias here returns a field under another name: owner name is organizer, owner type
		// is organizersnature, ICP number is mainlicenseno, site name is sitename, audit time is
		// auditeddate, status is sitelicenseno and remark is sitecharge. Changing one of those
		// setters changes what is read under these names.
		return organizer;
	}

	public String getOwnerType() {
		return organizersnature;
	}

	public String getIcpNumber() {
		return mainlicenseno;
	}

	public String getSiteName() {
		return sitename;
	}

	public String getAuditTime() {
		return auditeddate;
	}

	/** 网站域名, OpenUrlClickListener 以它打开网站 */
	public String getServiceType() {
		return domain;
	}

	public String getStatus() {
		return sitelicenseno;
	}

	public String getRemark() {
		return sitecharge;
	}
}
