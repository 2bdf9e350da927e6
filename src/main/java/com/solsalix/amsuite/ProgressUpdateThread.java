/*
 * Thread that copies the fragment's current percent into its progress bar; updateProgress starts a
 * new one each time it recomputes the percentage while the view is active.
 */
package com.solsalix.amsuite;

/**
 * 进度更新线程
 */
final class ProgressUpdateThread extends Thread {
	private TalentFragment2 fragment;

	/**
	* 构造函数
	* @param fragment 要更新进度的Fragment
	* */
	ProgressUpdateThread(TalentFragment2 fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void run() {
		fragment.progressBar.setProgress(this.fragment.percent);
	}

}
