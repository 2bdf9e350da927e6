/*
 * Stand-in for com.bitmap.cache.ImageLoader, an image loader no published library has under this
 * name: xUtils 2.x BitmapUtils(Context, diskCachePath) under other method names. The app hands it
 * to TalentFragment, which takes a com.image.loader.ImageLoader, so it extends that stand-in, which
 * hands on to the stand-in com.lidroid.xutils.BitmapUtils.
 */
package com.bitmap.cache;

import android.content.Context;
import android.graphics.Bitmap;

public class ImageLoader extends com.image.loader.ImageLoader {

	public ImageLoader(Context context, String diskCachePath) {
		super(context, diskCachePath);
	}

	public void setLoadingImage(int resId) {
		configDefaultLoadingImage(resId);
	}

	public void setLoadFailImage(int resId) {
		configDefaultLoadFailedImage(resId);
	}

	public void setBitmapConfig(Bitmap.Config config) {
		configDefaultBitmapConfig(config);
	}
}
