/*
 * Draws translucent gray lines over the image, forming two skewed four-sided outlines whose
 * corners come from the view's width and height. The image is drawn first, so the lines sit on top
 * of it.
 */
package com.solsalix.amsuite.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView {
	// 画线的宽度
	private int sroke_width = 2;

	public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomImageView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		Paint paint = new Paint();
		paint.setStrokeWidth(sroke_width);
		paint.setDither(true);// 抖动
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.GRAY);
		// The alpha is set after the color because setColor also replaces the alpha; in the
		// reverse order, GRAY's full opacity would override the 70 of 255.
		paint.setAlpha(70);
		// Integer math truncates, so h * 1 / 5 is (h * 1) / 5; for w = 300 and h = 200, this line
		// runs from (2, 17) to (250, 10).
		canvas.drawLine(2, h * 1 / 5 - 23, w * 3 / 5 + 10 + 60, 10, paint);
		canvas.drawLine(w * 3 / 5 + 10 + 60, 10, w - 6, h - 15, paint);
		canvas.drawLine(2, h * 1 / 5 - 23, 15, h - 5, paint);
		canvas.drawLine(15, h - 5, w, h - 15, paint);
	
		// The second outline is offset from the first; for w = 300 and h = 200, its top edge runs
		// along y = 12 from x = 0 to x = 255.
		canvas.drawLine(0, h * 1 / 5 - 28, w * 3 / 5 + 75, h * 1 / 5 - 28, paint);
		canvas.drawLine(w * 3 / 5 + 75, h * 1 / 5 - 28, w * 3 / 5 + 75, h - 10, paint);
		canvas.drawLine(0, h * 1 / 5 - 28, 2, h - 10, paint);
		// For small views, the fixed offsets of up to 28 pixels push some points to negative
		// coordinates, so parts of the outline fall outside the visible area.
		canvas.drawLine(2, h - 10, w - 7, h - 10, paint);
	}

	private void drawLine(Canvas canvas, int w, int h, Paint paint) {
		canvas.drawLine(6, h * 1 / 5 - 20, w * 3 / 5 + 91, 10, paint);
		canvas.drawLine(w * 3 / 5 + 90, 10, w - 10, h * 3 / 5 + 20, paint);
		canvas.drawLine(6, h * 1 / 5 - 20, w * 3 / 5 - 150, h - 70, paint);
		canvas.drawLine(w * 3 / 5 - 151, h - 68, w - 10, h * 3 / 5 + 19, paint);
		canvas.drawLine(4, 20, w - 1, 20, paint);
		canvas.drawLine(5, 20, 4, h - 80, paint);

		canvas.drawLine(3, h - 80, w - 3, h - 80, paint);
		canvas.drawLine(w - 1, 20, w - 3, h - 80, paint);
	}
}
