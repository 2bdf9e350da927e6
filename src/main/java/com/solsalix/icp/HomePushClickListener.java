/*
 * Opens a confirm dialog for the fragment's current push item when the tip bar is tapped. The
 * first button only closes the dialog. The second offers install when the item's extra names an
 * existing file, and download otherwise.
 */
package com.solsalix.icp;

import android.view.View;

import com.solsalix.amsuite.widget.ConfirmDialog;

import java.io.File;

final class HomePushClickListener implements View.OnClickListener {
    private IcpQueryFragment fragment;

    HomePushClickListener(IcpQueryFragment target) {
        fragment = target;
    }

    @Override
    public void onClick(View arg0) {
    	com.umeng.a.a_2.b(fragment.hostContext, "home_push", "主界面推送条点击次数");
		// With no current item (none was loaded, or it was cleared by download, install or the tip
		// cancel button), the tap does nothing.
		if (fragment.pushItem != null) {
			String newsid = fragment.pushItem.getNewsId();
			String title = fragment.pushItem.getTitle();
			String url = fragment.pushItem.getUrl();
			String msg = fragment.pushItem.getContent();
			final String extra = fragment.pushItem.getExtra();
			ConfirmDialog confirm = new ConfirmDialog(fragment.hostContext);
			confirm.setOkButton(R.string.icp_cancle, new CancelDialogCallback(fragment));
			// A null or empty extra, or a path with no file behind it, falls back to download. For
			// example, an extra naming a deleted file offers the download again.
			if ((extra == null) || (extra.length() <= 0) || (!new File(extra).exists())) {
				confirm.setCancelButton(R.string.icpconfirm_download,
						new DownloadDialogCallback(fragment, newsid, url, title));
			} else {
				confirm.setCancelButton(R.string.btn_install,
						new InstallDialogCallback(fragment, extra));
			}
			confirm.setTitle(title);
			confirm.setMessage(msg);
			confirm.show();
		}
	}

}
