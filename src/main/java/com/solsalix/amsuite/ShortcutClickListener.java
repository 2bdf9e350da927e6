/*
 * Click listener that asks the ShortcutActivity to close its folder on any click.
 */
package com.solsalix.amsuite;

import android.view.View;

final class ShortcutClickListener implements View.OnClickListener{
	
	private ShortcutActivity activity;
	
	ShortcutClickListener(ShortcutActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.closeFolder();
	}
	

}
