/*
 * Handles the footer delete button for the package list. While deleteMode is false, a click only
 * sets it, which makes the scan loops stop; later clicks delete the checked packages. Deletion
 * shows a blocking dialog and starts one DeleteFileRunnable thread per checked package. It then
 * updates the sizes, the list and the legend on the calling thread right away, without waiting for
 * those threads.
 */
package com.solsalix.amsuite;

import android.view.View;

import com.solsalix.amsuite.stats.UserActionStore;
import com.solsalix.amsuite.widget.CustomToast;
import com.solsalix.amsuite.widget.LoadingDialog;
import com.solsalix.icp.R;

final class DeleteClickListener implements View.OnClickListener {
    private PackageScanFragment adp;

    DeleteClickListener(PackageScanFragment adpter) {
        adp = adpter;
    }

    @Override
    public final void onClick(View v) {
        //扫描后台任务未结束时,deleteMode=false
        if (!adp.deleteMode) {
            adp.deleteMode = true;
            return;
        }

        //当未选择将要删除的安装包
        if (adp.listView.getCheckItemIds().length == 0) {
            CustomToast.makeText(adp.context, "请选择要删除的安装包",
                    0).show();
            return;
        }

        //已选择要删除的安装包,显示删除进度对话框
        if (adp.progressDialog == null) {
            adp.progressDialog = new LoadingDialog(adp.context);
            adp.progressDialog.showLoading(true);
            adp.progressDialog.setTitle("正在删除软件包，请您稍候......");
            adp.progressDialog.setCancelable(false);
        }

        adp.progressDialog.show();

        // 记录数据
        if (adp.deleteNotifier == null) {
            adp.deleteNotifier = new UserActionStore(adp.context);
        }

        adp.deleteNotifier.recordAction(2,
                adp.context.getResources().getString(R.string.package_delete), "");


        long[] ids = adp.listView.getCheckItemIds();
        // Set before any thread starts because each DeleteFileRunnable decrements it and the one
        // reaching zero closes the dialog; a count set later could let an early thread close it
        // too soon.
        adp.deletingCount = ids.length;

        for (int i = 0; i < ids.length; i++) {
            long index = ids[i];

            String path = ((Packageinfo) adp.packages.get((int) index)).path;

            adp.selectedSize += ((Packageinfo) adp.packages.get((int) index)).packageSize;
            adp.pendingDeleteSize += ((Packageinfo) adp.packages.get((int) index)).packageSize;
            new Thread(new DeleteFileRunnable(adp, path))
                    .start();
        }

        adp.countText.setText("");
        // Example: a totalSize of 10 MB with checked packages of 2 MB and 3 MB leaves 5 MB, and
        // the toast reports "5.0 MB" freed.
        adp.totalSize = adp.totalSize - adp.pendingDeleteSize;
        CustomToast.makeText(adp.context, "已删除" + ids.length + "个安装包"
                + "," + "清理出" + PackageScanFragment.formatSize(adp.pendingDeleteSize)
                + "空间", 0).show();
        adp.selectedSize = 0;
        adp.pendingDeleteSize = 0;

        adp.listView.clearChoices();

        adp.selectAllBox.setChecked(false);

        // 删除Packages集合中报已删除的安装包
        for (int i = ids.length - 1; i >= 0; i--) {
            long index = ids[i];

            // Going from the last id back, each removal only shifts entries after it, so when the
            // ids are row positions in ascending order the ones still to remove stay valid.
            adp.packages.remove((int) index);
        }
        adp.adapter.notifyDataSetChanged();
        adp.legendText.setText("共" + adp.packages.size() + "个安装包" + "，共" + PackageScanFragment.formatSize(adp.totalSize));

        // 当安装包清空后的相关状态
        if (adp.adapter.getCount() == 0) {

            adp.emptyText.setText(R.string.package_delete_empty);
            adp.emptyText.setVisibility(View.VISIBLE);
            adp.listView.setVisibility(View.GONE);
            adp.footerLayout.setVisibility(View.GONE);
            adp.markLayout.setVisibility(View.GONE);
        }
    }

}
