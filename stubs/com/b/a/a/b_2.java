/*
 * Stand-in for com.b.a.a.b_2, the ProGuard name of xUtils 2.x BitmapDisplayConfig
 * (com.lidroid.xutils.bitmap -> com.b.a.a). Hands on to the stand-in
 * com.lidroid.xutils.bitmap.BitmapDisplayConfig.
 */
package com.b.a.a;

import android.graphics.Bitmap;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public class b_2 extends BitmapDisplayConfig {

	/** setBitmapConfig */
	public void a(Bitmap.Config config) {
		setBitmapConfig(config);
	}
}
