/*
 * Thread that copies fragment.percent into the fragment's progress bar; loadContent starts it
 * after computing percent from the saved score.
 */
package com.solsalix.amsuite;

/**
 * 初始化进度条
 */
final class InitialProgressThread extends Thread {
	private TalentFragment2 fragment;

	/**
	 * 构造函数
	 * @param fragment this
	 * */
	InitialProgressThread(TalentFragment2 fragment) {
		this.fragment = fragment;
	}
	public final void run() {
		fragment.progressBar.setProgress(fragment.percent);
	}

}
