/*
 * Runs one blocking app search and reports the outcome to the activity's loadHandler as a message
 * code. Code 1 carries the app list, 3 means a zero result code with no apps, and 4 means a
 * non-zero result code. A null result from the data source sends nothing. No state is kept between
 * runs.
 */
package com.solsalix.amsuite;

import android.os.Bundle;
import android.os.Message;

import com.solsalix.amsuite.data.AppListResult;
import com.solsalix.amsuite.data.AppSearchApi;

import java.util.ArrayList;

final class AppQueryTask implements Runnable {
    private SuiteSearchActivity activity;
    private String categoryId;
    private AppSearchApi dataSource;
    private String keyword;
    private String sortType;

    public AppQueryTask(SuiteSearchActivity activity, String categoryId, String sortType, String keyword, AppSearchApi api)
    {
      this.activity = activity;
      this.keyword = keyword;
      dataSource = api;
      this.categoryId = categoryId;
      this.sortType = sortType;
    }

    public final void run()
    {
      AppListResult result = dataSource.searchApps(categoryId, sortType, keyword);
      if (result != null)
      {
        int i = result.getResultCode();
        ArrayList<AppListBean> apps = result.getAppList();
        Message message;
        Bundle bundle;
        // The else further down pairs with this outer if, so any non-zero code, e.g. 2, sends what
        // 4 whatever the list holds.
        if (i == 0)
          if ((apps != null) && (apps.size() > 0))
          {
            message = new Message();
            bundle = new Bundle();
            bundle.putInt("resultCode", i);
            // The list is sent twice, as the "applist" parcelable extra and as message.obj,
            // together with the result code.
            bundle.putParcelableArrayList("applist", apps);
            message.setData(bundle);
            message.obj = apps;
            message.what = 1;
            activity.loadHandler.sendMessage(message);
          }
          else{
            message = new Message();
            message.what = 3;
            activity.loadHandler.sendMessage(message);
           }
        else{
          message = new Message();
          message.what = 4;
          activity.loadHandler.sendMessage(message);
        }
      }
    }
}
