/*
 * Custom dialog built from one inflated frame whose title, message, content area and button row
 * are cached in the constructor. showWaiting turns it into a waiting indicator: it hides the
 * title, message and buttons and appends a waiting view to the content frame. setCancelAction
 * brings back the button row with a cancel button wired to a CancelListener.
 */
package com.solsalix.icputil;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsalix.icp.R;

public final class IcpDialog extends Dialog {
	private Context context;

	private TextView titleView = null;

	private FrameLayout contentFrame = null;

	private TextView messageView = null;

	private Button cancelButton = null;

	private LinearLayout titleTemplate;

	private View divider;

	private LinearLayout buttonLayout;

	public IcpDialog(Context context) {
		super(context, R.style.custom_dialog);
		this.context = context;
		View dialogView = LayoutInflater.from(context).inflate(
				R.layout.icp_dialog_frame, null);
		titleView = (TextView) dialogView.findViewById(R.id.dlg_title);
		dialogView.findViewById(R.id.dlg_icon);
		titleTemplate = (LinearLayout) dialogView.findViewById(R.id.title_template);
		buttonLayout = (LinearLayout) dialogView.findViewById(R.id.lay_btn);
		contentFrame = (FrameLayout) dialogView.findViewById(R.id.dlg_frame);
		messageView = (TextView) dialogView.findViewById(R.id.default_msg);
		
		dialogView.findViewById(R.id.btn_ok);
		cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);
		divider = dialogView.findViewById(R.id.line);

		this.setContentView(dialogView);
		// Tapping outside the dialog does not dismiss it.
		this.setCanceledOnTouchOutside(false);
	}

	public final View showWaiting(boolean cancelableWaitingDialog, int waitingMs) {
		titleTemplate.setVisibility(View.GONE);
		messageView.setVisibility(View.GONE);
		buttonLayout.setVisibility(View.GONE);
		View view = LayoutInflater.from(context).inflate(R.layout.icp_layout_waiting,
				null);
		TextView placeholder = (TextView) view.findViewById(R.id.text);
		placeholder.setText(R.string.icp_waiting);
		// Content is appended rather than replaced, so each call adds another waiting view beside
		// earlier ones.
		this.addContent(view);
		return view;
	}

	public final void setCancelAction(int resId, CancelListener listener) {
		// Re-shows the row that showWaiting hides; calling showWaiting afterwards hides it again.
		if (buttonLayout.getVisibility() == View.GONE) {
			buttonLayout.setVisibility(View.VISIBLE);
		}
		cancelButton.setText(resId);
		cancelButton.setOnClickListener(new CancelClickListener(this, listener));
		// The divider is shown together with the button, and only when the button was not already
		// visible.
		if (cancelButton.getVisibility() != View.VISIBLE) {
			cancelButton.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
		}
	}

	public final void addContent(View view) {
		contentFrame.addView(view);
	}

	public final void setTitle(int resid) {
		titleView.setText(resid);
	}

	public final void setTitle(CharSequence resid) {
		titleView.setText(resid);
	}
}
