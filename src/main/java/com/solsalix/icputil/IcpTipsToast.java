/*
 * A Toast whose view is the icp_toast_frame layout, with text written into that layout's content
 * TextView instead of the default toast text. The static makeText overloads hide Toast's own and
 * route to makeText_2 or makeText_3, which construct the toast, set its duration and then its
 * text. setText is overridden in both forms so every text change reaches the custom view.
 */
package com.solsalix.icputil;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solsalix.icp.R;

/**
 * 
 * <p>
 * Function: 自定义弹出提示
 * 
 */
public class IcpTipsToast extends Toast {

    private TextView mContent;

    /**
     * Hides Toast.makeText(Context,int,int); an unknown resource id throws
     * Resources.NotFoundException from setText.
     */
    public static Toast makeText(Context context, int textId, int duration)
            throws Resources.NotFoundException {
        return makeText_3(context, textId, duration);
    }

    public static Toast makeText(Context context, CharSequence text,
            int duration) {
        return makeText_2(context, text, duration);
    }

    public IcpTipsToast(Context context) {
        super(context);
        // init runs in the constructor so mContent exists before any setText call.
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.icp_toast_frame, null);
        mContent = (TextView) view.findViewById(R.id.content);
        // Because the view is custom, setText below writes into mContent rather than the default
        // toast view.
        setView(view);
    }

    @Override
    public void show() {
        super.show();
    }

    // / <summary>
    // / Construction function instantiation
    // / </summary>
    // / <param name="context">Context</param>
    // / <param name="text">String</param>
    // / <param name="duration">LENGTH_SHORT OR LENGTH_LONG</param>
    // / <returns>IcpTipsToast</returns>
    public static IcpTipsToast makeText_2(Context context, CharSequence text, int duration) {
        IcpTipsToast tips = new IcpTipsToast(context);
        tips.setDuration(duration);
        tips.setText(text);
        return tips;
    }

    // / <summary>
    // / Construction function instantiation
    // / </summary>
    // / <param name="context">Context</param>
    // / <param name="textId">ResId</param>
    // / <param name="duration">LENGTH_SHORT OR LENGTH_LONG</param>
    // / <returns>IcpTipsToast</returns>
    public static IcpTipsToast makeText_3(Context context, int textId, int duration) {
        IcpTipsToast tips = new IcpTipsToast(context);
        tips.setDuration(duration);
        tips.setText(textId);
        return tips;
    }

    @Override
    public void setText(CharSequence s) {
        // Writes into the custom layout's TextView; Toast's own setText is not called.
        mContent.setText(s);
    }

    @Override
    public void setText(int resId) {
        mContent.setText(resId);
    }
}
