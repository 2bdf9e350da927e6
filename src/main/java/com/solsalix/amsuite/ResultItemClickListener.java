/*
 * Opens AppDetailActivity for the tapped search result, passing the item as a parcelable under id
 * together with two flags marking the search screen as the origin.
 */
package com.solsalix.amsuite;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

final class ResultItemClickListener implements AdapterView.OnItemClickListener {

  private SuiteSearchActivity activity;
  
  ResultItemClickListener(SuiteSearchActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    Intent launchIntent = new Intent();
    Bundle bundle = new Bundle();
    // The position indexes resultItems directly, so the list must match the adapter's rows, and
    // each item must be Parcelable or the cast throws.
    bundle.putParcelable("id", (Parcelable) this.activity.resultItems.get(position));
    bundle.putBoolean("fromfrgapp", true);
    bundle.putBoolean("fromsearchapp", true);
    launchIntent.putExtras(bundle);
    launchIntent.setClass(this.activity, AppDetailActivity.class);
    this.activity.startActivity(launchIntent);
  }
}
