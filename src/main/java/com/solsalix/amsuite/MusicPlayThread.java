/*
 * Rebuilds the music list off the main thread and calls disableAutoPlay(false) when the list is
 * empty. It then sends message 1 to the Handler in musicFragment.imageLoader so the views can
 * update.
 */
package com.solsalix.amsuite;

import android.os.Message;

final class MusicPlayThread extends Thread {

	private MusicFragment musicFragment;
	
	MusicPlayThread(MusicFragment fragment) {
		this.musicFragment = fragment;
	}

	@Override
	public void run() {
		super.run();
		// The message is obtained first but sent only after reloadMusicList returns, so the
		// handler sees the finished list.
		Message msg = musicFragment.imageLoader.obtainMessage();
		msg.what = 1;
		MusicFragment.reloadMusicList(musicFragment, musicFragment.rootView);
		if (musicFragment.musicList.size() == 0) {
			MusicFragment.disableAutoPlay(musicFragment, false);
		}
		musicFragment.imageLoader.sendMessage(msg);
	}

}
