/*
 * Opens IcpDetailActivity for the tapped result, passing that entry of the activity's resultList
 * under the "aninfo" key.
 */
package com.solsalix.icp;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

final class ListItemClickListener implements AdapterView.OnItemClickListener {

	private IcpListActivity activity;

	ListItemClickListener(IcpListActivity target) {
		activity = target;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		Intent intent = new Intent();
		// The position indexes resultList directly, so the list must line up with the adapter rows
		// and hold Parcelable items.
		intent.putExtra("aninfo", (Parcelable) activity.resultList.get(i));
		intent.setClass(activity.getApplicationContext(),
				IcpDetailActivity.class);
		activity.startActivity(intent);
	}
}
