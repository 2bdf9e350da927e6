/*
 * A tinted FrameLayout added over the activity's content view holds one bubble TextView. The
 * bubble is placed beside a target view once layout has run. showAt() moves the same overlay to
 * further targets. A click on the overlay goes to the registered listener, or closes the overlay
 * when there is none, and dismiss() detaches it.
 */
package com.solsalix.amsuite.widget.popup;

import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solsalix.icp.R;

/**
 * 首次使用的引导气泡：盖在界面上的半透明层，气泡指向目标视图并显示第 position 条提示。
 * 点击交给 setOnClickListener 设置的监听器(没有时关闭)。
 */
public final class PopupBubble implements View.OnClickListener {
	/** 当前提示序号，即 R.array.suite_popup_tips 的下标 */
	public int position;
	private FrameLayout overlay;
	private TextView bubble;
	private View.OnClickListener clickListener;

	private PopupBubble(Activity activity) {
		overlay = new FrameLayout(activity);
		overlay.setBackgroundColor(activity.getResources().getColor(R.color.suite_popup_mask));
		overlay.setOnClickListener(this);
		bubble = (TextView) LayoutInflater.from(activity).inflate(R.layout.suite_layout_popup_bubble, overlay, false);
		overlay.addView(bubble);
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// Fills the whole content view, so the overlay is drawn above the screen's own views.
		content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 在 activity 上显示指向 target 的第 position 条提示
	 */
	public static PopupBubble create(Activity activity, PopupTarget target, int position) {
		PopupBubble popup = new PopupBubble(activity);
		popup.showAt(target, position);
		return popup;
	}

	/**
	 * 气泡移到新的目标并换成第 position 条提示
	 */
	public final void showAt(final PopupTarget target, int position) {
		this.position = position;
		String[] tips = overlay.getResources().getStringArray(R.array.suite_popup_tips);
		// position must be a valid index into the tips array.
		bubble.setText(tips[position]);
		// 等排版完成后按目标位置摆放：目标在上半屏时放在其下方，否则放在其上方
		overlay.post(new Runnable() {
			@Override
			public void run() {
				// Runs after the pending layout pass, so the overlay and bubble sizes are known.
				Rect r = target.getBounds(overlay);
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bubble.getLayoutParams();
				// Kept inside the overlay: width 720, bubble 300 and target left 600 give 420.
				lp.leftMargin = Math.max(0, Math.min(r.left, overlay.getWidth() - bubble.getWidth()));
				if (r.centerY() < overlay.getHeight() / 2) {
					lp.topMargin = r.bottom;
				} else {
					// Above the target, but never past the top edge.
					lp.topMargin = Math.max(0, r.top - bubble.getHeight());
				}
				bubble.setLayoutParams(lp);
			}
		});
	}

	public final void setOnClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}

	public final void dismiss() {
		ViewGroup parent = (ViewGroup) overlay.getParent();
		if (parent != null) {
			// Does nothing if the overlay has already been removed.
			parent.removeView(overlay);
		}
	}

	@Override
	public final void onClick(View v) {
		if (clickListener != null) {
			// The overlay then stays up unless the listener moves or dismisses it.
			clickListener.onClick(v);
		} else {
			dismiss();
		}
	}
}
