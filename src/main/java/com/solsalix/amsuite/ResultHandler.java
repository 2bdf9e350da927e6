/*
 * Applies load outcomes to the fragment's views according to message what: 0 appends a page to
 * apps, 1 reports a failed load, and 2 reports no data. The fragment is held weakly, and messages
 * are dropped once it or its activity is gone. Case 0 with a non-empty list calls
 * finishLoading(true).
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

final class ResultHandler extends Handler {

    private final WeakReference fragmentRef;

    public ResultHandler(AppGameFragment4 fragment) {
        fragmentRef = new WeakReference<AppGameFragment4>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        AppGameFragment4 fragment = (AppGameFragment4) fragmentRef.get();
        if (fragment != null && fragment.getActivity() != null) {
            switch (msg.what) {
                case 0:
                    // 加载列表
                    fragment.errorLayout.setVisibility(View.GONE);
                    fragment.loadingLayout.setVisibility(View.GONE);
                    // obj is the list posted by LoadAppListTask; a null list adds nothing.
                    ArrayList results = (ArrayList) msg.obj;
                    if (results != null)
                        fragment.apps.addAll(results);
                    if (fragment.apps != null && fragment.apps.size() > 0) {
                        // A page of 0 items while apps already holds earlier rows gives a no-data
                        // toast instead of redrawing the list.
                        if (results.size() == 0) {
                            CustomToast.makeText(fragment.getActivity().getApplicationContext(),
                                    R.string.no_data, Toast.LENGTH_SHORT).show();
                        } else {
                            fragment.adapter.notifyDataSetChanged();
                        }
                        fragment.listView.setLoadingVisible(false);
                        fragment.listView.finishLoading(true);
                    } else {
                        // Nothing has been loaded at all, so the empty view is shown; the loading
                        // indicator is not reset on this path.
                        fragment.emptyView.setText(R.string.suite_app_empty);
                        fragment.emptyView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    // 网络错误
                    if (fragment.apps.size() == 0) {
                        // The full error layout with its retry button appears only when no rows
                        // exist yet; once rows are shown, a failure is reported by toast alone.
                        fragment.loadingLayout.setVisibility(View.GONE);
                        fragment.errorLayout.setVisibility(View.VISIBLE);
                        fragment.refreshButton.setVisibility(View.VISIBLE);
                        fragment.disconnectView.setText(R.string.suite_getdata_failure);
                        fragment.disconnectView.setVisibility(View.VISIBLE);
                    }
                    // Undoes the increment made before the request so the next try asks for the
                    // same page, e.g. a failed page 4 leaves pageIndex at 3 and a retry requests 4
                    // again.
                    fragment.pageIndex--;
                    // The result of b.b chooses between the no-network toast and the generic error
                    // toast.
                    if (!b.b(fragment.getActivity()
                            .getApplicationContext())) {
                        CustomToast.makeText(fragment.getActivity().getApplicationContext(),
                                R.string.suite_no_network, Toast.LENGTH_SHORT).show();
                    } else {
                        CustomToast.makeText(fragment.getActivity().getApplicationContext(),
                                R.string.suite_getdataerror, Toast.LENGTH_SHORT)
                                .show();
                    }
                    fragment.listView.setLoadingVisible(false);
                    // Failure and no-data both stop further load-more through finishLoading(false).
                    fragment.listView.finishLoading(false);
                    break;
                case 2:
                    // 无数据
                    fragment.showToast(R.string.no_data);
                    fragment.emptyView.setText(R.string.suite_app_empty);
                    fragment.emptyView.setVisibility(View.VISIBLE);
                    fragment.loadingLayout.setVisibility(View.GONE);
                    fragment.listView.setLoadingVisible(false);
                    fragment.listView.finishLoading(false);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }
}
