/*
 * Builds a dialog from a music layout with a title view and a loaded animation. Only the
 * single-argument constructor inflates that layout; the other two set just the context and theme.
 */
package com.solsalix.amsuite.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsalix.amsuite.R;

public class CommonMediaDlg extends Dialog{
	private TextView mTitleView;
	private Animation mPanelAnimation;
	
	public CommonMediaDlg(Context context) {
		super(context,R.style.custom_dialog);
		init(context);
	}
	
	public CommonMediaDlg(Context context,int resLayout) {
		// resLayout is not used, and init is not called, so this dialog has no content view and
		// mTitleView stays null.
		super(context);
	}
	
	public CommonMediaDlg(Context context,int theme,int resLayout) {
		super(context,theme);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View initView = inflater.inflate(R.layout.mgr_res_music_dlg, null);
		LinearLayout layout1 = (LinearLayout)initView.findViewById(R.id.ll_dialogContent);
		mTitleView = (TextView)initView.findViewById(R.id.title);
		// The animation is loaded but not attached to any view or started in this class.
		mPanelAnimation = AnimationUtils.loadAnimation(context,R.anim.dlg_button_enter);
		setContentView(initView);
		setCanceledOnTouchOutside(false);
	}
}
