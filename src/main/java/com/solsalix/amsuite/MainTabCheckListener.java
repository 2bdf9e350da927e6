/*
 * Switches the main activity's bottom tabs by showing one fragment in the content area and
 * recording a click statistic. The my and talent branches build a transaction from the activity's
 * fragment manager and add their fragment under a tag. They then make calls on the previous
 * fragment and the new one, commit, and store the new one as currentFragment. The sort tab is
 * handed to showAppFragment.
 */
package com.solsalix.amsuite;

import android.widget.RadioGroup;

import com.solsalix.amsuite.stats.UserActionStore;
import com.solsalix.icp.R;

final class MainTabCheckListener implements RadioGroup.OnCheckedChangeListener {
 
	private MainActivity activity;
	  
	  MainTabCheckListener(MainActivity activity) { this.activity = activity; }

	  @Override
	  public final void onCheckedChanged(RadioGroup group, int checkedId)
	  {
	    if (checkedId == R.id.btn_my)
	    {
	      activity.transaction = activity.fragmentManager.a();
	      // The fragment is added only when the lookup by its tag returns null, so returning to
	      // this tab reuses the fragment already in the manager.
	      if (activity.fragmentManager.a("tag_my") == null) {
	        activity.transaction.a(R.id.rl_content, activity.myFragment, "tag_my");
	      }

	      if (activity.currentFragment != null) {
	        activity.transaction.b(activity.currentFragment);
	      }

	      activity.transaction.c(activity.myFragment);
	      activity.transaction.a();
	      activity.currentFragment = activity.myFragment;
	      // The statistics store is created on the first tab click and shared afterwards through
	      // the activity.
	      if (activity.statsLogger == null) {
	        activity.statsLogger = new UserActionStore(activity);
	      }
	      activity.statsLogger.recordAction(2, activity.getResources().getString(R.string.suite_click_my), "");
	      return;
	    }
	    // Same steps as above for the talent tab, with its own fragment, tag and statistic string.
	    if (checkedId == R.id.btn_talent)
	    {
	      activity.transaction = activity.fragmentManager.a();
	      if (activity.fragmentManager.a("tag_talent") == null) {
	        activity.transaction.a(R.id.rl_content, activity.extraFragment, "tag_talent");
	      }

	      if (activity.currentFragment != null) {
	        activity.transaction.b(activity.currentFragment);
	      }

	      activity.transaction.c(activity.extraFragment);
	      activity.transaction.a();
	      activity.currentFragment = activity.extraFragment;
	      if (activity.statsLogger == null) {
	        activity.statsLogger = new UserActionStore(activity);
	      }
	      activity.statsLogger.recordAction(2, activity.getResources().getString(R.string.suite_talentequipment_click), "");
	      return;
	    }
	    
	    if (checkedId == R.id.btn_appsort)
	    {
	      activity.showAppFragment();
	    }
	  }
}
