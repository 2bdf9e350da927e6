package com.solsalix.amsuite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

final class PackageChangeReceiver6 extends BroadcastReceiver
{
  private TalentFragment fragment;
  private WeakReference fragmentRef;

  public PackageChangeReceiver6(TalentFragment paramTalentFragment1, TalentFragment paramTalentFragment2)
  {
    this.fragment = paramTalentFragment1;
    this.fragmentRef = new WeakReference(paramTalentFragment2);
  }

  @Override
  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    TalentFragment localTalentFragment = (TalentFragment)this.fragmentRef.get();
    // The data string "package:com.x" loses its first 8 characters, leaving "com.x". Only packages
    // that hasTalentEquip matches cause a rebuild.
    if ((this.fragmentRef != null) && (this.fragment.packageChecker.hasTalentEquip(paramIntent.getDataString().contains("package:") ? paramIntent.getDataString().substring(8) : paramIntent.getDataString())))
    {
      if (paramIntent.getAction().equals("android.intent.action.PACKAGE_ADDED"))
        if (localTalentFragment != null)
        {
          // A new adapter reads the installed set again in its constructor, so tab colours follow
          // the change.
          localTalentFragment.adapter = new TalentAdapter(this.fragment);
          localTalentFragment.adapter.setData(this.fragment.talents);
          localTalentFragment.gridView.setAdapter(localTalentFragment.adapter);
        }
      if (paramIntent.getAction().equals("android.intent.action.PACKAGE_REMOVED"))
        if (localTalentFragment != null)
        {
          localTalentFragment.adapter = new TalentAdapter(this.fragment);
          localTalentFragment.adapter.setData(this.fragment.talents);
          localTalentFragment.gridView.setAdapter(localTalentFragment.adapter);
        }
    }
  }
}
