/*
 * Shows one grid page of talent tabs. b(Bundle) registers for package add and remove broadcasts
 * and creates any missing DownloadDao, adapter, TalentDataHandler and BitmapUtils. a(...) then
 * builds the grid, either reusing talents already loaded or showing the loading view and starting
 * TalentDataLoader on a new thread. The scroll and touch listeners share atTop, and s()
 * unregisters the receiver and stops the image loader.
 */
package com.solsalix.amsuite;

import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsalix.amsuite.db.DownloadDao;
import com.solsalix.amsuite.widget.LoadingLayout;
import com.solsalix.icp.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public final class TalentFragment extends Fragment
{
  TalentAdapter adapter;
  /**
   * Set true by TalentScrollListener when the first item is visible; read by TalentTouchListener.
   */
  boolean atTop;
  private DisplayMetrics displayMetrics;
  GridView gridView;
  BitmapUtils imageLoader;
  AbsListView.LayoutParams itemLayoutParams;
  TalentDataHandler talentLoader;
  DownloadDao packageChecker;
  ArrayList talents;
  TalentDataListener listener;
  private PackageChangeReceiver6 packageReceiver;
  String tabName;
  LoadingLayout loadingLayout;
  TextView loadingText;
  ImageView loadingIcon;

  /**
   * Used when the page is re-created: listener stays null, and b(Bundle) makes the image loader.
   */
  public TalentFragment()
  {
  }

  public TalentFragment(String tabName, TalentDataListener listener, BitmapUtils imageLoader)
  {
    this.tabName = tabName;
    this.listener = listener;
    this.imageLoader = imageLoader;
  }

  public static boolean isHoneycombOrLater()
  {
    // True on API level 12 and above.
    return Build.VERSION.SDK_INT >= 12;
  }

  public final View getFirstItemView()
  {
    // Null before b(Bundle) creates the adapter, or when no view is bound at position 0.
    return this.adapter != null ? this.adapter.firstItemView : null;
  }

  @Override
  public final View a(LayoutInflater inflater, ViewGroup container)
  {
    View view = inflater.inflate(R.layout.suite_talent_gv, null);
    this.loadingLayout = ((LoadingLayout)view.findViewById(R.id.talent_common_loading));
    this.loadingText = ((TextView)view.findViewById(R.id.loading_text));
    this.loadingIcon = ((ImageView)view.findViewById(R.id.loading_view));
    // talents lives as long as the fragment instance, so a view rebuilt later reuses the loaded
    // list instead of loading it again.
    if (this.talents == null)
      this.talents = new ArrayList();
    this.gridView = ((GridView)view.findViewById(R.id.gv_talent));
    this.displayMetrics = getActivity().getResources().getDisplayMetrics();
    // -1 is MATCH_PARENT. Each row is a third of the screen width tall, for example 360 pixels on
    // a display 1080 pixels wide.
    this.itemLayoutParams = new AbsListView.LayoutParams(-1, this.displayMetrics.widthPixels / 3);
    // The adapter from b(Bundle) is attached before its data is known; the else branch then gives
    // it talents.
    this.gridView.setAdapter(this.adapter);
    this.gridView.setOnItemClickListener(new TalentItemClickListener(this));
    // The grid stays hidden while the loader thread fills talents.
    if (this.talents.size() == 0)
    {
      this.loadingLayout.setVisibility(View.VISIBLE);
      this.loadingIcon.setVisibility(View.VISIBLE);
      this.gridView.setVisibility(View.GONE);
      new Thread(new TalentDataLoader(this)).start();
    }
    else
    {
      this.adapter.setData(this.talents);
      this.gridView.setVisibility(View.VISIBLE);
    }
    this.gridView.setOnScrollListener(new TalentScrollListener(this));
    this.gridView.setOnTouchListener(new TalentTouchListener(this));
    return view;
  }

  @Override
  public final void b(Bundle savedInstanceState)
  {
    super.b(savedInstanceState);
    this.packageReceiver = new PackageChangeReceiver6(this, this);
    IntentFilter filter = new IntentFilter();
    filter.addAction("android.intent.action.PACKAGE_ADDED");
    filter.addAction("android.intent.action.PACKAGE_REMOVED");
    // Package broadcasts carry a package: data Uri, so the filter must name that scheme to match
    // them.
    filter.addDataScheme("package");
    getActivity().registerReceiver(this.packageReceiver, filter);
    // Each helper is created only if absent, so values set by the three-argument constructor, such
    // as imageLoader, are kept.
    if (this.packageChecker == null)
      this.packageChecker = new DownloadDao(getActivity());
    if (this.adapter == null)
      this.adapter = new TalentAdapter(this);
    if (this.talentLoader == null)
      this.talentLoader = new TalentDataHandler(this);
    if (this.imageLoader == null)
      this.imageLoader = new BitmapUtils(getActivity());
  }

  @Override
  public final void r()
  {
    super.r();
  }

  @Override
  public final void s()
  {
    super.s();
    // Pairs with the registration in b(Bundle).
    if (this.packageReceiver != null)
      getActivity().unregisterReceiver(this.packageReceiver);
    if (this.imageLoader != null)
    {
      this.imageLoader.cancel();
      this.imageLoader.closeCache();
    }
  }
}
