/*
 * Fetches tag suggestions for a keyword through searchByTag. Only when at least one comes back
 * does it send what 2 to the activity's loadHandler, with the list under "comlist"; a null or
 * empty result sends nothing.
 */
package com.solsalix.amsuite;

import android.os.Bundle;
import android.os.Message;

import com.solsalix.amsuite.data.AppSearchApi;

import java.util.ArrayList;

final class ComListLoader implements Runnable {
  private SuiteSearchActivity activity;
  private String keyword;
  private AppSearchApi dataSource;

  public ComListLoader(SuiteSearchActivity activity , String keyword,  AppSearchApi api)
  {
    this.activity = activity;
    this.keyword = keyword;
    dataSource = api;
  }

  public final void run()
  {
    ArrayList list = dataSource.searchByTag(keyword);
    if ((list != null) && (list.size() > 0))
    {
      Message message = new Message();
      Bundle bd = new Bundle();
      bd.putStringArrayList("comlist", list);
      message.setData(bd);
      // obj carries the activity's own searchResults list, not the list just fetched.
      message.obj = activity.searchResults;
      message.what = 2;
      activity.loadHandler.sendMessage(message);
    }
  }
}
