/*
 * An immutable holder for one song, set once in the constructor and read through the getm-prefixed
 * getters. The size is kept as text and the duration as an int.
 */
package com.solsalix.amsuite;

/**
 * 一首歌曲：文件名、路径、大小、时长、歌手、专辑、格式（Frg_Mgr_Res_Music 的列表项）。
 */
public class Song {
	private String mFileName;
	private String mFilePath;
	/**
	 * The size stays the String the caller passed; it is never parsed.
	 */
	private String mFileSize;
	private int mDuration;
	private String mSinger;
	private String mAlbum;
	private String mFileType;

	public Song(String fileName, String filePath, String fileSize, int duration, String singer,
			String album, String fileType) {
		mFileName = fileName;
		mFilePath = filePath;
		mFileSize = fileSize;
		mDuration = duration;
		mSinger = singer;
		mAlbum = album;
		mFileType = fileType;
	}

	public String getmFileName() {
		return mFileName;
	}

	public String getmFilePath() {
		return mFilePath;
	}

	public String getmFileSize() {
		return mFileSize;
	}

	public int getmDuration() {
		return mDuration;
	}

	public String getmSinger() {
		return mSinger;
	}

	public String getmAlbum() {
		return mAlbum;
	}

	public String getmFileType() {
		return mFileType;
	}
}
