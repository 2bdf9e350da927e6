/*
 * Plain data holder for one app's name, app count, package name, icon path, version, category and
 * description, read and written only through getters and setters that do no checking.
 */
package com.solsalix.amsuite;

//app基本信息
public final class AppInfo {
	/**
	 * Each string field starts non-null and the count starts at 0, so getters on a fresh instance
	 * never return null; a setter can still store null because none of them checks its argument.
	 */
	private String name = "";
	private int appCount = 0;
	private String packageName = "";
	private String iconPath = "";
	private String version = "";
	private String category = "";
	private String description = "";


	public String getName() {
		return name;
	}

	public void setAppCount(int appCount) {
		this.appCount = appCount;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getAppCount() {
		return appCount;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersion() {
		return version;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCategory() {
		return category;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

}
