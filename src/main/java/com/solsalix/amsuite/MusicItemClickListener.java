/*
 * Stores the tapped row as clickedPosition and opens the row's popup menu either below or above
 * the row.
 */
package com.solsalix.amsuite;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import com.solsalix.icp.R;

final class MusicItemClickListener implements AdapterView.OnItemClickListener {

	private MusicFragment musicFragment;

	MusicItemClickListener(MusicFragment fragment) {
		this.musicFragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		int ver = Build.VERSION.SDK_INT;
		musicFragment.clickedPosition = position;
		
		
		// A row whose top lies within two row heights of the list top opens the popup below it,
		// e.g. top 150 with height 80 (150 <= 160). Rows further down open it upward.
		if (view.getTop() <= view.getHeight() * 2) {
			musicFragment.popupView.setBackgroundResource(R.drawable.suite_apppopwin_slider_background_up);
			musicFragment.popup.setContentView(musicFragment.popupView);
			musicFragment.popup.setAnimationStyle(R.style.Animation_PopList);
			musicFragment.popup.showAsDropDown(view, 10, 0);

		} else {
			musicFragment.popupView.setBackgroundResource(R.drawable.suite_apppopwin_slider_background_down);
			musicFragment.popup.setContentView(musicFragment.popupView);
			musicFragment.popup.setAnimationStyle(R.style.Animation_PopList_reverse);
			// Measuring with UNSPECIFIED gives the popup's natural height. A y offset of minus the
			// row height minus that height then places the popup right above the row.
			musicFragment.popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			musicFragment.popup.showAsDropDown(view, 10, -view.getHeight()
					- musicFragment.popupView.getMeasuredHeight());
		}

	}

}
