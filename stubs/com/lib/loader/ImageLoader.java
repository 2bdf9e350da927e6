/*
 * Stand-in for com.lib.loader.ImageLoader, an image loader no published library has under this
 * name: the app calls xUtils 2.x BitmapUtils through it under other method names. Hands on to the
 * stand-in com.lidroid.xutils.BitmapUtils.
 */
package com.lib.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;

public class ImageLoader extends BitmapUtils {

	public ImageLoader(Context context) {
		super(context);
	}

	public void loadIcon(ImageView view, String uri) {
		display(view, uri);
	}

	public void setLoadingDrawable(Drawable drawable) {
		configDefaultLoadingImage(drawable);
	}

	public void setFailDrawable(Drawable drawable) {
		configDefaultLoadFailedImage(drawable);
	}

	/** Memory and disk cache together. */
	public void setCacheEnabled(boolean enabled) {
		configMemoryCacheEnabled(enabled);
		configDiskCacheEnabled(enabled);
	}

	/** Drops the loads under way. */
	public void stop() {
		cancel();
	}

	public void destroy() {
		closeCache();
	}
}
