/*
 * Click handler for the back action: it finishes the activity that hosts the given
 * TalentFragment2, closing the whole screen rather than only the fragment.
 */
package com.solsalix.amsuite;

import android.view.View;
import android.view.View.OnClickListener;

final class BackClickListener2 implements OnClickListener {
	private TalentFragment2 fragment;

	/**
	 * @param fragment the fragment to set
	 */
	BackClickListener2(TalentFragment2 fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
	}

}
