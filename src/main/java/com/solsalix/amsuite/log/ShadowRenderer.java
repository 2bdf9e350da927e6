/*
 * Turns the shape drawn in a bitmap into a glow outline, built from blurred alpha masks and drawn
 * back into the same bitmap. The constructor prepares density-scaled blur filters and three paints
 * once. drawGlowOutline uses the caller's canvas as scratch space, pointing it at temporary
 * bitmaps before the output, and recycles each temporary at the end.
 */
package com.solsalix.amsuite.log;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;

public class ShadowRenderer {
	private final BlurMaskFilter outerSmall;
	private final BlurMaskFilter outerMedium;
	private final BlurMaskFilter outerWide;
	private final BlurMaskFilter outerThin;

	private final Paint fillPaint = new Paint();
	private final Paint blurPaint = new Paint();
	private final Paint erasePaint = new Paint();
	
	private final BlurMaskFilter innerSmall;
	private final BlurMaskFilter innerMedium;
	private final BlurMaskFilter innerLarge;

	/**
	 * Radii are in dp scaled by screen density: at density 2, outerWide blurs 24 px, and
	 * outerSmall and innerSmall 4 px.
	 */
	public ShadowRenderer(final Context context) {		
		float density = context.getResources().getDisplayMetrics().density;
		outerWide = new BlurMaskFilter(density * 12, BlurMaskFilter.Blur.OUTER);
		outerMedium = new BlurMaskFilter(density * 6, BlurMaskFilter.Blur.OUTER);
		outerSmall = new BlurMaskFilter(density * 2, BlurMaskFilter.Blur.OUTER);
		outerThin = new BlurMaskFilter(density, BlurMaskFilter.Blur.OUTER);

		innerLarge = new BlurMaskFilter(density * 6, BlurMaskFilter.Blur.NORMAL);
		innerMedium = new BlurMaskFilter(density * 4, BlurMaskFilter.Blur.NORMAL);
		innerSmall = new BlurMaskFilter(density * 2, BlurMaskFilter.Blur.NORMAL);

		fillPaint.setFilterBitmap(true);
		fillPaint.setAntiAlias(true);
		
		blurPaint.setFilterBitmap(true);
		blurPaint.setAntiAlias(true);

		// DST_OUT keeps the destination only where the drawn source is transparent, so drawing
		// with this paint erases.
		erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		erasePaint.setFilterBitmap(true);
		erasePaint.setAntiAlias(true);
	}


	/**
	 * outputBitmap is read and then overwritten, so it must be mutable, and its original pixels
	 * are lost. fillColor paints the inner and outer glow; innerOffsetColor paints the thin
	 * outline.
	 */
	public final void drawGlowOutline(final Bitmap outputBitmap, final Canvas canvas, int fillColor, int innerOffsetColor) {
		
		// 去掉可能已经存在的透明度
		int[] pixels = new int[outputBitmap.getWidth() * outputBitmap.getHeight()];
		outputBitmap.getPixels(pixels, 0, outputBitmap.getWidth(), 0, 0, outputBitmap.getWidth(), outputBitmap.getHeight());
		for (int i = 0; i < pixels.length; i++) {
			// Any pixel with alpha below 188 becomes fully transparent, leaving a hard-edged mask.
			if ((pixels[i] >>> 24) < 188) {
				pixels[i] = 0;
			}
		}
		outputBitmap.setPixels(pixels, 0, outputBitmap.getWidth(), 0, 0, outputBitmap.getWidth(), outputBitmap.getHeight());
		
		Bitmap alpha = outputBitmap.extractAlpha();

		BlurMaskFilter outerBlurMaskFilter;
		// 0 = medium, 1 = thin, 2 = wide
		int mShadowType = 1;
		switch (mShadowType) {
			case 1: outerBlurMaskFilter = outerSmall; break;
			case 0: outerBlurMaskFilter = outerMedium; break;
			case 2: outerBlurMaskFilter = outerWide; break;
			default: throw new RuntimeException("Invalid blur thickness");
		}

		blurPaint.setMaskFilter(outerBlurMaskFilter);
		int[] offset = new int[2];
		// A blurred extract is larger than its source; offset receives the negative shift at which
		// to draw it so that it lines up with the shape.
		Bitmap blurredGlow = alpha.extractAlpha(blurPaint, offset);

		BlurMaskFilter outerMaskFilter;
		outerMaskFilter = outerThin;
		blurPaint.setMaskFilter(outerMaskFilter);
		int[] shadowOffset = new int[2];
		Bitmap blurredShadow = alpha.extractAlpha(blurPaint, shadowOffset);

		canvas.setBitmap(alpha);
		// SRC_OUT with opaque black inverts the mask: alpha now covers everything outside the
		// shape.
		canvas.drawColor(0xFF000000, PorterDuff.Mode.SRC_OUT);

		BlurMaskFilter innerMaskFilter;
		switch (mShadowType) {
			case 1: innerMaskFilter = innerSmall; break;
			case 0: innerMaskFilter = innerMedium; break;
			case 2: innerMaskFilter = innerLarge; break;
			default: throw new RuntimeException("Invalid blur thickness");
		}

		blurPaint.setMaskFilter(innerMaskFilter);
		int[] inneroffset = new int[2];
		// Blurring the inverted mask lets it bleed inward across the shape's edge.
		Bitmap blurred = alpha.extractAlpha(blurPaint, inneroffset);

		canvas.setBitmap(blurred);
		// Erasing the inverted mask, then the left and top margin strips that the offset added,
		// leaves only the part of the blur inside the shape: the inner glow.
		canvas.drawBitmap(alpha, -inneroffset[0], -inneroffset[1], erasePaint);
		canvas.drawRect(0, 0, -inneroffset[0], blurred.getHeight(), erasePaint);
		canvas.drawRect(0, 0, blurred.getWidth(), -inneroffset[1], erasePaint);
		
		// Make the shadow color.
		canvas.setBitmap(outputBitmap);
		canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);

		fillPaint.setColor(fillColor);
		canvas.drawBitmap(blurred, inneroffset[0], inneroffset[1], fillPaint);
		canvas.drawBitmap(blurredGlow, offset[0], offset[1], fillPaint);

		fillPaint.setColor(innerOffsetColor);
		canvas.drawBitmap(blurredShadow, shadowOffset[0], shadowOffset[1], fillPaint);

		// Detaches the output bitmap from the canvas; setBitmap(null) is only called on API 14 and
		// later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			canvas.setBitmap(null);
		}
		// Only the temporaries are recycled; outputBitmap stays valid for the caller.
		blurredShadow.recycle();
		blurredGlow.recycle();

		blurred.recycle();
		alpha.recycle();
	}
}
