/*
 * Applies list page results on the handler's thread. Message 0 appends a non-empty page to both
 * the activity's items and the adapter and refreshes the list. Message 1 reports the failure and
 * steps pageIndex back. Messages are dropped once the weakly held activity is gone; the strong
 * field is used for views and the weak one for items and the adapter.
 */
package com.solsalix.amsuite;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.b;
import android.view.View;
import android.widget.Toast;

import com.solsalix.amsuite.widget.CustomToast;
import com.solsalix.icp.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

final class TalentMessageHandler extends Handler {
    private TalentEquipActivity activity;
    private WeakReference activityRef = null;
    private ArrayList appList;

    public TalentMessageHandler(TalentEquipActivity activity, TalentEquipActivity activity2) {
        this.activity = activity;
        this.activityRef = new WeakReference(activity2);
        if (this.appList == null) {
            this.appList = new ArrayList();
        }
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        TalentEquipActivity activity = (TalentEquipActivity) this.activityRef.get();
        if (activity != null) {
            // Any message that reaches this point, known code or not, hides the loading view and
            // calls onRefreshComplete on the list.
            this.activity.loadingView.setVisibility(View.GONE);
            this.activity.pullRefreshList.onRefreshComplete();
            switch (message.what) {
                case 0:
                    if (this.activity.errorLayout.getVisibility() == 0) {
                        this.activity.errorLayout.setVisibility(View.GONE);
                    }
                    this.activity.pullRefreshList.setVisibility(View.VISIBLE);
                    this.appList = message.getData().getParcelableArrayList("talentAppList");
                    if (this.appList.size() != 0) {
                        activity.items.addAll(this.appList);
                        activity.adapter.addItems(this.appList);
                        activity.adapter.notifyDataSetChanged();
                        // addAll copied the elements into both lists, so clearing this list
                        // afterwards leaves them in place.
                        this.appList.clear();
                        return;
                    }
                    CustomToast.makeText(this.activity.getApplicationContext(), R.string.no_data, Toast.LENGTH_SHORT).show();
                    return;
                case 1:
                    // The arg1 result code is not read here; pageIndex is stepped back by one.
                    this.activity.pageIndex--;
                    if (!b.b(this.activity.appContext)) {
                        CustomToast.makeText(this.activity.getApplicationContext(), R.string.suite_no_network, Toast.LENGTH_SHORT).show();
                    } else {
                        CustomToast.makeText(this.activity.getApplicationContext(), R.string.suite_getdataerror, Toast.LENGTH_SHORT).show();
                    }
                    // The error layout appears only when nothing has loaded yet; when rows are
                    // already shown, the toast is the only feedback.
                    if (activity.items.size() == 0) {
                        this.activity.errorLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }
}
