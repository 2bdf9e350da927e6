/*
 * A circular progress dial sized to its center bitmap: it draws a rim arc clockwise from twelve
 * o'clock, a centered percent text with a unit label, and a title below. setProgress converts a
 * percentage to degrees and hands the stepping to UpdateHandler, which raises progress by 5
 * degrees every 10 ms until it reaches mtempValue, invalidating after each step. setText and
 * setPro change what onDraw shows but do not redraw by themselves. isSpeeding hides the rim.
 */
package com.solsalix.amsuite.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.solsalix.amsuite.R;

import java.lang.ref.WeakReference;

public class WheelBar extends View {
	private RectF mRectF;
	private int mHeight = 0;
	private int mWidth = 0;
	private int textSize = 20; // the text size
	private int rimColor = 0xAADDDDDD;
	private int textColor = Color.BLACK;
	int progress = 0;
	private int mRimWidth;
	private String mTextPer;
	private String mTextPercent;
	private String mTextTitle;
	private float mPercentTextSize = 20;
	private float mInnerPadding = 0;
	private Bitmap mCenterBitmap;
	private Paint mPercentTextPaint;
	private Paint textPaint = new Paint();
	private Paint rimPaint;
	private RectF circleBounds;
	private final int IN_RADIUS = 67;
	private final int EX_RADIUS = 87;
	private boolean isSpeeding = false;

	private int mtempValue = 0;
	private UpdateHandler mhandler;

