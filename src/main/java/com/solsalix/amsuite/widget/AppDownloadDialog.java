/*
 * Download prompt for one app, showing an icon, name, description and size, with an OK and a
 * cancel button in a row that animates in. The constructor inflates the layout once and keeps
 * references to its views, and the setters then fill them in. The button setters wire each click
 * to an AppDownloadCallback through AppDownloadClickListener. Tapping the info panel hands the
 * dialog to AppDetailClickListener, which reads the appInfo field, so setAppInfo must be called
 * before show for that tap to do anything.
 */
package com.solsalix.amsuite.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsalix.amsuite.AppListBean;
import com.solsalix.icp.R;

/**
 * 对话框
 */
public final class AppDownloadDialog extends Dialog {
	private Button cancelButton;
	private Button okButton;
	private TextView nameView;
	private TextView descView;
	private TextView sizeView;
	private ImageView iconView;
	private Animation enterAnimation;
	/**
	 * Package-private so AppDetailClickListener can read it; null until setAppInfo is called.
	 */
	AppListBean appInfo;
	private LinearLayout panelView;

	public AppDownloadDialog(Context context) {
		super(context, R.style.custom_dialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(
				R.layout.suite_layout_download_dlg, null);
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.lay_btn);
		panelView = (LinearLayout) view.findViewById(R.id.lay_panel);
		nameView = (TextView) view.findViewById(R.id.appname);
		descView = (TextView) view.findViewById(R.id.appdesc);
		sizeView = (TextView) view.findViewById(R.id.appsize);
		iconView = (ImageView) view.findViewById(R.id.icon);
		okButton = (Button) view.findViewById(R.id.btn_ok);
		cancelButton = (Button) view.findViewById(R.id.btn_cancel);
		this.enterAnimation = AnimationUtils.loadAnimation(
				context, R.anim.suite_dlg_button_enter);
		// Attaches the enter animation to the button row; show restarts it each time.
		layout.setAnimation(enterAnimation);
		setContentView(view);
		// Touches outside the window do not close the dialog.
		setCanceledOnTouchOutside(false);
		// Passes the caller's context so the detail screen is started from it.
		panelView.setOnClickListener(new AppDetailClickListener(this, context));
	}

	public final Button getCancelButton() {
		return cancelButton;
	}

	/**
	 * 设置确定按钮
	 * 
	 * @param resId
	 *            标题资源ID
	 * @param callback
	 *            点击事件回调函数
	 */
	public final void setOkButton(int resId,
			AppDownloadCallback callback) {
		okButton.setText(resId);
		okButton.setOnClickListener(new AppDownloadClickListener(this,
				callback));
		// Reveals the button if the layout left it hidden; a button that is never configured keeps
		// the layout's visibility.
		if (okButton.getVisibility() != View.VISIBLE) {
			okButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置图片
	 * 
	 * @param drawable
	 *            图片
	 */
	public final void setIcon(Drawable drawable) {
		iconView.setImageDrawable(drawable);
	}

	/**
	 * 设置App信息
	 * 
	 * @param appInfo
	 *            App信息
	 */
	public final void setAppInfo(AppListBean appInfo) {
		this.appInfo = appInfo;
	}

	/**
	 * 设置App名称
	 * 
	 * @param text
	 *            App名称
	 */
	public final void setName(String text) {
		nameView.setText(text);
	}

	/**
	 * 设置取消按钮
	 * 
	 * @param resId
	 *            标题资源ID
	 * @param callback
	 *            点击事件回调函数
	 */
	public final void setCancelButton(int resId,
			AppDownloadCallback callback) {
		cancelButton.setText(resId);
		cancelButton.setOnClickListener(new AppDownloadClickListener(this,
				callback));
		if (cancelButton.getVisibility() != View.VISIBLE) {
			cancelButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置描述
	 * 
	 * @param text
	 *            描述
	 */
	public final void setDesc(String text) {
		descView.setText(text);
	}

	/**
	 * 设置大小
	 * 
	 * @param text
	 *            大小
	 */
	public final void setSize(String text) {
		sizeView.setText(text);
	}

	@Override
	public final void show() {
		// Restarts the button-row animation so it plays on every show, not only the first.
		this.enterAnimation.start();
		super.show();
	}
}
