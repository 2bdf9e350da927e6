package com.solsalix.amsuite;

import android.os.Environment;
import android.os.Message;

import java.io.File;

/**
 * Scans primary storage first, then the secondary path if it can be read. All results reach the UI
 * through the handler.
 */
final class ScanRunnable implements Runnable {
    private PackageScanFragment adapter;

    ScanRunnable(PackageScanFragment adapter) {
        this.adapter = adapter;
    }

    // 执行扫描后台任务
    @Override
    public final void run() {
        File SdDir1 = Environment.getExternalStorageDirectory(); // 获取SD卡根目录

        adapter.scanDirectory(SdDir1);
        File SdDir2 = null;
        if (PackageScanFragment.getSecondaryStoragePath() != null) {
            SdDir2 = new File(PackageScanFragment.getSecondaryStoragePath());
            if (SdDir2.canRead()) {

                adapter.scanSecondaryDirectory(SdDir2);

            }

        }

        // This must be set before the final message is sent so the handler takes its finished
        // branch. what 2 ends the scan; the handler, having taken the packages sent before it,
        // tells whether any was found.
        adapter.scanFinished = true;
        Message scanFinishMessage = new Message();
        scanFinishMessage.what = 2;

        adapter.handler.sendMessage(scanFinishMessage);
    }
}
