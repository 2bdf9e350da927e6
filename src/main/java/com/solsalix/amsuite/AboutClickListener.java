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
		// The account page address is opened through AboutActivity.openUrl.
		activity.openUrl("http://weibo.example/suiteaccount");
	}
}
