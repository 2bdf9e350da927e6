package com.solsalix.amsuite;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class AppListItemClickListener implements AdapterView.OnItemClickListener
{
  private AppGameFragment2 owner;

  AppListItemClickListener(AppGameFragment2 paramAppGameFragment2)
  {
    this.owner = paramAppGameFragment2;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    Intent localIntent = new Intent();
    // The position indexes appList directly, and the item must be an AppListBean. It is passed
    // under "id", with "fromfrgapp" set, to AppDetailActivity.
    AppListBean localAppListBean = (AppListBean)this.owner.appList.get(paramInt);
    Bundle localBundle = new Bundle();
    localBundle.putParcelable("id", localAppListBean);
    localBundle.putBoolean("fromfrgapp", true);
    localIntent.putExtras(localBundle);
    localIntent.setClass(this.owner.c(), AppDetailActivity.class);
    this.owner.a(localIntent);
  }
}
