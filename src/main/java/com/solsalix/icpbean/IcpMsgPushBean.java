/*
 * Serializable push-message record in which several methods are aliases. getId, getNewsid and
 * getNewsId all return newsid; getExtra returns path; getPushFlag returns showType; getTime and
 * setTime use lastShowTime. Either name of a pair can be used to read or write the same value.
 */
package com.solsalix.icpbean;

import java.io.Serializable;

/**
 * 推送消息 (homepush 表的一行或 msgpush 的应答). 同一字段有几个调用名时, 各名称读写同一字段.
 */
public class IcpMsgPushBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized records readable as members change.
	 */
	private static final long serialVersionUID = 1L;

	/** homepush 表的行号 */
	private long id;
	private String newsid;
	private String title;
	private String content;
	private String url;
	private String param;
	private String showType;
	/** 已下载的apk路径 */
	private String path;
	private int hidden;
	/** 上次显示时间 (SystemClock.elapsedRealtime) */
	private long lastShowTime;
	/** apk 已安装 */
	private boolean enabled;

	/**
	 * Writes the long id field, which has no reader here; getId below returns newsid instead.
	 */
	public void setId(long id) {
		this.id = id;
	}

	/** 消息id (newsid), IcpObtionNotifyService 以此名读取 */
	public String getId() {
		return newsid;
	}

	public String getNewsid() {
		return newsid;
	}

	public String getNewsId() {
		return newsid;
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public String getPushFlag() {
		return showType;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}

	public String getPath() {
		return path;
	}

	public String getExtra() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getHidden() {
		return hidden;
	}

	public void setHidden(int hidden) {
		this.hidden = hidden;
	}

	public long getLastShowTime() {
		return lastShowTime;
	}

	public long getTime() {
		return lastShowTime;
	}

	public void setLastShowTime(long lastShowTime) {
		this.lastShowTime = lastShowTime;
	}

	public void setTime(long time) {
		this.lastShowTime = time;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
