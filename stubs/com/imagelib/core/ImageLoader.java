/*
 * Stand-in for com.imagelib.core.ImageLoader, an image loader no published library has under this
 * name: the app calls xUtils 2.x BitmapUtils through it (display, clearCache, closeCache under
 * their own names). Hands on to the stand-in com.lidroid.xutils.BitmapUtils.
 */
package com.imagelib.core;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lidroid.xutils.BitmapUtils;

public class ImageLoader extends BitmapUtils {

	public ImageLoader(Context context) {
		super(context);
	}

	public void setLoadingImage(Drawable drawable) {
		configDefaultLoadingImage(drawable);
	}

	public void setFailImage(Drawable drawable) {
		configDefaultLoadFailedImage(drawable);
	}
}
