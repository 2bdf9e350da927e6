/*
 * Stand-in for com.b.a.a_2, the ProGuard name of xUtils 2.x BitmapUtils (com.lidroid.xutils ->
 * com.b.a; "_2" is the decompiler's rename), with the plain-named synonyms some callers use on it.
 * Hands on to the stand-in com.lidroid.xutils.BitmapUtils.
 */
package com.b.a;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;

public class a_2 extends BitmapUtils {

	public a_2(Context context) {
		super(context);
	}

	/** configDefaultLoadingImage */
	public void a(Drawable drawable) {
		configDefaultLoadingImage(drawable);
	}

	/** configDefaultLoadFailedImage */
	public void b(Drawable drawable) {
		configDefaultLoadFailedImage(drawable);
	}

	/** configMemoryCacheEnabled */
	public void a(boolean enabled) {
		configMemoryCacheEnabled(enabled);
	}

	/** configDiskCacheEnabled */
	public void b(boolean enabled) {
		configDiskCacheEnabled(enabled);
	}

	/** configDefaultBitmapMaxSize */
	public void a(int width, int height) {
		configDefaultBitmapMaxSize(width, height);
	}

	/** display */
	public void a(ImageView view, String uri) {
		display(view, uri);
	}

	/** clearMemoryCache */
	public void a() {
		clearMemoryCache();
	}

	/** flushCache */
	public void b() {
		flushCache();
	}

	/** closeCache */
	public void c() {
		closeCache();
	}

	public void displayImage(ImageView view, String uri) {
		display(view, uri);
	}

	public void loadImage(ImageView view, String uri) {
		display(view, uri);
	}

	public void setLoadingDrawable(Drawable drawable) {
		configDefaultLoadingImage(drawable);
	}

	public void setErrorDrawable(Drawable drawable) {
		configDefaultLoadFailedImage(drawable);
	}
}
