/*
 * Receives the message sent once the music list has been rebuilt and updates the views on the
 * handler's thread. It holds the fragment through a WeakReference, so a queued message does not
 * keep the fragment reachable, and a cleared reference turns the message into a no-op.
 */
package com.solsalix.amsuite;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

final class MusicHandler extends Handler{

	private final WeakReference musicFragmentRef;

	public MusicHandler(MusicFragment fragment) {
		musicFragmentRef = new WeakReference(fragment);
		
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		MusicFragment musicFragment = (MusicFragment) musicFragmentRef.get();
		if(null != musicFragment) {
			// The loading view is hidden for every message. For message 1, the list shows when
			// autoPlay is set and the empty text shows otherwise.
			MusicFragment.loadingLayout.setVisibility(View.INVISIBLE);
			switch(msg.what) {
			case 1:
				if (musicFragment.autoPlay) {
					musicFragment.getAdapter().setItems(musicFragment.musicList);
					musicFragment.listView.setAdapter(musicFragment.getAdapter());
					musicFragment.listView.setVisibility(View.VISIBLE);
				} else {
					musicFragment.emptyText.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	}
	
}
