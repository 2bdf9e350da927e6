package com.solsalix.amsuite;

import android.content.Intent;
import android.support.v4.app.b;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.solsalix.amsuite.widget.CustomToast;
import com.solsalix.icp.R;

final class TalentItemClickListener
  implements AdapterView.OnItemClickListener
{
  private TalentFragment fragment;

  TalentItemClickListener(TalentFragment paramTalentFragment)
  {
    this.fragment = paramTalentFragment;
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // When b.b returns false, only the suite_no_network toast appears and nothing opens.
    if (!b.b(this.fragment.getActivity().getApplicationContext()))
    {
      CustomToast.makeText(this.fragment.getActivity(), R.string.suite_no_network, Toast.LENGTH_LONG).show();
    }
    else
    {
      Intent localIntent = new Intent();
      localIntent.setClass(this.fragment.getActivity(), TalentEquipActivity.class);
      // The position indexes fragment.talents directly, so talents must hold the same rows the
      // adapter shows.
      localIntent.putExtra("tabName", ((AppListBean)this.fragment.talents.get(paramInt)).getTabName());
      localIntent.putExtra("tabid", ((AppListBean)this.fragment.talents.get(paramInt)).getTabId());
      this.fragment.getActivity().startActivity(localIntent);
    }
  }
}
