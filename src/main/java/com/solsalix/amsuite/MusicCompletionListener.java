/*
 * Calls MusicFragment.resetPlayer whenever the media player finishes a track.
 */
package com.solsalix.amsuite;

import android.media.MediaPlayer;

final class MusicCompletionListener implements android.media.MediaPlayer.OnCompletionListener {

	private MusicFragment musicFragment;

	MusicCompletionListener(MusicFragment fragment) {
		musicFragment = fragment;
	}
	
	@Override
	public void onCompletion(MediaPlayer player) {
		musicFragment.resetPlayer();
	}

}
