/*
 * Acts when a FolderActivity animation ends. When built with the flag set, it broadcasts the
 * shrink action and finishes the activity. Otherwise it reveals the name editor and, on the first
 * such end only, calls showBlur and records through AppManager that the tip was shown. Start,
 * repeat and cancel events do nothing.
 */
package com.solsalix.amsuite;

import android.animation.Animator;
import android.content.Intent;
import android.view.View;

import com.solsalix.amsuite.config.AppManager;

final class FolderAnimationListener implements android.animation.Animator.AnimatorListener {
    public FolderAnimationListener(FolderActivity folderactivity, boolean flag) {

        // 记录当前的实例。
        activity = folderactivity;
        // 记录标识符。
        closeOnEnd = flag;
    }

    private FolderActivity activity;
	/**
	 * True means the animation was a closing one.
	 */
	private boolean closeOnEnd;

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // 如果标识符属性为真。
        if (closeOnEnd) {
            // 发出广播命令。
            activity.sendBroadcast(new Intent("com.solsalix.amsuite.action.cell.shrink"));
            // 结束当前的ＡＣＴＩＶＩＴＹ。
            activity.finish();

            // Returning here means the closing path never touches nameEdit or the tip flag.
            return;
        }

        // 将名字的编辑框修改为可见。
        activity.nameEdit.setVisibility(View.VISIBLE);

        // 获取应用程序的单一的实例。
        AppManager appmanager = AppManager.getInstance(activity.context);
        // The flag is set right after showBlur, so later opening animations skip the tip.
        if (!appmanager.hasShownFolderTip()) {
        	activity.showBlur();
            appmanager.setFolderTipShown(true);
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
