/*
 * Applies scan progress to the fragment's views on the thread whose looper it was created with.
 * Each what 1 message may add a package row, advance the progress count or show the current path.
 * While scanFinished is false the delete button reads as stop. Once it is true the bar is filled
 * and hidden, rows become multi-selectable and the legend shows the totals. A what 2 message with
 * no packages found shows only the empty text.
 */
package com.solsalix.amsuite;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.solsalix.icp.R;

final class ScanHandler extends Handler {

    private PackageScanFragment adpter;

    ScanHandler(PackageScanFragment adapter) {
        this.adpter = adapter;
    }

    // 根据扫描消息更新界面
    @Override
    public final void handleMessage(Message msg) {


        // A what 1 message may carry a package, a path, a root-entry count, or nothing at all.
        // The closing what 2 comes here too once packages were found.
        if (msg.what == 1 || adpter.packages.size() > 0) {
            // Message拥有的Bundle对象，可以携带任意对象
            Bundle data = msg.getData();

            Packageinfo info = data.getParcelable("info");

            String path = data.getString("path");

            if (info != null) {
                // PackageAdapter counts rows from the fragment's packages list, so the append to
                // packages is what makes the row appear; the notify then redraws.
                adpter.adapter.add(info);
                adpter.packages.add(info);
                adpter.adapter.notifyDataSetChanged();
            }

            if (adpter.scanProgress.getVisibility() == View.GONE) {
                adpter.scanProgress.setVisibility(View.VISIBLE);
            }

            // Only messages for entries directly under a storage root carry "count", so each one
            // advances the bar by one.
            if (data.getString("count") != null
                    && data.getString("count").length() > 0) {
                adpter.scannedCount++;
            }
            adpter.scanProgress.setProgress(adpter.scannedCount);

            if (adpter.loadingLayout.getVisibility() == View.VISIBLE) {
                adpter.loadingLayout.setVisibility(View.GONE);
            }

            if (adpter.markLayout.getVisibility() == View.GONE) {
                adpter.markLayout.setVisibility(View.VISIBLE);
            }

            if (adpter.listView.getVisibility() == View.GONE) {
                adpter.listView.setVisibility(View.VISIBLE);
            }

            if (adpter.footerLayout.getVisibility() == View.GONE) {
                adpter.footerLayout.setVisibility(View.VISIBLE);
            }

            // 软件包扫描已经完毕
            if (adpter.scanFinished) {
                // Once set, the next delete click goes straight to deleting instead of only
                // stopping the scan.
                adpter.deleteMode = true;

                adpter.scanProgress.setProgress(adpter.totalCount);
                adpter.scanProgress.setVisibility(View.GONE);

                adpter.listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                adpter.listView.setSelector(R.drawable.suite_list_selector);

                adpter.selectAllBox.setVisibility(View.VISIBLE);
                adpter.checkedText.setVisibility(View.VISIBLE);
                adpter.deleteButtonText.setText(R.string.del);

                adpter.legendText.setText("共" + adpter.packages.size() + "个安装包" + "，共" + PackageScanFragment.formatSize(adpter.totalSize));
            } else {
                // Dropped when c() yields null, because the lines below read resources through it.
                if (adpter.c() == null) {
                    return;
                }

                if (path != null) {
                    adpter.legendText.setText(adpter.c().getResources()
                            .getString(R.string.package_scanning)
                            + path);
                }

                // 正在扫描过程中点击此按钮,发送终止扫描后台任务的消息
                adpter.deleteButtonText.setText(R.string.stop_package_scanning);
            }

        } else if (msg.what == 2) {
            // Reached only when no package was ever added, since once packages exist later
            // messages go into the first branch.
            adpter.loadingLayout.setVisibility(View.GONE);
            adpter.emptyText.setVisibility(View.VISIBLE);
            adpter.listView.setVisibility(View.GONE);
            adpter.footerLayout.setVisibility(View.GONE);
            adpter.markLayout.setVisibility(View.GONE);
        }

        super.handleMessage(msg);
    }
}
