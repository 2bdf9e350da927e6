package com.solsalix.amsuite;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

final class AppGameItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	private AppGameFragment3 owner;

	AppGameItemClickListener(AppGameFragment3 paramAppGameFragment3) {
		this.owner = paramAppGameFragment3;
	}

	@Override
	public final void onItemClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		Intent localIntent = new Intent();
		Bundle localBundle = new Bundle();
		// The clicked position indexes appList directly, so the list and the adapter must keep the
		// same order. Each item must be Parcelable or the cast throws.
		localBundle.putParcelable("id", (Parcelable) this.owner.appList
				.get(paramInt));
		localBundle.putBoolean("fromfrgapp", true);
		localIntent.putExtras(localBundle);
		localIntent.setClass(this.owner.c(), AppDetailActivity.class);
		this.owner.a(localIntent);
	}
}
