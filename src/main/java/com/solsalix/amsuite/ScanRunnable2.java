package com.solsalix.amsuite;

import com.solsalix.amsuite.multhreaddownload.DownloadProgressListener;
import com.solsalix.amsuite.multhreaddownload.FileDownloader;

import java.io.File;

/**
 * Downloads the scanned address into out (one thread, progress kept by FileService); pause() stops
 * it, and a finished download turns the result screen's button into install.
 */
final class ScanRunnable2 implements Runnable{

	private Mgr_Res_ScanResultActivity activity;
	private String path;
	private File out;
	private FileDownloader loader;

	public ScanRunnable2(Mgr_Res_ScanResultActivity activity,String noPath,File out){
		this.activity = activity;
		this.path = noPath;
		this.out = out;
	}
	
	public void prepare(){
	}
	
	public void pause(){
		if (loader != null) {
			loader.exit();
		}
	}
	
	@Override
	public void run() {
		loader = new FileDownloader(activity, path, out, path, 1, path, path.substring(path.lastIndexOf('/') + 1), "", "", "");
		try {
			loader.download(new DownloadProgressListener() {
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
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
