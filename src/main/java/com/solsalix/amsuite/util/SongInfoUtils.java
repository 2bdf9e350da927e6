package com.solsalix.amsuite.util;

import android.content.Context;

import com.solsalix.amsuite.AppInfo;
import com.solsalix.amsuite.Song;
import com.solsalix.amsuite.log.AudioLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌曲列表：由 AudioLoader 从媒体库读出，再转成 Song。
 */
public class SongInfoUtils {
	private Context context;

	public SongInfoUtils(Context context) {
		this.context = context;
	}

	/** AudioLoader 的字段：appCount 时长, name 标题, packageName 歌手, iconPath 专辑, version 格式, category 大小, description 路径 */
	public List<Song> getResultSongsList() {
		List<Song> songs = new ArrayList<Song>();
		for (AppInfo info : new AudioLoader(context).loadSongs()) {
			songs.add(new Song(info.getName(), info.getDescription(), info.getCategory(), info.getAppCount(),
					info.getPackageName(), info.getIconPath(), info.getVersion()));
		}
		return songs;
	}
}
