/*
 * Toast that shows its text in a custom inflated layout. The static makeText methods replace
 * Toast's own factories: each builds the toast, sets its duration and text, and returns it for the
 * caller to show.
 */
package com.solsalix.amsuite.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solsalix.icp.R;

/**
 * 自定义的 Toast,继承 Toast
 */
public final class CustomToast extends Toast {
	private TextView textView;

	/**
	 * 初始化
	 * 
	 * @param context
	 *            上下文
	 */
	private CustomToast(Context context) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.suite_layout_common_toast,
				null);
		textView = (TextView) layout.findViewById(R.id.content);
		setView(layout);
	}

	/**
	 * 弹出文本
	 */
	public static CustomToast makeText(final Context context, final int resId,
			final int duration) {
		CustomToast result = new CustomToast(context);
		result.setDuration(duration);
		result.setText(resId);
		return result;
	}

	/**
	 * 弹出文本
	 */
	public static CustomToast makeText(final Context context, final CharSequence text,
			final int duration) {
		CustomToast result = new CustomToast(context);
		result.setDuration(duration);
		result.setText(text);
		return result;
	}

	/**
	 * Overridden because Toast's own setText looks for the default toast layout's text view; here
	 * the text goes to the inflated content view instead.
	 */
	@Override
	public final void setText(final int resId) {
		textView.setText(resId);
	}

	@Override
	public final void setText(final CharSequence s) {
		textView.setText(s);
	}
}
