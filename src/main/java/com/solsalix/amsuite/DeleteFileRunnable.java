package com.solsalix.amsuite;

import java.io.File;

/**
 * Runs on its own thread for each selected file and writes the fragment's shared deletedPath and
 * deletedName.
 */
final class DeleteFileRunnable implements Runnable {
    private PackageScanFragment adpter;
    private String path;

    public DeleteFileRunnable(PackageScanFragment adpte, String path) {
        this.adpter = adpte;
        this.path = path;
    }

    @Override
    public final void run() {
        File file = new File(this.path);

        if (file.exists()) {
            file.delete();
            synchronized (adpter) {
                adpter.deletedPath = file.getAbsolutePath();

                // Takes the file name without its extension: "/sdcard/a/game.apk" gives "game". The
                // indexes come from the absolute path and are applied to it.
                adpter.deletedName = adpter.deletedPath.substring(adpter.deletedPath.lastIndexOf("/") + 1, adpter.deletedPath.lastIndexOf("."));

                adpter.historyStore.deleteByAppName(adpter.deletedName);
            }
        }

        // The dialog closes when the thread of the last selected file has finished, whether or
        // not that file could be deleted.
        synchronized (adpter) {
            if (--adpter.deletingCount > 0) return;
        }
        if (adpter.progressDialog != null && adpter.progressDialog.isShowing()) {
            adpter.progressDialog.dismiss();
        }
    }
}
