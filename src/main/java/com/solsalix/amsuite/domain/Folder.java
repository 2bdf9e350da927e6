/*
 * Cell marked with the folder property that may change place but may not be put in, holding an
 * icon array, a member count and a pid, each set and read through unchecked accessors.
 */
package com.solsalix.amsuite.domain;

import android.graphics.drawable.Drawable;

public class Folder extends Cell{
	
	private Drawable[] iconDrawables;
	private int memberCount;
	private long pid;

	public Folder() {
		setProperty(EProperty.EFolder);
		setCanChangePlace(true);
		setCanPutin(false);
	}

	public Drawable[] getApps() {
		return iconDrawables;
	}

	public void setApps(Drawable[] icons) {
		this.iconDrawables = icons;
	}
	
	public int getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	public long getPid() {
		return pid;
	}

	public void setPid(long pid) {
		this.pid = pid;
	}
}
