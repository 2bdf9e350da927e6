/*
 * Dialog that lists share targets from ShareAdapter, with a cancel button wired through
 * setCallback. Tapping a target sends an ACTION_SEND intent whose text is formatted from the title
 * and text given at construction. An image from the download directory is added when that file
 * exists. When android.support.v4.app.b.d returns false, a toast is shown instead, and the dialog
 * is dismissed in either case.
 */
package com.solsalix.amsuite.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.solsalix.amsuite.db.StoragePaths;
import com.solsalix.icp.R;

import java.io.File;

/**
 * 分享对话框
 */
public final class ShareDialog extends Dialog implements ListView.OnItemClickListener{
	
	/**
	 * Package-private so that ShareAdapter can read it to check targets and inflate rows.
	 */
	Context context;
	
	private String shareTitle;
	private String shareText;
	private ShareAdapter shareAdapter;
	
	private Button cancelButton;
	private ListView shareList;
	private Animation enterAnimation;
	
	public ShareDialog(Context context,String shareTitle,String shareText) {
		super(context, R.style.custom_dialog);
		this.context = context;
		this.shareText = shareText;
		this.shareTitle = shareTitle;
		View layout = LayoutInflater.from(context).inflate(R.layout.suite_layout_share_dlg, null);
		cancelButton = (Button) layout.findViewById(R.id.share_cancel);
		shareList = (ListView) layout.findViewById(R.id.share_list);
		enterAnimation = AnimationUtils.loadAnimation(context,R.anim.suite_dlg_button_enter);
		// The animation is bound to the cancel button once; show restarts it on every display.
		cancelButton.setAnimation(enterAnimation);
		shareAdapter = new ShareAdapter(this);
		shareList.setAdapter(shareAdapter);
		shareList.setOnItemClickListener(this);
		setContentView(layout);
		setCanceledOnTouchOutside(false);
	}
	
	public final void setCallback(ShareCallback callBack){
		cancelButton.setOnClickListener(new ShareClickListener(this, callBack));
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		if (shareAdapter == null) {
			return;
		}
		String packageName = shareAdapter.getPackageAt(position);
		// The adapter stores one entry as an activity class name. For the check it is mapped back
		// to its package, while packageName keeps the stored string for the intent.
		String actualPackageName = packageName;
		if (packageName.equals("com.tencent.mm.ui.tools.ShareImgUI")) {
			actualPackageName = "com.tencent.mm";
		}
		if (android.support.v4.app.b.d(context, actualPackageName)) {
			Intent share=new Intent(Intent.ACTION_SEND);  
			share.setType("image/*");
			share.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.suite_share_content, shareTitle, shareText));
			share.setPackage(packageName);
			// Without this file, the intent carries text only.
			File file = new File(StoragePaths.downloadDir + File.separator + "ic_launcher.png");
			if (file.exists()) {
				Uri uri = Uri.fromFile(file);
				share.putExtra(Intent.EXTRA_STREAM, uri);
			}
			// Both activity-class entries are launched as explicit components of their shared
			// package.
			if (packageName.equals("com.tencent.mm.ui.tools.ShareImgUI") || packageName.equals("com.tencent.mm.ui.tools.ShareToTimeLineUI")) {
				share.setClassName("com.tencent.mm", packageName);
			}
			context.startActivity(share);
		}else {
			CustomToast.makeText(context, "您没有安装该应用", Toast.LENGTH_SHORT).show();
		}
		// Dismissed after either outcome, so a single tap closes the dialog.
		dismiss();
	}
	
	@Override
	public final void show() {
		enterAnimation.start();
		super.show();
	}

}
