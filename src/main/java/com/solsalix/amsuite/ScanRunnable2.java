package com.solsalix.amsuite;

import com.solsalix.amsuite.multhreaddownload.DownloadProgressListener;
import com.solsalix.amsuite.multhreaddownload.FileDownloader;

import android.widget.Toast;

import java.io.File;

/**
 * Downloads the scanned address into out (one thread, progress kept by FileService); pause() stops
 * it, and a finished download turns the result screen's button into install.
 */
final class ScanRunnable2 implements Runnable{

	private Mgr_Res_ScanResultActivity activity;
	private String path;
	private File out;
	private volatile FileDownloader loader;
	private volatile boolean paused;

	public ScanRunnable2(Mgr_Res_ScanResultActivity activity,String noPath,File out){
		this.activity = activity;
		this.path = noPath;
		this.out = out;
	}
	
	public void prepare(){
	}
	
	public void pause(){
		paused = true;
		if (loader != null) {
			loader.exit();
		}
	}
	
	@Override
	public void run() {
		loader = new FileDownloader(activity, path, out, path, 1, path, path.substring(path.lastIndexOf('/') + 1), "", "", "");
		if (paused) {
			return;
		}
		try {
			int size = loader.download(new DownloadProgressListener() {
				public void onDownloadSize(int size, boolean completed) {
					if (size > 0 && size == loader.getFileSize()) {
						activity.runOnUiThread(new Runnable() {
							public void run() {
								activity.downloadButton.setText("安装");
							}
						});
					}
				}
			});
			// An unreachable address leaves the file size at 0, and a failed thread ends the
			// download early; both return here without an exception.
			if (!paused && (loader.getFileSize() <= 0 || size < loader.getFileSize())) {
				showFailure();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (!paused) {
				showFailure();
			}
		}
	}

	// Tells the user, and lets the button resume the download.
	private void showFailure() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
				activity.downloadButton.setText("继续");
			}
		});
	}
	
}
