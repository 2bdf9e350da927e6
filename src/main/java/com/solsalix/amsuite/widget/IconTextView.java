/*
 * Single-line, centred, ellipsized label with a shadow that shows an icon above its text. The
 * constructor fixes the icon bounds from the default icon's intrinsic size. setCompoundDrawables
 * applies those bounds to any top drawable, so every top icon draws at that one size whatever its
 * own dimensions.
 */
package com.solsalix.amsuite.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.solsalix.icp.R;

/**
 * 图标漂浮其上的文字控件
 */
public final class IconTextView extends TextView {
	
	private Drawable icon = null;
	private Context context = getContext();
	private Rect iconBounds;
	
	public IconTextView(Context context, int gridWitdth) {
		super(context);
		setTextColor(context.getResources().getColor(R.color.suite_text_normal));
        setGravity(Gravity.CENTER);
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(1);
        setPadding(0, 8, 0, 0);
		
		new Paint(Paint.ANTI_ALIAS_FLAG);
		new Rect();
		// The origin stays at 0,0; only the width and height come from the default drawable.
		iconBounds = new Rect();
		setCompoundDrawablePadding(2);
		Drawable iconDrawable = getResources().getDrawable(R.drawable.suite_default_icon);
		int iconLeft = 0;
		int iconTop = 0 ;
		int iconRight = iconLeft + iconDrawable.getIntrinsicWidth();
		int iconBottom = iconTop +  iconDrawable.getIntrinsicHeight();
		iconBounds.set(iconLeft, iconTop, iconRight, iconBottom);
		setShadowLayer(3, 1, 3, getResources().getColor(R.color.suite_text_grey));
	}
	
	@Override
	protected final void drawableStateChanged() {
		super.drawableStateChanged();
	}

	@Override
	public final void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
		// Only the top drawable is resized; left, right and bottom pass through with the bounds
		// they already have.
		this.icon = top ;
		if (this.icon != null) {
			this.icon.setBounds(iconBounds);
		}
		super.setCompoundDrawables(left, icon, right, bottom);
	}

}
