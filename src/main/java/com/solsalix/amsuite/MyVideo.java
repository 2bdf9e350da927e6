/*
 * An immutable list item for one video: display name, mime type, path, duration in milliseconds
 * and size, all set once in the constructor.
 */
package com.solsalix.amsuite;

/**
 * 一个视频：显示名、类型、路径、时长（毫秒）、大小，Frg_Mgr_Res_Video 的列表项。
 */
public class MyVideo {
	private String displayName;
	private String mimeType;
	private String path;
	private long duration;
	private long size;

	public MyVideo(String displayName, String mimeType, String path, long duration, long size) {
		this.displayName = displayName;
		this.mimeType = mimeType;
		this.path = path;
		this.duration = duration;
		this.size = size;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getMimeType() {
		return mimeType;
	}

	public String getPath() {
		return path;
	}

	public long getDuration() {
		return duration;
	}

	public long getSize() {
		return size;
	}
}
