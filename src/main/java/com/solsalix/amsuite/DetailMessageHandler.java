/*
 * Applies a detail load result to AppDetailActivity. Message 0 unpacks a bundle with the keys
 * DetailLoadTask2 writes, stores the detail bean on the activity, and fills or hides each section,
 * the screenshot gallery and the download button. Message 1 shows the error layout with a retry
 * button wired to RetryClickListener4. Any other code goes to the base Handler.
 */
package com.solsalix.amsuite;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.b;
import android.view.View;
import android.widget.TextView;

import com.solsalix.amsuite.config.ConfigPreferences;
import com.solsalix.amsuite.data.HttpUtil;
import com.solsalix.icp.R;

final class DetailMessageHandler extends Handler {
    final AppDetailActivity activity;

    /**
     * Holds a strong reference to the activity; RetryClickListener4 reaches the activity through
     * this field.
     */
    DetailMessageHandler(AppDetailActivity appDetailActivity) {
        this.activity = appDetailActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0: {
                this.activity.loadingLayout.setVisibility(View.GONE);
                this.activity.errorLayout.setVisibility(View.GONE);
                Bundle data = message.getData();
                // Stored first because most later steps of this case read it from the activity,
                // and AppInstalledReceiver and AppUninstallReceiver do nothing while it is null.
                this.activity.detailBean = (AppDetailBean) data.getParcelable("detailbean");
                this.activity.appBean.setUrl(data.getString("appUrl"));
                data.getString("appRefer");
                // Update log and function description follow the same rule: non-null, non-empty
                // text is passed to the detail view with setContent and its section shown, while
                // null or empty text hides the section.
                if (this.activity.detailBean.getUpdateLog() != null && !this.activity.detailBean.getUpdateLog().equals("")) {
                    this.activity.updateLogDetail.setContent(this.activity.detailBean.getUpdateLog(), TextView.BufferType.NORMAL);
                    this.activity.updateLogView.setVisibility(View.VISIBLE);
                } else {
                    this.activity.updateLogView.setVisibility(View.GONE);
                }
                if (this.activity.detailBean.getFunctionDesc() != null && !this.activity.detailBean.getFunctionDesc().equals("")) {
                    this.activity.functionDetail.setContent(this.activity.detailBean.getFunctionDesc(), TextView.BufferType.NORMAL);
                    this.activity.functionView.setVisibility(View.VISIBLE);
                } else {
                    this.activity.functionView.setVisibility(View.GONE);
                }
                // A date without a space is shown whole. For "A B", only "A" is shown.
                if (this.activity.detailBean.getReleaseDate() != null && this.activity.detailBean.getReleaseDate().length() > 0) {
                    // only the date part before the first space is shown
                    String releaseDate = this.activity.detailBean.getReleaseDate();
                    int spaceIndex = releaseDate.indexOf(" ");
                    this.activity.releaseDateView.setText(this.activity.getResources().getString(R.string.suite_releasedate)
                            + (spaceIndex >= 0 ? releaseDate.substring(0, spaceIndex) : releaseDate));
                }
                // Unlike the sections above, a null or empty summary leaves summaryView's
                // visibility as it was instead of hiding it.
                if (this.activity.detailBean.getSummary() != null && this.activity.detailBean.getSummary().length() > 0) {
                    this.activity.summaryView.setText(this.activity.detailBean.getSummary());
                    this.activity.summaryView.setVisibility(View.VISIBLE);
                }
                // Both views get the same text, the suite_version_name string followed by the
                // version name, for example that prefix plus "2.1.0".
                if (this.activity.detailBean.getVersionName() != null && this.activity.detailBean.getVersionName().length() > 0) {
                    this.activity.versionView.setText(this.activity.getResources().getString(R.string.suite_version_name)
                            + this.activity.detailBean.getVersionName());
                    this.activity.versionNumberView.setText(this.activity.getResources().getString(R.string.suite_version_name)
                            + this.activity.detailBean.getVersionName());
                }
                // versionNumberView is shown even when no version name was set, keeping whatever
                // text it had before.
                this.activity.versionNumberView.setVisibility(View.VISIBLE);
                // Header and footer are made visible here, after the text sections are filled.
                this.activity.header.setVisibility(View.VISIBLE);
                this.activity.footer.setVisibility(View.VISIBLE);
                // Without the Wi-Fi-only setting, screenshots load on any network; otherwise only
                // over Wi-Fi. A null or empty list hides the gallery in either case.
                if (ConfigPreferences.getInstance(this.activity.getApplicationContext()).isWiFiLoad()) {
                    if (HttpUtil.isWifiConnected(this.activity.getApplicationContext())) {
                        if (this.activity.detailBean.getScreenshots() != null && this.activity.detailBean.getScreenshots().size() > 0) {
                            // The adapter gets the activity both as its activity and as its
                            // context.
                            DetailGalleryAdapter galleryAdapter = new DetailGalleryAdapter(this.activity, this.activity, this.activity.detailBean.getScreenshots());
                            this.activity.gallery.setAdapter(galleryAdapter);
                            this.activity.gallery.setVisibility(View.VISIBLE);
                        } else {
                            this.activity.gallery.setVisibility(View.GONE);
                        }
                    } else {
                        this.activity.gallery.setVisibility(View.GONE);
                    }
                } else if (this.activity.detailBean.getScreenshots() != null && this.activity.detailBean.getScreenshots().size() > 0) {
                    DetailGalleryAdapter galleryAdapter = new DetailGalleryAdapter(this.activity, this.activity, this.activity.detailBean.getScreenshots());
                    this.activity.gallery.setAdapter(galleryAdapter);
                    this.activity.gallery.setVisibility(View.VISIBLE);
                } else {
                    this.activity.gallery.setVisibility(View.GONE);
                }
                // The three flags are checked in order, so a complete download wins over one in
                // progress or failed. Only the complete case sets the progress bar, to 100. When
                // no flag is set, the button keeps its current text.
                if (data.getBoolean("isComplete")) {
                    this.activity.downloadButton.setText("\u5b89\u88c5");
                    this.activity.progressBar.setProgress(100);
                } else if (data.getBoolean("isDoing")) {
                    this.activity.downloadButton.setText("\u53d6\u6d88");
                } else if (data.getBoolean("isError")) {
                    this.activity.downloadButton.setText(R.string.suite_download);
                }
                // This check comes last, so when the package is in the collection b.a returns, its
                // text replaces any text set above.
                if (b.a(this.activity.getApplicationContext()).contains(data.get("appPackageName"))) {
                    this.activity.downloadButton.setText("\u6253\u5f00");
                }
                break;
            }
            case 1:
                this.activity.loadingLayout.setVisibility(View.GONE);
                this.activity.errorLayout.setVisibility(View.VISIBLE);
                this.activity.refreshButton.setVisibility(View.VISIBLE);
                this.activity.disconnectView.setText(R.string.suite_getdata_failure);
                this.activity.disconnectView.setVisibility(View.VISIBLE);
                // A new listener is attached on every failure message and replaces the previous
                // one, since a view holds a single click listener.
                this.activity.refreshButton.setOnClickListener(new RetryClickListener4(this));
                break;
            default:
                // Unknown codes go to Handler's default handling, which does nothing.
                super.handleMessage(message);
                break;
        }
    }
}
