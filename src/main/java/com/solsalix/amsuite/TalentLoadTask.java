/*
 * Loads one page of a tab's app list and posts the outcome to the activity's taskLauncher handler.
 * A success goes as message 0 with the list under "talentAppList"; a failure goes as message 1
 * with the result code in arg1.
 */
package com.solsalix.amsuite;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.b;

import com.solsalix.amsuite.data.AppListResult;

import java.util.ArrayList;

final class TalentLoadTask implements Runnable {
    private ArrayList appList;
    private TalentEquipActivity activity;
    private int tabId;
    private int pageIndex;
    private int pageSize;

    public TalentLoadTask(TalentEquipActivity activity, int i, int i2, int i3) {
        this.activity = activity;
        this.tabId = i;
        this.pageIndex = i2;
        this.pageSize = i3;
    }

    @Override
    public final void run() {
        // cached page first, server request when there is no valid cache
        AppListResult result = b.a(this.activity.getApplicationContext().getApplicationContext(), "tabid" + this.tabId + "-" + this.pageIndex);
        if (result == null || result.getResultCode() != 0) {
            result = this.activity.dataSource.getTabAppList(this.tabId, this.pageIndex, this.pageSize);
        }
        // If the server request also returns null, nothing is posted, so the handler never hears
        // of this load.
        if (result != null) {
            Message obtainMessage = this.activity.taskLauncher.obtainMessage();
            this.appList = result.getAppList();
            // A zero result code with a null list still counts as a failure.
            if (result.getResultCode() != 0 || this.appList == null) {
                obtainMessage.what = 1;
                obtainMessage.arg1 = result.getResultCode();
                this.activity.taskLauncher.sendMessage(obtainMessage);
                return;
            }
            obtainMessage.what = 0;
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("talentAppList", this.appList);
            obtainMessage.setData(bundle);
            this.activity.taskLauncher.sendMessage(obtainMessage);
        }
    }
}
