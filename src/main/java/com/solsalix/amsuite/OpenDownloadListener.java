/*
 * Opens MgrSoftActivity with extra "showFrg" set to "download", started from the AppGameFragment2
 * host.
 */
package com.solsalix.amsuite;

import android.content.Intent;
import android.view.View;

final class OpenDownloadListener implements View.OnClickListener {

    private AppGameFragment2 host;

    OpenDownloadListener(AppGameFragment2 host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(host.getActivity(), MgrSoftActivity.class);
        intent.putExtra("showFrg", "download");
        host.startActivity(intent);
    }
}
