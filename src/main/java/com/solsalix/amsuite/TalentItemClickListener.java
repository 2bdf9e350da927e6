/*
 * Opens TalentEquipActivity for the tapped tab, passing its tabName and tabid as extras. When b.b
 * on the application context returns false, only a long suite_no_network toast is shown. position
 * indexes fragment.talents, the same list the adapter shows.
 */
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

  TalentItemClickListener(TalentFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    if (!b.b(this.fragment.getActivity().getApplicationContext()))
    {
      CustomToast.makeText(this.fragment.getActivity(), R.string.suite_no_network, Toast.LENGTH_LONG).show();
    }
    else
    {
      Intent intent = new Intent();
      intent.setClass(this.fragment.getActivity(), TalentEquipActivity.class);
      // "tabName" and "tabid" are the keys that a receiver of this Intent must use.
      intent.putExtra("tabName", ((AppListBean)this.fragment.talents.get(position)).getTabName());
      intent.putExtra("tabid", ((AppListBean)this.fragment.talents.get(position)).getTabId());
      this.fragment.getActivity().startActivity(intent);
    }
  }
}
