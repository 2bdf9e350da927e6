/*
 * Background work for TalentFragment2, run in one of two modes. Mode 1 fills the fragment's
 * installedAppList and score from its downloadDao and posts them with arg1 set to 1.
 * ResultHandler2 answers by starting mode 2, which posts the counts 1 through score, 50 ms apart,
 * so the progress rises to the score.
 */
package com.solsalix.amsuite;

import android.os.Message;
import android.support.v4.app.b;

import java.util.Set;

final class ResultLoaderTask implements Runnable {
	private TalentFragment2 host;
	private int mode;

	public ResultLoaderTask(TalentFragment2 fragment, int mode) {
		this.host = fragment;
		this.mode = mode;
	}

	@Override
	public final void run() {
		switch (this.mode) {
		case 1:
			// The score is reset before the queries, so a stale value is not kept while they run.
			this.host.score = 0;
			Set permissions = b.a(this.host.c());
			this.host.installedAppList = this.host.downloadDao.getTabNames();
			this.host.score = this.host.downloadDao.getTabNamesByPackages(permissions).size();
			Message message = this.host.dataHelper.obtainMessage();
			message.arg1 = this.mode;
			message.arg2 = this.host.score;
			message.obj = this.host.installedAppList;
			this.host.dataHelper.sendMessage(message);
			break;
		case 2:
			// Posts the count step by step so the progress animates
			for (int i = 1; i <= this.host.score; i++) {
				message = this.host.dataHelper.obtainMessage();
				try {
					Thread.sleep(50L);
					message.arg1 = this.mode;
					message.arg2 = i;
					this.host.dataHelper.sendMessage(message);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}
}
