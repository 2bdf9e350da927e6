/*
 * Supplies the video list's rows, reusing inflated views through a DetailViews holder kept in each
 * row's tag. Each row gets text from its VideoInfo, a play listener tagged with its position, and
 * either a thumbnail from the fragment's cache or a default icon while a ThumbnailLoadTask fetches
 * one.
 */
package com.solsalix.amsuite;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsalix.amsuite.log.FileUtil;
import com.solsalix.icp.R;

import java.util.List;

final class VideoListAdapter extends BaseAdapter {
    
    /**
     * This stays null until setVideos is called, so the adapter must not be attached before then.
     */
    List videos;
    
    private LayoutInflater inflater;
    
    private VideoListFragment fragment;

    public VideoListAdapter(VideoListFragment inf) {
        this.fragment = inf;
        inflater = LayoutInflater.from(fragment.context);
    }
    
    public final void setVideos(List videoInfos) {
        videos = videoInfos;
    }
    
    public final int getCount() {
        return videos.size();
    }

    public final Object getItem(int position) {
        return videos.get(position);
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    public final View getView(int position, View view, ViewGroup parent) {
        DetailViews views = null;
		if (view == null) {
			view = inflater.inflate(R.layout.suite_mgr_res_video_item, null);
			views = new DetailViews();
			views.logoView = (ImageView) view.findViewById(R.id.video_icon);
			views.nameText = (TextView) view.findViewById(R.id.video_name);
			views.sizeText = (TextView) view.findViewById(R.id.video_size);
			views.descText = (TextView) view.findViewById(R.id.video_duration);
			views.titleView = (TextView) view.findViewById(R.id.tv_play);
			view.setPadding(0, 5, 0, 5);
			view.setTag(views);
		} else {
			views = (DetailViews) view.getTag();
		}
		views.nameText.setText(((VideoInfo) videos.get(position)).a());
		// This line, like the thumbnail request below, reads fragment.videos rather than videos.
		// The two refer to the same list once the handler or a delete has called setVideos with
		// fragment.videos.
		views.sizeText.setText(FileUtil.formatFileSize(((VideoInfo) fragment.videos.get(position)).c()));
		views.descText.setText(FileUtil.formatDuration((int) ((VideoInfo) videos.get(position)).d()));
		views.titleView.setOnClickListener(new VideoActionListener(fragment));
		views.titleView.setTag(Integer.valueOf(position));
		views.url = ((VideoInfo) videos.get(position)).c();
		Bitmap tbBitmap = fragment.getThumbnail(position);
		// A recycled bitmap is treated as missing, so the default icon is shown and a reload is
		// considered.
		if ((tbBitmap == null) || tbBitmap.isRecycled()) {
			Drawable df = fragment.d().getDrawable(R.drawable.suite_media_video_default);
			views.logoView.setImageDrawable(df);
			// start a thumbnail load unless one is already bound to this row
			if (views.logoView.getTag() == null || ((Integer) views.logoView.getTag()).intValue() != position
					|| fragment.thumbnailCache.a(Integer.valueOf(position)) == null
					&& views.logoView.getTag() != null && ((Integer) views.logoView.getTag()).intValue() == position) {
				// The tag is set before the task starts, so the task's final check can tell
				// whether this row still shows this position.
				views.logoView.setTag(Integer.valueOf(position));
				new ThumbnailLoadTask(fragment, views, position).execute(new String[] { ((VideoInfo) fragment.videos.get(position)).c() });
			}
		} else {
			views.logoView.setImageBitmap(tbBitmap);
		}
		return view;
    }
}
