/*
 * Stand-in for com.image.loader.ImageLoader, an image loader no published library has under this
 * name: the app calls xUtils 2.x BitmapUtils through it under other method names. Hands on to the
 * stand-in com.lidroid.xutils.BitmapUtils.
 */
package com.image.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;

public class ImageLoader extends BitmapUtils {

	public ImageLoader(Context context) {
		super(context);
	}

	/** For com.bitmap.cache.ImageLoader, which the app hands to callers of this type. */
	protected ImageLoader(Context context, String diskCachePath) {
		super(context, diskCachePath);
	}

	public void a(ImageView view, String uri) {
		display(view, uri);
	}

	public void displayImage(ImageView view, String uri) {
		display(view, uri);
	}

	public void loadImage(ImageView view, String uri) {
		display(view, uri);
	}

	public void setSize(int width, int height) {
		configDefaultBitmapMaxSize(width, height);
	}

	public void setImageSize(int width, int height) {
		configDefaultBitmapMaxSize(width, height);
	}

	public void setBitmapSize(int width, int height) {
		configDefaultBitmapMaxSize(width, height);
	}

	public void setCacheInMemory(boolean enabled) {
		configMemoryCacheEnabled(enabled);
	}

	public void setMemoryCacheEnabled(boolean enabled) {
		configMemoryCacheEnabled(enabled);
	}

	public void setCacheOnDisk(boolean enabled) {
		configDiskCacheEnabled(enabled);
	}

	public void setDiskCacheEnabled(boolean enabled) {
		configDiskCacheEnabled(enabled);
	}

	public void setLoadingDrawable(Drawable drawable) {
		configDefaultLoadingImage(drawable);
	}

	public void setLoadingImage(Drawable drawable) {
		configDefaultLoadingImage(drawable);
	}

	public void setFailureDrawable(Drawable drawable) {
		configDefaultLoadFailedImage(drawable);
	}

	public void setFailedImage(Drawable drawable) {
		configDefaultLoadFailedImage(drawable);
	}

	public void setErrorDrawable(Drawable drawable) {
		configDefaultLoadFailedImage(drawable);
	}

	public void setErrorImage(Drawable drawable) {
		configDefaultLoadFailedImage(drawable);
	}

	public void setLoadAnimation(Animation animation) {
		configDefaultImageLoadAnimation(animation);
	}

	/** Drops the loads under way. */
	public void stop() {
		cancel();
	}

	public void release() {
		cancel();
		closeCache();
	}

	public void shutdown() {
		closeCache();
	}
}
