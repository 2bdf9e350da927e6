/*
 * Serializable holder for one download job, which travels as an intent extra. It carries an id, a
 * type, a URL and a title, each with plain accessors.
 */
package com.solsalix.icpbean;

import java.io.Serializable;

/**
 * 下载任务 (extra "download"). type 1 = 首页推送的apk, 下载后路径写回 homepush.
 */
public class DownloadBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable when members are added.
	 */
	private static final long serialVersionUID = 1L;

	private String newsId;
	private int type;
	private String url;
	private String title;

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** 通知栏标题, 与 setTitle 同一字段 */
	public void setName(String name) {
		this.title = name;
	}
}
