/*
 * Lists the videos in the external media store as MyVideo objects, one per cursor row.
 */
package com.solsalix.amsuite.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.solsalix.amsuite.MyVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒体库中的视频列表。
 */
public class VideoInfoUtils {
	private Context context;

	public VideoInfoUtils(Context context) {
		this.context = context;
	}

	public List<MyVideo> getList() {
		List<MyVideo> videos = new ArrayList<MyVideo>();
		// With no selection or sort order, all rows come back in the provider's order; the column
		// indexes read below follow this projection's order.
		Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.MIME_TYPE,
						MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE }, null, null, null);
		// A null cursor yields an empty list.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				videos.add(new MyVideo(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3),
						cursor.getLong(4)));
			}
			cursor.close();
		}
		return videos;
	}
}