	public WheelBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Get the attributes specified in attrs.xml using the name we included
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.wheel_pbar);
		// Update our member variables with the attributes
		textSize = (int) typedArray.getDimension(2, textSize);
		mPercentTextSize = typedArray.getDimension(3, 20);
		mInnerPadding = typedArray.getDimension(4, 5);
		textColor = typedArray.getColor(1, textColor);
		rimColor = typedArray.getColor(6, rimColor);
		typedArray.recycle();
		init();
	}

	private void init() {
		mTextPer = getResources().getString(R.string.speedup_per);
		mTextTitle = getResources().getString(R.string.speedup_title);
		mCenterBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.speed_center);
		mPercentTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPercentTextPaint.setColor(textColor);
		mPercentTextPaint.setTextSize(mPercentTextSize);

		rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		rimPaint.setColor(rimColor);
		rimPaint.setStyle(Paint.Style.STROKE);

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(textColor);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);

		// rim width is the distance between the inner and outer radius
		mRimWidth = EX_RADIUS - IN_RADIUS;
		rimPaint.setStrokeWidth(mRimWidth);
		mRectF = new RectF();
		circleBounds = new RectF();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mWidth = w;
		mHeight = h;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		/**
		 * Draw the progress rim
		 */
		if (!isSpeeding) {
			// With a rim width of 20, the oval is inset 10 px on each side, e.g. 10..190 on a 200
			// px view; the 20 px stroke is centered on it, so the rim reaches the view edge.
			circleBounds.set(mRimWidth - 10, mRimWidth - 10, mWidth - mRimWidth
					+ 10, mHeight - mRimWidth + 10);
			// The sweep is progress in degrees, so 360 draws a full ring.
			canvas.drawArc(circleBounds, -90, progress, false, rimPaint);
		}
		Paint newP = null;
		mRectF.set(0, 0, mWidth, mHeight);
		canvas.drawBitmap(mCenterBitmap, null, mRectF, newP);
		float perOf = textPaint.measureText(mTextPer);
		if (mTextPercent != null && mTextPercent.length() > 0) {
			float percentOf = mPercentTextPaint.measureText(mTextPercent);
			// Centers the percent and unit texts together: with width 200, percentOf 60 and perOf
			// 20, perX is 60 and the unit starts at 122.
			float perX = mWidth / 2 - (percentOf + perOf) / 2;
			// The unit text's width, not a font height, sets the baseline offset below center.
			canvas.drawText(mTextPercent, perX, mHeight / 2 + perOf / 2,
					mPercentTextPaint);
			canvas.drawText(mTextPer, perX + percentOf - perOf / 2 + 12, mHeight
					/ 2 + perOf / 2, textPaint);
		}
		float offset = textPaint.measureText(mTextTitle) / 2;
		// 设置充裕空间，将进度和标题撑开
		canvas.drawText(mTextTitle, mWidth / 2 - offset, mHeight / 2 + perOf / 2
				+ mInnerPadding + textSize, textPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the measure specs, so the view is always the bitmap's pixel size.
		setMeasuredDimension(mCenterBitmap.getWidth(),
				mCenterBitmap.getHeight());

	}

	public void resetCount() {
		progress = 0;
		setText("0%");
		invalidate();
	}

	public void setProgress(int p) {
		// Percent to degrees: 50 becomes 180, 100 becomes 360.
		mtempValue = (int)(p * 3.6f);
		if (mhandler == null) {
			// Created on the calling thread's Looper, so calls are expected on a thread with a
			// Looper, normally the UI thread.
			mhandler = new UpdateHandler(this);
		}
		// Drops a pending step so only one stepping chain runs; the handler's step value carries
		// over, so a call mid-animation continues from there.
		mhandler.removeMessages(0);
		Message msg = new Message();
		msg.what = 0;
		mhandler.sendMessage(msg);
	}
	
	/**
	 * Sets the sweep directly without invalidate.
	 */
	public void setPro(int p){
		progress = p;
	}

	public void setText(String text) {
		mTextPercent = text;
	}

	/**
	 * @return the textSize
	 */
	public int getTextSize() {
		return textSize;
	}

	/**
	 * @param textSize
	 *            the textSize to set
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
		textPaint.setTextSize(textSize);
		invalidate();
	}

	/**
	 * @return the rimColor
	 */
	public int getRimColor() {
		return rimColor;
	}

	/**
	 * @param rimColor
	 *            the rimColor to set
	 */
	public void setRimColor(int rimColor) {
		this.rimColor = rimColor;
		rimPaint.setColor(rimColor);
		invalidate();
	}

	public Shader getRimShader() {
		return rimPaint.getShader();
	}

	public void setRimShader(Shader shader) {
		this.rimPaint.setShader(shader);
	}

	/**
	 * @return the textColor
	 */
	public int getTextColor() {
		return textColor;
	}

	/**
	 * @param textColor
	 *            the textColor to set
	 */
	public void setTextColor(int textColor) {
		this.textColor = textColor;
		textPaint.setColor(textColor);
		mPercentTextPaint.setColor(textColor);
		invalidate();
	}

	public int getProgress() {
		return this.progress;
	}

	public int getMtempValue() {
		return mtempValue;
	}

	public void setMtempValue(int mtempValue) {
		this.mtempValue = mtempValue;
	}

	public boolean isSpeeding() {
		return isSpeeding;
	}

	public void setSpeeding(boolean isSpeeding) {
		this.isSpeeding = isSpeeding;
	}


private static class UpdateHandler extends Handler{
	/**
	 * The weak reference lets the view be collected while step messages are still queued.
	 */
	WeakReference<WheelBar> wbref;
	int tempProgress = 0;
	public UpdateHandler(WheelBar bar){
		wbref = new WeakReference<WheelBar>(bar);
	}
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 0:
			WheelBar bar = wbref.get();
			if(bar != null){
				// For a target of 180 the steps are 5, 10 ... 175; then 180 is reached and set
				// exactly, and the counter resets to 0 for the next run.
				tempProgress = tempProgress + 5;

				int temp = bar.getMtempValue();
				// A target of 0 or below is set at once on the first message.
				if(tempProgress>=temp){
					tempProgress = temp;
					bar.setPro(temp);
					bar.invalidate();
					tempProgress = 0;
					break;
				}
				bar.setPro(tempProgress);
				bar.invalidate();
				sendEmptyMessageDelayed(0, 10);
			}
			break;
		default:
			super.handleMessage(msg);
			break;
		}
	}
}

}
