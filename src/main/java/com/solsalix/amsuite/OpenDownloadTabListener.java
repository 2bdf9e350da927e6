/*
 * Starts MgrSoftActivity with "showFrg" set to "download", the same extra OpenDownloadListener
 * sends, but launched from an AppGameFragment4 host.
 */
package com.solsalix.amsuite;

import android.content.Intent;
import android.view.View;

final class OpenDownloadTabListener implements View.OnClickListener {

    private AppGameFragment4 fragment;

    OpenDownloadTabListener(AppGameFragment4 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 打开下载中心
        Intent intent = new Intent(fragment.getActivity(), MgrSoftActivity.class);
        intent.putExtra("showFrg", "download");
        fragment.startActivity(intent);
    }
}
