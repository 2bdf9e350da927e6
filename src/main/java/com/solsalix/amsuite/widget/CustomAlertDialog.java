/*
 * Shows a dialog from the music layout whose content panel slides in each time it is shown. It
 * uses the default dialog theme, and touch events on the dialog are not handled.
 */
package com.solsalix.amsuite.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.solsalix.amsuite.R;

public class CustomAlertDialog extends Dialog{
	private Animation mPanelAnimation;
	


	public CustomAlertDialog(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View initView = inflater.inflate(R.layout.mgr_res_music_dlg, null);
		LinearLayout layout1 = (LinearLayout)initView.findViewById(R.id.ll_dialogContent);
		// 加载动画
		mPanelAnimation = AnimationUtils.loadAnimation(context,R.anim.dlg_button_enter);
		// Attaching only binds the animation; show() starts it, so the panel animates on every
		// display.
		layout1.setAnimation(mPanelAnimation);
		setContentView(initView);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void show() {
		mPanelAnimation.start();
		super.show();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false skips Dialog's own touch handling, so a touch outside does nothing here,
		// which matches setCanceledOnTouchOutside(false) above.
		return false;// 返回false
	}
}
