/*
 * Holds one app entry as shown in lists and passed between screens as a Parcelable. Every String
 * field starts as "", so getters return an empty string rather than null unless a setter is given
 * null. Many accessors are aliases: getAppName, getAppNameValue, getAppNameAlt and getName all
 * read appName, and the id, size, icon, date, description, percent, url and refer fields have
 * similar groups. writeToParcel writes only a fixed subset of the fields, and AppListBeanCreator
 * must read them back in exactly that order.
 */
package com.solsalix.amsuite;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AppListBean implements Parcelable{

 public String appName = "";
 /**
  * downloading and installed are written to the parcel as installed first, then downloading, which
  * is the reverse of their declaration order.
  */
 public int downloading;
 public int installed;
 public String appId="";  
 public String appSize="";
 public String appScore="";          
 public String appDescr="";     
 public String appIcon="";     
 public String appUserCount=""; 
 public String appUserPercent="";
 public String appDate=""; 
 public String url="";
 public String refer="";
 public String appInstallText="";
 /**
  * appVersion, appIconUrl, downloadStatus, official, tabBgColor and tabImgUrl are not written by
  * writeToParcel, so their values do not survive being passed through an intent.
  */
 private String appVersion="";
 /**
  * No getter reads this field; getIconUrl returns appIcon, and appIconUrl appears only in
  * toString.
  */
 private String appIconUrl="";
 public String packageName="";
 private int downloadStatus;
 private String official="";
 int tabId;
 String sortName="";
 String tabName="";
 /**
  * Raw lists. AppDetailActivity casts each element of functions to String, so entries are expected
  * to be strings.
  */
 ArrayList listPkgName=new ArrayList();
 String appSummary="";
 private String tabBgColor = "";
 private String tabImgUrl = "";
 ArrayList functions=new ArrayList();

  public final String getAppUserPercent()
  {
    return this.appUserPercent;
  }

  public final void setAppName(String appName) {
    this.appName = appName;
  }
 
  public final String getAppDate() {
    return this.appDate;
  }

  public final void setAppId(String appId) {
    this.appId = appId;
  }

  public final String getAppNameValue() {
    return this.appName;
  }

  public final void setAppSize(String appSize) {
    this.appSize = appSize;
  }

  public final String getAppId() {
    return this.appId;
  }

  public final void setAppScore(String appScore) {
    this.appScore = appScore;
  }

  public final String getAppSize() {
    return this.appSize;
  }

  public final void setAppDescr(String appDescr) {
    this.appDescr = appDescr;
  }

  public final String getAppIcon() {
    return this.appIcon;
  }

  public final void setAppIcon(String appIcon) {
    this.appIcon = appIcon;
  }

  public final void setAppUserCount(String appUserCount) {
    this.appUserCount = appUserCount;
  }

  public final void setAppUserPercent(String appUserPercent) {
    this.appUserPercent = appUserPercent;
  }

  public final void setAppDate(String appDate) {
    this.appDate = appDate;
  }

  public final void setTabId(int tabId) {
    this.tabId = tabId;
  }

  public final void setDownloadStatus(int downloadStatus) {
    this.downloadStatus = downloadStatus;
  }
  public final void setFunctions(ArrayList functions) {
    this.functions = functions;
  }

  /**
   * Returning 0 declares that the parcel carries no file descriptors.
   */
  public int describeContents() {
    return 0;
  }

  public final ArrayList getFunctions() {
    return this.functions;
  }

  public final String getTabBgColor() {
    return this.tabBgColor;
  }

  public final String getTabImgUrl() {
    return this.tabImgUrl;
  }

  public final void setTabBgColor(String tabBgColor) {
    this.tabBgColor = tabBgColor;
  }

  public final String getAppSummary() {
    return this.appSummary;
  }

  public final void setTabImgUrl(String tabImgUrl) {
    this.tabImgUrl = tabImgUrl;
  }

  public final ArrayList getListPkgName() {
    return this.listPkgName;
  }

  public final void setAppSummary(String appSummary) {
    this.appSummary = appSummary;
  }

  public final int getTabId() {
    return this.tabId;
  }

  public final void setTabName(String tabName) {
    this.tabName = tabName;
  }

  public final String getTabName() {
    return this.tabName;
  }

  public final void setSortName(String sortName)
  {
    this.sortName = sortName;
  }

  public final String getSortName() {
    return this.sortName;
  }

  public final void setOfficial(String official) {
    this.official = official;
  }

  public final String getOfficial() {
    return this.official;
  }

  public final void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  public final int getDownloadStatus() {
    return this.downloadStatus;
  }

  public final void setAppVersion(String appVersion)
  {
    this.appVersion = appVersion;
  }

  public final String getPackageName() {
    return this.packageName;
  }

  public final void setUrl(String url) {
    this.url = url;
  }

  public final String getAppVersion() {
    return this.appVersion;
  }

  public final void setRefer(String refer) {
    this.refer = refer;
  }

  public final String getUrl() {
    return this.url;
  }

  public final void setAppNameAlt(String appName) {
    this.appName = appName;
  }

  public final String getRefer() {
    return this.refer;
  }

  public final void setAppIdAlt(String appId) {
    this.appId = appId;
  }

  public final String getAppNameAlt() {
    return this.appName;
  }

  public final void setAppSizeAlt(String appSize) {
    this.appSize = appSize;
  }

  
  public final String getAppIdAlt(){
    return this.appId;
  }

  public final void setAppScoreAlt(String appScore) {
    this.appScore = appScore;
  }

  public final String getAppSizeAlt()
  {
    return this.appSize;
  }

  public final void setAppDescrAlt(String appDescr) {
    this.appDescr = appDescr;
  }

  public final String getAppScore() {
    return this.appScore;
  }

  public final void setAppIconAlt(String appIcon) {
    this.appIcon = appIcon;
  }

  public final String getAppDescr()
  {
    return this.appDescr;
  }

  public final void setAppUserCountAlt(String appUserCount) {
    this.appUserCount = appUserCount;
  }

  public final String getAppIconValue()
  {
    return this.appIcon;
  }

  public final void setAppUserPercentAlt(String appUserPercent) {
    this.appUserPercent = appUserPercent;
  }

  public final String getAppUserCount() {
    return this.appUserCount;
  }

  public final void setAppDateAlt(String appDate) {
    this.appDate = appDate;
  }

  public final String getAppName() {
    return this.appName;
  }

  public final String getName() {
    return this.appName;
  }

  public final void setName(String appName) {
    this.appName = appName;
  }

  public final String getPackagename() {
    return this.packageName;
  }

  public final void setPackagename(String packageName) {
    this.packageName = packageName;
  }

  public final String getVersion() {
    return this.appVersion;
  }

  public final void setVersion(String appVersion) {
    this.appVersion = appVersion;
  }

  public final String getIsofficial() {
    return this.official;
  }

  public final void setIsofficial(String official) {
    this.official = official;
  }

  public final String getOfficialFlag() {
    return this.official;
  }

  /**
   * Release date is an alias for appDate, the same value as getAppDate.
   */
  public final String getReleaseDate() {
    return this.appDate;
  }

  public final void setDate(String appDate) {
    this.appDate = appDate;
  }

  public final String getSummary() {
    return this.appSummary;
  }

  public final String getAppDesc() {
    return this.appDescr;
  }

  public final void setDescr(String appDescr) {
    this.appDescr = appDescr;
  }

  /**
   * getFunctionDetail and getFunctionDesc both return appDescr, not the functions list or
   * appSummary.
   */
  public final String getFunctionDetail() {
    return this.appDescr;
  }

  public final String getFunctionDesc() {
    return this.appDescr;
  }

  public final String getUserPercent() {
    return this.appUserPercent;
  }

  /**
   * Another alias for appUserPercent, alongside getAppUserPercent and getUserPercent.
   */
  public final String getAppUper() {
    return this.appUserPercent;
  }

  public final void setUserPercent(String appUserPercent) {
    this.appUserPercent = appUserPercent;
  }

  public final void setUserCount(String appUserCount) {
    this.appUserCount = appUserCount;
  }

  public final void setSize(String appSize) {
    this.appSize = appSize;
  }

  public final void setScore(String appScore) {
    this.appScore = appScore;
  }

  public final void setId(String appId) {
    this.appId = appId;
  }

  public final void setIcon(String appIcon) {
    this.appIcon = appIcon;
  }

  /**
   * Returns appIcon, the same value that AppDetailActivity passes to the image loader.
   */
  public final String getIconUrl() {
    return this.appIcon;
  }

  public final String getReferer() {
    return this.refer;
  }

  public final String getAppRefer() {
    return this.refer;
  }

  public final String getDownloadUrl() {
    return this.url;
  }

  public final String getAppUrl() {
    return this.url;
  }

  /**
   * Lists every field, including those that writeToParcel skips; downloading and installed appear
   * under the labels DOING and ISINSTALL.
   */
  public String toString() {
    String str = "AppListBean [appname=" + this.appName + ", appid=" + this.appId + ", appsize=" + this.appSize + ", appscore=" + this.appScore + ", appdescr=" + this.appDescr + ", appicon=" + this.appIcon + ", appusercount=" + this.appUserCount + ", appuserpercent=" + this.appUserPercent + ", appdate=" + this.appDate + ", url=" + this.url + ", refer=" + this.refer + ", appInstallText=" + this.appInstallText + ", appVersion=" + this.appVersion + ", appIconUrl=" + this.appIconUrl + ", packagename=" + this.packageName + ", downloadStatus=" + this.downloadStatus + ", isofficial=" + this.official + ", tabid=" + this.tabId + ", sortname=" + this.sortName + ", tabname=" + this.tabName + ", listPkgName=" + this.listPkgName + ", appsummary=" + this.appSummary + ", tabBgColor=" + this.tabBgColor + ", tabImgUrl=" + this.tabImgUrl + ", functions=" + this.functions + ", DOING=" + this.downloading + ", ISINSTALL=" + this.installed + "]";

    return str;
  }

  /**
   * The sequence is twelve strings, then the two ints, the package name, tabId, tabName, sortName,
   * the two lists and appSummary. AppDetailBean writes its own fields after this.
   */
  public void writeToParcel(Parcel dest, int flags) { 
    dest.writeString(this.appName); 
    dest.writeString(this.appId); 
    dest.writeString(this.appSize); 
    dest.writeString(this.appScore); 
    dest.writeString(this.appDescr); 
    dest.writeString(this.appIcon); 
    dest.writeString(this.appUserCount); 
    dest.writeString(this.appUserPercent); 
    dest.writeString(this.appDate); 
    dest.writeString(this.url); 
    dest.writeString(this.refer); 
    dest.writeString(this.appInstallText); 
    dest.writeInt(this.installed); 
    dest.writeInt(this.downloading); 
    dest.writeString(this.packageName);
    dest.writeInt(this.tabId); 
    dest.writeString(this.tabName); 
    dest.writeString(this.sortName); 
    dest.writeList(this.listPkgName); 
    dest.writeList(this.functions); 
    dest.writeString(this.appSummary); 
  } 

  /**
   * AppListBeanCreator must mirror writeToParcel's order field by field.
   */
  public static final Parcelable.Creator CREATOR = new AppListBeanCreator(); 
}
