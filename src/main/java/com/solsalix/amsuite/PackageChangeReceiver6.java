/*
 * Rebuilds a TalentFragment's grid adapter when a package is added or removed and
 * DownloadDao.hasTalentEquip accepts that package. The host is held weakly and is skipped once
 * collected. A fresh TalentAdapter re-reads the installed set, which the adapter fills only at
 * construction.
 */
package com.solsalix.amsuite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

final class PackageChangeReceiver6 extends BroadcastReceiver
{
  private TalentFragment fragment;
  private WeakReference fragmentRef;

  public PackageChangeReceiver6(TalentFragment fragment, TalentFragment host)
  {
    this.fragment = fragment;
    this.fragmentRef = new WeakReference(host);
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    TalentFragment talentFragment = (TalentFragment)this.fragmentRef.get();
    // Strips the scheme: "package:com.example.app" loses its first 8 characters, "package:",
    // leaving "com.example.app" for the check.
    if ((this.fragmentRef != null) && (this.fragment.packageChecker.hasTalentEquip(intent.getDataString().contains("package:") ? intent.getDataString().substring(8) : intent.getDataString())))
    {
      if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED"))
        if (talentFragment != null)
        {
          // Both actions rebuild in the same way, with fragment.talents as the shared data.
          talentFragment.adapter = new TalentAdapter(this.fragment);
          talentFragment.adapter.setData(this.fragment.talents);
          talentFragment.gridView.setAdapter(talentFragment.adapter);
        }
      if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED"))
        if (talentFragment != null)
        {
          talentFragment.adapter = new TalentAdapter(this.fragment);
          talentFragment.adapter.setData(this.fragment.talents);
          talentFragment.gridView.setAdapter(talentFragment.adapter);
        }
    }
  }
}
