package com.solsalix.amsuite.domain;

import android.graphics.drawable.Drawable;

/**
 * An installed app: label, package, icon and the category row it belongs to.
 */
public class AppInfo {

	private String name;
	private String pkg;
	private Drawable icon;
	private long cid;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPkg() {
		return pkg;
	}

	public void setPkg(String pkg) {
		this.pkg = pkg;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public long getCid() {
		return cid;
	}
}
