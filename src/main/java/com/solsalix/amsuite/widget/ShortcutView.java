/*
 * A one-line label with a fixed-size icon on top that can be marked, which draws a mask bitmap
 * behind the icon area. Every top drawable passed in is resized to the intrinsic size of the
 * default icon, and that same size drives the mask rectangle in onDraw. setToMark and
 * setCancelMark toggle the mask and redraw.
 */
package com.solsalix.amsuite.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.solsalix.amsuite.R;

public class ShortcutView extends TextView {

	private boolean isMask = false;
	private Context mContext;
	private final int SEP = 8;
	private Bitmap mMaskBitmap;
	private Paint mPaint;
	private Rect mRect;
	private Rect mCompoundRect;
	private Drawable mNormalDrawable = null;

	public ShortcutView(Context context) {
		super(context);
		mContext = getContext();
		init(0);
	}

	public ShortcutView(Context context, int type) {
		super(context);
		mContext = getContext();
		init(type);
	}

	public ShortcutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = getContext();
		init(0);
	}

	public void setToMark() {
		isMask = true;
		invalidate();
	}

	public void setCancelMark() {
		isMask = false;
		invalidate();
	}

	public boolean isMarked() {
		return isMask;
	}

	public int getCompoundDrawableWidth() {
		return mCompoundRect.right;
	}

	public int getCompoundDrawableHeight() {
		return mCompoundRect.bottom;
	}

	private void init(int type) {
		setTextColor(mContext.getResources().getColor(R.color.text_normal));
		setGravity(Gravity.CENTER);
		setEllipsize(TextUtils.TruncateAt.END);
		setMaxLines(1);
		// Top padding of SEP puts the icon SEP pixels below the view top, matching the mask's
		// margin above it.
		setPadding(0, SEP, 0, 0);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mRect = new Rect();
		mCompoundRect = new Rect();
		setCompoundDrawablePadding(2);
		Drawable starand = getResources().getDrawable(R.drawable.default_icon);
		int swidth = starand.getIntrinsicWidth();
		int sHeight = starand.getIntrinsicHeight();
		// The icon size is fixed from default_icon; the getters return right and bottom as width
		// and height since left and top are 0.
		mCompoundRect.set(0, 0, swidth, sHeight);
		setShadowLayer(3F, 1, 3, getResources().getColor(R.color.text_grey));
	}

	@Override
	public void setCompoundDrawables(Drawable left, Drawable top,
			Drawable right, Drawable bottom) {
		// Only the top drawable gets the fixed bounds; the others keep their own bounds.
		this.mNormalDrawable = top;
		if (mNormalDrawable != null) {
			mNormalDrawable.setBounds(mCompoundRect);
		}
		super.setCompoundDrawables(left, mNormalDrawable, right, bottom);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
	}
	
	public void clickMark(){
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (isMask) {
			int w = getWidth();
			int wd = mCompoundRect.right;
			int hd = mCompoundRect.bottom;
			// With a 120 px view and a 48 px icon: left 28, right 92, bottom 64, so the mask
			// extends SEP past each side of the icon.
			int left = w / 2 - (wd / 2 + SEP);
			int right = w / 2 + wd / 2 + SEP;
			int top = 0;
			int bottom = hd + SEP * 2;
			mRect.set(left, top, right, bottom);
			if (mMaskBitmap == null) {
				mMaskBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.bg_short_mask);
			}
			// The bitmap is decoded on each marked draw and recycled right after, so none is held
			// between frames.
			canvas.drawBitmap(mMaskBitmap, null, mRect, mPaint);
			if (mMaskBitmap != null && !mMaskBitmap.isRecycled()) {
				mMaskBitmap.recycle();
				mMaskBitmap = null;
			}
		}
		// Drawn last so the text and icon appear over the mask.
		super.onDraw(canvas);
	}
}
