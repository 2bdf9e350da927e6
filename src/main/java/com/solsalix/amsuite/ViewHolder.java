/*
 * Holds the child views of one list row so an adapter can attach the holder to the row with setTag
 * and reach the views again without repeated findViewById calls. The view fields start null and
 * filePath starts as an empty string.
 */
package com.solsalix.amsuite;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 保证每一个ListView中的ViewItem 对应的是一个View
 */
public class ViewHolder {
	public TextView tv_appName = null;// 应用名称
	public TextView tv_appSize = null; // 应用大小
	public TextView tv_uninstall = null; // 卸载应用
	public TextView tv_timeDuration = null; // 播放或使用时长
	public ImageView iv_appIcon = null;// 应用图标
	public ImageView iv_btn = null;// 设置按钮
	public Button btn_app = null; // 卸载与安装
	public ImageView iv_appDownload; // 需要下载之类的标识
	public ProgressBar pgb_appDownload; //进度条
	public View v_itemLine;
	public RelativeLayout rl_setting = null;
	public TextView tv_video_play;
	public TextView tv_appDownShow;//显示下载，下载这个逻辑
	public TextView tv_appDownloading;//下载正在进行
	public View v_itemLineBelowDoingTitle;
	/**
	 * Declared volatile so a value written on one thread is seen by another thread that reads it
	 * later.
	 */
	public volatile String filePath = "";//在handler中使用
	public ViewStub viewstub = null; //加载的view
	public TextView tv_after = null;
	private String Tag = "";
	public TextView appTipsView = null;//提示信息
	public TextView tv_downloading;//只显示可下载的应用,正在下载的应用的个数
}
