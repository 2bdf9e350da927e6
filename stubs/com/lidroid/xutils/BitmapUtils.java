/*
 * Stand-in for com.lidroid.xutils.BitmapUtils of xUtils 2.x (Maven Central serves no jar of
 * xUtils 2). One small image loader, written from the app's callers: display(view, uri) shows the
 * loading image, fetches the image on a background thread (http/https over HttpURLConnection,
 * anything else read as a local file path), decodes it with BitmapFactory scaled down to the
 * configured maximum size, keeps it in a memory LruCache (and the fetched bytes in a disk cache
 * folder), and posts the bitmap, or the load-failed image, to the view on the main thread.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.animation.Animation;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BitmapUtils {

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "BitmapUtils");
			thread.setDaemon(true);
			return thread;
		}
	});

	protected final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final File diskCacheDir;
	private final LruCache<String, Bitmap> memoryCache;
	/** The uri each view waits for: a recycled view shows only the image asked for last. */
	private final Map<ImageView, String> pending = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	/** Raised by cancel(): loads started before it are dropped. */
	private volatile int generation;

	private Drawable loadingImage;
	private Drawable loadFailedImage;
	private Animation loadAnimation;
	private int maxWidth;
	private int maxHeight;
	private Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
	private boolean memoryCacheEnabled = true;
	private boolean diskCacheEnabled = true;

	public BitmapUtils(Context context) {
		this(context, null);
	}

	public BitmapUtils(Context context, String diskCachePath) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.diskCacheDir = diskCachePath != null ? new File(diskCachePath)
				: new File(this.context.getCacheDir(), "xBitmapCache");
		DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
		this.maxWidth = metrics.widthPixels;
		this.maxHeight = metrics.heightPixels;
		this.memoryCache = new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	public BitmapUtils configDefaultLoadingImage(Drawable drawable) {
		loadingImage = drawable;
		return this;
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		return configDefaultLoadingImage(context.getResources().getDrawable(resId));
	}

	public BitmapUtils configDefaultLoadFailedImage(Drawable drawable) {
		loadFailedImage = drawable;
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		return configDefaultLoadFailedImage(context.getResources().getDrawable(resId));
	}

	public BitmapUtils configDefaultBitmapMaxSize(int width, int height) {
		maxWidth = width;
		maxHeight = height;
		return this;
	}

	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
		bitmapConfig = config;
		return this;
	}

	public BitmapUtils configDefaultImageLoadAnimation(Animation animation) {
		loadAnimation = animation;
		return this;
	}

	public BitmapUtils configMemoryCacheEnabled(boolean enabled) {
		memoryCacheEnabled = enabled;
		return this;
	}

	public BitmapUtils configDiskCacheEnabled(boolean enabled) {
		diskCacheEnabled = enabled;
		return this;
	}

	public void display(final ImageView view, final String uri) {
		if (view == null) {
			return;
		}
		if (uri == null || uri.length() == 0) {
			pending.remove(view);
			view.setImageDrawable(loadFailedImage);
			return;
		}
		final String key = uri + "#" + maxWidth + "x" + maxHeight;
		Bitmap cached = memoryCacheEnabled ? memoryCache.get(key) : null;
		if (cached != null) {
			pending.remove(view);
			view.setImageBitmap(cached);
			return;
		}
		view.setImageDrawable(loadingImage);
		pending.put(view, uri);
		final int gen = generation;
		final int width = maxWidth;
		final int height = maxHeight;
		final Bitmap.Config config = bitmapConfig;
		final boolean useMemory = memoryCacheEnabled;
		final boolean useDisk = diskCacheEnabled;
		final Drawable failed = loadFailedImage;
		final Animation animation = loadAnimation;
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				if (gen == generation) {
					try {
						bitmap = decode(readBytes(uri, useDisk), width, height, config);
					} catch (IOException e) {
						bitmap = null;
					} catch (RuntimeException e) {
						bitmap = null;
					} catch (OutOfMemoryError e) {
						bitmap = null;
					}
				}
				if (bitmap != null && useMemory) {
					memoryCache.put(key, bitmap);
				}
				final Bitmap result = bitmap;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (gen != generation || !uri.equals(pending.get(view))) {
							return;
						}
						pending.remove(view);
						if (result != null) {
							view.setImageBitmap(result);
							if (animation != null) {
								view.startAnimation(animation);
							}
						} else {
							view.setImageDrawable(failed);
						}
					}
				});
			}
		});
	}

	/** Drops the loads under way: their views keep the loading image. */
	public void cancel() {
		generation++;
		pending.clear();
	}

	public void clearCache() {
		clearMemoryCache();
		clearDiskCache();
	}

	public void clearMemoryCache() {
		memoryCache.evictAll();
	}

	public void clearDiskCache() {
		File[] files = diskCacheDir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	/** Each cache file is written whole when its image is fetched, so nothing waits to be flushed. */
	public void flushCache() {
	}

	/** The loader is done with: loads under way are dropped; cached files stay on disk. */
	public void closeCache() {
		// xUtils closes its disk cache store here, but this stub only calls cancel(), so later
		// display() calls still read and write the cache folder.
		cancel();
	}

	private byte[] readBytes(String uri, boolean useDisk) throws IOException {
		// A uri that starts with "assets/" is read here as a file path, unlike xUtils, which opens
		// such a uri from the app's assets.
		if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
			return readFile(new File(uri.startsWith("file://") ? uri.substring(7) : uri));
		}
		File cacheFile = useDisk ? new File(diskCacheDir, md5(uri)) : null;
		if (cacheFile != null && cacheFile.isFile()) {
			return readFile(cacheFile);
		}
		byte[] data = fetch(uri);
		// This stub puts no limit on the number or total size of files in the cache folder, unlike
		// xUtils, which bounds its disk cache and drops the least recently used entries.
		if (cacheFile != null && (diskCacheDir.isDirectory() || diskCacheDir.mkdirs())) {
			File tmp = new File(diskCacheDir, cacheFile.getName() + ".tmp");
			FileOutputStream out = new FileOutputStream(tmp);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			tmp.renameTo(cacheFile);
		}
		return data;
	}

	private static byte[] fetch(String uri) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(20000);
		connection.setInstanceFollowRedirects(true);
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + uri);
			}
			return readAll(connection.getInputStream());
		} finally {
			connection.disconnect();
		}
	}

	private static byte[] readFile(File file) throws IOException {
		return readAll(new FileInputStream(file));
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	private static Bitmap decode(byte[] data, int maxWidth, int maxHeight, Bitmap.Config config) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int sample = 1;
		if (maxWidth > 0 && maxHeight > 0) {
			while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
				sample *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		options.inPreferredConfig = config;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			return String.valueOf(text.hashCode());
		}
	}
}
