/*
 * Turns a tap on an uninstall icon into an ACTION_DELETE intent for the matching app and hands it
 * to the owner's a method.
 */
package com.solsalix.amsuite;

import android.net.Uri;
import android.support.v4.b.a;
import android.content.Intent;
import android.view.View;

/**
 * 可卸载应用程序图标点击事件
 */
final class UninstallClickListener implements View.OnClickListener
{
	private UninstallFragment owner;

	UninstallClickListener(UninstallFragment fragment)
	{
		owner = fragment;
	}

	@Override
	public final void onClick(View clickedView)
	{
		owner.selectedPosition = (Integer) clickedView.getTag();// 通过tag找到用户点击的图标,卸载相应应用程序
		// The tag must be an Integer index into appList; field a holds the package name, giving
		// e.g. "package:org.demo.notes".
		String packageName = ((a) owner.appList.get(owner.selectedPosition)).a;

		Uri packageURI = Uri.parse("package:" + packageName);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		owner.a(uninstallIntent);
	}
}
