package com.solsalix.amsuite;

import android.view.View;

final class AboutClickListener implements View.OnClickListener
{
	private AboutActivity activity;

	AboutClickListener(AboutActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		// The account page address is handed to AboutActivity.access$000 together with this
		// activity.
		AboutActivity.access$000(activity, "http://weibo.example/suiteaccount");
	}
}
