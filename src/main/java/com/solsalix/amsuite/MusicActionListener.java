/*
 * Handles clicks on the music screen, choosing the action by view id: the row settings, the
 * ringtone dialog options, the dialog close buttons, the per-row play icon, and the popup actions
 * delete, detail and open. It reads and writes MusicFragment's state directly; clickedPosition
 * selects the list entry, and playingIndex and playingIcon track the entry that plays. The
 * ringtone, alarm and notification branches each dismiss the dialog and record the action. The
 * popup actions end by dismissing the popup, except when deletion fails (which dismisses early and
 * returns) and for unknown ids.
 */
package com.solsalix.amsuite;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solsalix.amsuite.stats.UserActionStore;
import com.solsalix.amsuite.log.FileUtil;
import com.solsalix.amsuite.widget.CustomToast;
import com.solsalix.icp.R;

import java.io.File;

final class MusicActionListener implements View.OnClickListener {

	private MusicFragment musicFragment;
	
	MusicActionListener(MusicFragment musicFragment) {
		this.musicFragment = musicFragment;
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.rl_music_settings) {
			MusicFragment.selectMusic(musicFragment, v);
			MusicFragment.showRingtoneDialog(musicFragment);
		}
		else if(v.getId() == R.id.rl_music_ringtone) {
			// Uses the entry at clickedPosition, which MusicItemClickListener also sets when a row
			// is tapped.
			musicFragment.setAsRingtone(musicFragment.clickedPosition);
			musicFragment.ringtoneDialog.dismiss();
			// The store is created on first use with the application context and then kept on the
			// fragment, so all three setting branches share one instance.
			if (musicFragment.dialog == null) {
				musicFragment.dialog = new UserActionStore(musicFragment
						.getActivity().getApplicationContext());
			}
			// Each setting branch records type 2 with its own label string and an empty extra
			// value.
			musicFragment.dialog.recordAction(
					2,
					musicFragment.getResources().getString(R.string.suite_set_phone),
					"");
		}
		else if(v.getId() == R.id.rl_music_alarm) {
			musicFragment.setAsAlarm(musicFragment.clickedPosition);
			musicFragment.ringtoneDialog.dismiss();
			if (musicFragment.dialog == null) {
				musicFragment.dialog = new UserActionStore(musicFragment
						.getActivity().getApplicationContext());
			}
			musicFragment.dialog.recordAction(
					2,
					musicFragment.getResources().getString(R.string.suite_set_alarm),
					"");
		}
		else if(v.getId() == R.id.rl_music_notification) {
			musicFragment.setAsNotification(musicFragment.clickedPosition);
			musicFragment.ringtoneDialog.dismiss();
			if (musicFragment.dialog == null) {
				musicFragment.dialog = new UserActionStore(musicFragment
						.getActivity().getApplicationContext());
			}
			musicFragment.dialog.recordAction(
					2,
					musicFragment.getResources().getString(R.string.suite_set_message),
					"");
		}
		else if (v.getId() == R.id.tv_music_dlg_cancle) {
			musicFragment.ringtoneDialog.dismiss();
		}
		else if (v.getId() == R.id.tv_music_detail_close) {
			musicFragment.detailDialog.dismiss();
		}
		else if(v.getId() == R.id.music_icon) {
			// 列表页面的播放按钮
			MusicFragment.selectMusic(musicFragment, v);
			ImageView image = (ImageView)v;
			//如果正在播放的是另一首音乐，先停止
			if(null != musicFragment.playingIcon && !musicFragment.playingIcon.equals(image)) {
				musicFragment.player.stop();
				musicFragment.resetPlayer();
			}
			// The index comes from the tag set in MusicListAdapter.getView. It must be an Integer,
			// or the unboxing cast fails.
			musicFragment.playingIndex = (Integer) image.getTag();
			musicFragment.playingIcon = image;
			MusicFragment.togglePlay(musicFragment);
		}
		else {
			if(v.getId() == R.id.tv_del) {
				Toast.makeText(musicFragment.context, "删除", Toast.LENGTH_LONG).show();
				
				// The description holds the file path. The file is deleted only if it exists; an
				// entry whose file can't be deleted stays in the list.
				File file = new File(((AppInfo) musicFragment.musicList.get(musicFragment.clickedPosition)).getDescription());
				if(file.exists()) {
					if(!file.getAbsoluteFile().delete()) {
						musicFragment.popup.dismiss();
						CustomToast.makeText(musicFragment.context, "删除失败", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				System.gc();
				// Removing a row above the playing one shifts it up by one. For example, deleting
				// row 1 while row 3 plays leaves playingIndex at 2. Deleting the playing row
				// itself leaves the index unchanged.
				if(musicFragment.clickedPosition < musicFragment.playingIndex) {
					musicFragment.playingIndex--;
				}
				musicFragment.musicList.remove(musicFragment.clickedPosition);
				musicFragment.adapter.setItems(musicFragment.musicList);
				musicFragment.adapter.notifyDataSetChanged();
			}
			else if(v.getId() == R.id.tv_detail) {
				TextView tvSongUser = (TextView) musicFragment.detailView.findViewById(R.id.tv_songUser);
				TextView tvSongAlbum = (TextView) musicFragment.detailView.findViewById(R.id.tv_songAlbum);
				TextView tvSongCreateTime = (TextView) musicFragment.detailView.findViewById(R.id.tv_songCreateTime);
				TextView tvSongDuration = (TextView) musicFragment.detailView.findViewById(R.id.tv_songDuration);
				TextView tvSongPath = (TextView) musicFragment.detailView.findViewById(R.id.tv_songPath);
				TextView tvSongSize = (TextView) musicFragment.detailView.findViewById(R.id.tv_songSize);
				TextView tvSongType = (TextView) musicFragment.detailView.findViewById(R.id.tv_songType);
				TextView tvsongName = (TextView) musicFragment.detailView.findViewById(R.id.songName);

				// Each AppInfo getter fills one detail view. For example, getAppCount() passes
				// through formatDuration into the duration view, and getDescription() supplies
				// both the path and the modified date.
				tvSongUser.setText(((AppInfo) musicFragment.musicList.get(musicFragment.clickedPosition)).getPackageName());
				tvSongAlbum.setText(((AppInfo) musicFragment.musicList.get(musicFragment.clickedPosition)).getIconPath());
				tvSongCreateTime.setText(FileUtil.getFileModifiedDate(((AppInfo) musicFragment.musicList.get(musicFragment.clickedPosition)).getDescription()));
				tvSongDuration.setText(FileUtil.formatDuration(((AppInfo) musicFragment.musicList.get(musicFragment.clickedPosition)).getAppCount()));
				tvSongPath.setText(((AppInfo) musicFragment.musicList.get(musicFragment.clickedPosition)).getDescription());
				tvSongSize.setText(((AppInfo) musicFragment.musicList.get(musicFragment.clickedPosition)).getCategory());
				tvSongType.setText("audio/"+((AppInfo) musicFragment.musicList.get(musicFragment.clickedPosition)).getVersion());
				tvsongName.setText(((AppInfo) musicFragment.musicList.get(musicFragment.clickedPosition)).getName());
				
				musicFragment.detailDialog.show();
				
				// The window is adjusted after show(). Its width becomes the display width minus
				// 20 pixels, e.g. 700 on a 720-pixel screen.
				Window window = musicFragment.detailDialog.getWindow();
				window.setGravity(Gravity.CENTER);
				window.setWindowAnimations(R.style.dlg_music_from_top_window_style);
				WindowManager.LayoutParams lp = window.getAttributes();
				lp.width = musicFragment.activity.getWindowManager().getDefaultDisplay().getWidth() - 20;
				window.setAttributes(lp);
			}
			
			else if(v.getId() == R.id.tv_open) {
				Intent t = new Intent(Intent.ACTION_VIEW);
				Uri contentUrl = Uri.fromFile(new File(((AppInfo) musicFragment.musicList.get(musicFragment.clickedPosition)).getDescription()));
				String  subtype = null;
				// The type is always audio/mp3, whatever the file's own format.
				subtype = "audio/mp3";
				t.setDataAndType(contentUrl, subtype);
				int hasIntent = android.support.v4.app.b.a(musicFragment.context, t);
				// Only a positive result starts the viewer; otherwise a toast says no app can open
				// the file.
				if(hasIntent > 0) {
					musicFragment.startActivity(t);
				} else {
					CustomToast.makeText(musicFragment.context, "没有打开此文件的应用", Toast.LENGTH_SHORT).show();
				}
			}
			else {
				// Unknown ids return here, before the popup is dismissed.
				return;
			}
		
			musicFragment.popup.dismiss();
		}
	}

}
