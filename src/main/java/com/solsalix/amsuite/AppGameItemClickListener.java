/*
 * Opens AppDetailActivity for a tapped game. The AppListBean at that position in the owner's
 * appList goes into the bundle under "id", with "fromfrgapp" set to true, and the intent is passed
 * to the owner's a(intent).
 */
package com.solsalix.amsuite;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

final class AppGameItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	private AppGameFragment3 owner;

	AppGameItemClickListener(AppGameFragment3 fragment) {
		this.owner = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putParcelable("id", (Parcelable) this.owner.appList
				.get(position));
		bundle.putBoolean("fromfrgapp", true);
		intent.putExtras(bundle);
		intent.setClass(this.owner.c(), AppDetailActivity.class);
		this.owner.a(intent);
	}
}
