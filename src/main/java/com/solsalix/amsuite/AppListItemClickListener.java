/*
 * Opens AppDetailActivity for a tapped row of AppGameFragment2. The AppListBean at the clicked
 * position in its appList goes into the bundle under "id", with "fromfrgapp" set to true, and the
 * intent is passed to the fragment's a(intent).
 */
package com.solsalix.amsuite;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class AppListItemClickListener implements AdapterView.OnItemClickListener
{
  private AppGameFragment2 owner;

  AppListItemClickListener(AppGameFragment2 owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    Intent intent = new Intent();
    // The clicked position is used directly as the appList index.
    AppListBean bean = (AppListBean)this.owner.appList.get(position);
    Bundle bundle = new Bundle();
    bundle.putParcelable("id", bean);
    bundle.putBoolean("fromfrgapp", true);
    intent.putExtras(bundle);
    intent.setClass(this.owner.c(), AppDetailActivity.class);
    this.owner.a(intent);
  }
}
