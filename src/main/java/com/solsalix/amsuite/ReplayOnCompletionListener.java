/*
 * Completion listener that seeks the finished player back to position 0; the activity argument is
 * ignored.
 */
package com.solsalix.amsuite;

import android.media.MediaPlayer;

final class ReplayOnCompletionListener implements MediaPlayer.OnCompletionListener{

	ReplayOnCompletionListener(Mgr_Res_ScanActivity activity){
		
	}
	
	@Override
	public void onCompletion(MediaPlayer player) {
		player.seekTo(0);
	}
	
}
