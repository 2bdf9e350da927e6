package com.solsalix.amsuite;

/**
 * One video of the media store: a() name, b() mime type, c() file path, d() duration in ms.
 */
public class VideoInfo {

	private int id;
	private String name;
	private String album;
	private String artist;
	private String desc;
	private String mimeType;
	private String path;
	private long size;
	private long duration;

	public VideoInfo(int id, String name, String album, String artist, String desc,
			String mimeType, String path, long size, long duration) {
		this.id = id;
		this.name = name;
		this.album = album;
		this.artist = artist;
		this.desc = desc;
		this.mimeType = mimeType;
		this.path = path;
		this.size = size;
		this.duration = duration;
	}

	public String getName() {
		return name;
	}

	public String a() {
		return name;
	}

	public String b() {
		return mimeType;
	}

	public String c() {
		return path;
	}

	public long d() {
		return duration;
	}
}
