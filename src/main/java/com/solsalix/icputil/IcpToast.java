/*
 * Toast with a custom inflated view whose text is set through its own TextView. The constructor is
 * private, so instances come from the two create factories, which set the duration and take the
 * text from a string resource or a CharSequence.
 */
package com.solsalix.icputil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solsalix.icp.R;

public final class IcpToast extends Toast {
	private TextView messageView;

	private IcpToast(Context context) {
		super(context);
		View toastView = LayoutInflater.from(context).inflate(
				R.layout.icp_toast_frame, null);
		messageView = (TextView) toastView.findViewById(R.id.content);
		setView(toastView);
	}

	public static IcpToast create(Context context, int resId, int duration) {
		IcpToast toast = new IcpToast(context);
		// The duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG, as the caller passes it.
		toast.setDuration(duration);
		toast.setText(resId);
		return toast;
	}

	public static IcpToast create(Context context, CharSequence text, int duration) {
		IcpToast toast = new IcpToast(context);
		toast.setDuration(duration);
		toast.setText(text);
		return toast;
	}

	/**
	 * These overloads write into the inflated view's TextView rather than using Toast's own text
	 * handling.
	 */
	public final void setText(int resId) {
		this.messageView.setText(resId);
	}

	public final void setText(CharSequence text) {
		this.messageView.setText(text);
	}

	public final void show() {
		super.show();
	}
}
