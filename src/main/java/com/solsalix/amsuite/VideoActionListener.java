/*
 * One click listener serves four views: the play button in each row, the delete and detail items
 * in the action popup, and the close button in the detail dialog. Play takes its position from the
 * button's tag. Detail and delete act on fragment.selectedIndex, which the item-click listener
 * sets before it shows the popup.
 */
package com.solsalix.amsuite;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.solsalix.amsuite.log.FileUtil;
import com.solsalix.amsuite.widget.CustomToast;
import com.solsalix.icp.R;

import java.io.File;

final class VideoActionListener implements View.OnClickListener {
    
    private VideoListFragment fragment; 
    
    VideoActionListener(VideoListFragment inf) {
        this.fragment = inf;
    }
    
    public final void onClick(View v) {
        if (v.getId() == R.id.tv_play) {
            // The adapter tags each row's play button with its position. Storing it here also
            // makes it the selection for later popup actions.
            fragment.selectedIndex = (Integer)v.getTag();
            Uri uri = Uri.fromFile(new File(((VideoInfo)fragment.videos.get(fragment.selectedIndex)).c()));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("oneshot", 0);
            intent.putExtra("configchange", 0);
            intent.setDataAndType(uri, "video/*");
            // When this call returns zero or less, a short toast is shown instead of passing the
            // intent to fragment.a.
            if (android.support.v4.app.b.a(fragment.context, intent) <= 0) {
                CustomToast.makeText(fragment.context, "没有打开此文件的应用", Toast.LENGTH_SHORT).show();
            } else {
                fragment.a(intent);
            }
        } else if (v.getId() == R.id.tv_detail_video) {
            // The name view is looked up in the detail layout on each open, unlike the other
            // detail fields, which the fragment binds once.
            fragment.nameText = (TextView)fragment.detailView.findViewById(R.id.videoName);
            fragment.createTimeText.setText(FileUtil.getFileModifiedDate(((VideoInfo)fragment.videos.get(fragment.selectedIndex)).c()));
            fragment.durationText.setText(FileUtil.formatDuration((int)((VideoInfo)fragment.videos.get(fragment.selectedIndex)).d()));
            fragment.pathText.setText(((VideoInfo)fragment.videos.get(fragment.selectedIndex)).c());
            fragment.sizeText.setText(FileUtil.formatFileSize(((VideoInfo)fragment.videos.get(fragment.selectedIndex)).c()));
            fragment.typeText.setText(((VideoInfo)fragment.videos.get(fragment.selectedIndex)).b());
            fragment.nameText.setText(((VideoInfo)fragment.videos.get(fragment.selectedIndex)).a());
            fragment.detailDialog.show();
            Window window = fragment.detailDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.dlg_music_from_top_window_style);
            WindowManager.LayoutParams lp = window.getAttributes();
            // The dialog is made 20 pixels narrower than the display. For example, a
            // 720-pixel-wide screen gives 700.
            lp.width = fragment.activity.getWindowManager().getDefaultDisplay().getWidth() - 20;
            window.setAttributes(lp);
            fragment.popupWindow.dismiss();
        } else if (v.getId() == R.id.tv_video_detail_close) {
            fragment.detailDialog.dismiss();
        } else if (v.getId() == R.id.tv_del_video) {
            // If the file is already missing, deletion is skipped but the entry is still removed
            // from the list below.
            File file = new File(((VideoInfo)fragment.videos.get(fragment.selectedIndex)).c());
            if (file.exists()) {
                // On a failed delete, the list, cache and adapter are left untouched.
                if (!file.getAbsoluteFile().delete()) {
                    fragment.popupWindow.dismiss();
                    CustomToast.makeText(fragment.context, "删除失败", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            fragment.videos.remove(fragment.selectedIndex);
            // Thumbnails are cached by position, so those from the removed row on are dropped.
            for (int i = fragment.selectedIndex; i <= fragment.videos.size(); i++) {
                // For example, deleting index 2 from five videos leaves four, so keys 2, 3 and 4
                // are passed here.
                fragment.thumbnailCache.b(Integer.valueOf(i));
            }
            // The same list is handed back so the adapter's count and rows match the shortened
            // list.
            fragment.adapter.setVideos(fragment.videos);
            fragment.adapter.notifyDataSetChanged();
            fragment.popupWindow.dismiss();
            CustomToast.makeText(fragment.context, "删除成功", Toast.LENGTH_SHORT).show();
         }
    }
}
