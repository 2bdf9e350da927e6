/*
 * Stand-in for com.lidroid.xutils.bitmap.BitmapDisplayConfig of xUtils 2.x (no jar of xUtils 2 is
 * served): holds the bitmap config the app sets on it. The app builds it and never passes it to
 * display(), so nothing reads it.
 */
package com.lidroid.xutils.bitmap;

import android.graphics.Bitmap;

public class BitmapDisplayConfig {

	private Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;

	public void setBitmapConfig(Bitmap.Config bitmapConfig) {
		this.bitmapConfig = bitmapConfig;
	}
}
