/*
 * Binds MusicFragment's music entries to list rows, reusing the DetailViews holder stored in each
 * recycled row's tag. The name, size and path come from the list given to setItems, which must be
 * called before use because getCount() reads it. The duration is read by position from
 * musicFragment.musicList, so the two lists must line up; MusicActionListener passes musicList
 * itself. Each bind also sets click listeners and position tags, which MusicActionListener uses to
 * find the row that was tapped.
 */
package com.solsalix.amsuite;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsalix.amsuite.log.FileUtil;
import com.solsalix.icp.R;

import java.util.List;

final class MusicListAdapter extends BaseAdapter {

	private List items;
	
	private MusicFragment musicFragment;
	
	private LayoutInflater layoutInflater;
	
	public MusicListAdapter(MusicFragment fragment) {
		this.musicFragment = fragment;
		layoutInflater = LayoutInflater.from(musicFragment.context);
	}

	/**
	 * @param items the items to set
	 */
	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DetailViews holder = null;
		// A new row inflates the layout once and caches its views in a holder on its tag; a
		// recycled row reads the holder back.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.suite_mgr_res_music_item, null);
			holder = new DetailViews();
			holder.logoView = (ImageView) convertView.findViewById(R.id.music_icon);
			holder.nameText = (TextView) convertView.findViewById(R.id.music_name);
			holder.sizeText = (TextView) convertView.findViewById(R.id.music_size);
			holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl_music_settings);
			holder.descText = (TextView) convertView.findViewById(R.id.music_duration);
			convertView.setPadding(0, 5, 0, 5);
			convertView.setTag(holder);
		} else {
			holder = (DetailViews) convertView.getTag();
		}
		if (((AppInfo)this.items.get(position)).getName().equals(""))
			;
		holder.nameText.setText(((AppInfo)this.items.get(position)).getName());
		holder.sizeText.setText(((AppInfo)this.items.get(position)).getCategory());
		holder.descText.setText(FileUtil.formatDuration(((AppInfo)musicFragment.musicList.get(position)).getAppCount()));
		// New listeners are set on every bind. The position tags below tell MusicActionListener
		// which row was clicked.
		holder.rootLayout.setOnClickListener(new MusicActionListener(musicFragment));
		holder.logoView.setOnClickListener(new MusicActionListener(musicFragment));
		// Binding the row at playingIndex shows the pause icon and records that icon view as
		// playingIcon. Every other row shows the play icon.
		if (position == musicFragment.playingIndex) {
			holder.logoView.setImageDrawable(musicFragment.context.getResources()
					.getDrawable(R.drawable.suite_media_audio_pause));
			musicFragment.playingIcon = holder.logoView;
		} else {
			holder.logoView.setImageDrawable(musicFragment.context.getResources()
					.getDrawable(R.drawable.suite_media_audio_play));
		}
		holder.logoView.setTag(position);
		holder.rootLayout.setTag(position);

		// holder.url keeps the file path taken from the entry's description.
		holder.url = ((AppInfo)this.items.get(position)).getDescription();
		return convertView;
	}

}
