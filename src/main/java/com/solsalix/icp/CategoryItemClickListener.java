/*
 * Applies a chosen category to the query screen. It stores the index, swaps the input hint and the
 * label, checks the row and closes the category popup.
 */
package com.solsalix.icp;

import android.view.View;
import android.widget.AdapterView;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener {

	private IcpQueryFragment fragment;
	private String[] titles;
	private String[] categories;

	/**
	 * The titles and categories arrays are read at the same position, so they must be parallel and
	 * of equal length.
	 */
	CategoryItemClickListener(IcpQueryFragment target, String[] titles, String[] categories) {
		fragment = target;
		this.titles = titles;
		this.categories = categories;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		fragment.categoryIndex = position;
		fragment.inputEdit.setHint(titles[position]);
		fragment.inputEdit.setText("");
		fragment.categoryList.setItemChecked(position, true);
		fragment.webNameText.setText(categories[position]);
		// Only the last category shows the extra hint layout. With four categories, position 3
		// shows it and positions 0 to 2 hide it.
		if (position == (categories.length - 1)) {
			fragment.inputHintLayout.setVisibility(View.VISIBLE);
		} else {
			fragment.inputHintLayout.setVisibility(View.GONE);
		}
		fragment.categoryPopup.dismiss();
		}

}
