/*
 * Builds toasts with a custom layout whose text view spans almost the whole screen width. The
 * static makeText overloads hide Toast's own and return a CommonToast, and the setText overloads
 * write into the custom text view.
 */
package com.solsalix.amsuite.widget;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solsalix.amsuite.R;
import com.solsalix.amsuite.util.SizeFitUtil;

public class CommonToast extends Toast {
	private TextView mMsgView;
	
	public static Toast makeText(Context context, int textId, int duration)
			throws Resources.NotFoundException {
		// This returns a CommonToast, so callers calling CommonToast.makeText get the custom
		// layout instead of the platform toast.
		return makeText_3(context, textId, duration);
	}

	public static Toast makeText(Context context, CharSequence sequence,
			int duration) {
		return makeText_2(context, sequence, duration);
	}

	public CommonToast(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context){
		LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_common_toast, null);
        mMsgView = (TextView) view.findViewById(R.id.content);
        int screenWp = context.getResources().getDisplayMetrics().widthPixels;
        int margn = SizeFitUtil.dip2px(context, 10f);
        // The width is the screen width minus the dip2px result for 10f on both sides; for
        // example, a 1080-pixel screen with a result of 30 gives 1080 - 60 = 1020 pixels.
        mMsgView.setWidth(screenWp-(margn*2));
        setView(view);
	}

	public static CommonToast makeText_2(Context context,
			CharSequence text, int duration) {
		CommonToast tips = new CommonToast(context);
		tips.setDuration(duration);
		tips.setText(text);
		return tips;
	}

	public static CommonToast makeText_3(Context context, int textId,
			int duration) {
		CommonToast tips = new CommonToast(context);
		tips.setDuration(duration);
		tips.setText(textId);
		return tips;
	}

	/**
	 * Toast's own setText only works on toasts made by Toast.makeText, so these overloads send the
	 * text to the custom view instead.
	 */
	public void setText(CharSequence s) {
		mMsgView.setText(s);
	}
	public void setText(int resId) {
		mMsgView.setText(resId);
	}
}
