/*
 * Stand-in for com.imagelib.core.config.ImageOptions, display options no published library has
 * under this name: xUtils 2.x BitmapDisplayConfig (setBitmapConfig). Hands on to the stand-in
 * com.lidroid.xutils.bitmap.BitmapDisplayConfig.
 */
package com.imagelib.core.config;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public class ImageOptions extends BitmapDisplayConfig {
}
