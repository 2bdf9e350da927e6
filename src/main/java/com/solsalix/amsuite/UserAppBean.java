/*
 * Plain data holder for one installed application: package name, display name, version name and
 * code, install time and a sort key, each kept as a String with a getter and a setter. toString
 * prints all six fields in declaration order.
 */
package com.solsalix.amsuite;

/**
 * 用户的应用信息
 */
public class UserAppBean {

	private String packagename; //包名
	private String appname;     // 应用名称
	private String versionname; //版本名称
	/**
	 * Kept as text, so a plain string compare puts "10" before "9"; numeric order needs parsing
	 * first.
	 */
	private String versioncode; //versioncode
	private String installtime; //安装时间
	private String sortname;    //排序名称
	
	
	public String getSortname() {
		return sortname;
	}
	
	/**
	 * @Title: setSortname 
	 * @param sortname 排序名称
	 */
	public void setSortname(String sortname) {
		this.sortname = sortname;
	}
	
	/**
	 * @Title: setPackageName 
	 * @param packagename 包名
	 */
	public void setPackageName(String packagename){
		this.packagename = packagename;
    }
	
	public String getPackageName(){
		return this.packagename;
    }

	public void setAppName(String appname){
		this.appname = appname;
    }
	
	public String getAppName(){
		return this.appname;
    }

	public void setVersionName(String versionname){
		this.versionname = versionname;
    }
	
	public String getVersionName(){
		return this.versionname;
    }
	
	public void setVersionCode(String versioncode){
		this.versioncode = versioncode;
    }
	
	public String getVersionCode(){
		return this.versioncode;
    }
	
	
	public void setInstallTime(String installtime){
		this.installtime = installtime;
    }
	
	public String getInstallTime(){
		return this.installtime;
    }

	@Override
	public String toString() {
		return "UserAppBean [packagename=" + packagename + ", appname="
				+ appname + ", versionname=" + versionname + ", versioncode="
				+ versioncode + ", installtime=" + installtime + ", sortname="
				+ sortname + "]";
	}
	
}
