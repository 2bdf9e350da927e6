/*
 * Shows a paged list of apps for one category and switches between loading, empty, error and list
 * views. b(Bundle) creates the item list, the adapter and the icon loader, and reads the category
 * id from the "tabid" intent extra. a(...) inflates the layout and caches its views, which every
 * other method and listener then uses. c(Bundle) either shows the no-network error or starts the
 * first load, then attaches the adapter and listeners. loadApps runs an AppListWorker on a new
 * thread, and onAppsLoaded appends a page from a Message bundle into appItems, the list the
 * adapter was built with.
 */
package com.solsalix.amsuite;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solsalix.amsuite.data.HttpUtil;
import com.solsalix.amsuite.data.TabAppListRequest;
import com.solsalix.amsuite.widget.CustomToast;
import com.solsalix.amsuite.widget.LoadingLayout;
import com.solsalix.amsuite.widget.PushRefreshListView;
import com.solsalix.icp.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public final class AppGameFragment extends Fragment {
	private TextView emptyView;   //当列表为空时显示的文字
	/**
	 * Zero-based page index sent with each request. LoadMoreListener increments it before asking
	 * for more, so successive requests carry 0, 1, 2 and so on.
	 */
	int page = 0;
	int pageSize = 10;				// 获取10条数据显示在列表中
	// 此Fragment的分类ID，由所在Activity的Intent传入
	String tabId;

	/**
	 * Created in b(Bundle). s() releases it and sets it to null, so a later b(Bundle) builds a
	 * fresh one.
	 */
	BitmapUtils imageLoader;
	/**
	 * Created on the first loadApps call and reused by later calls.
	 */
	WeakHandler handler;
	Context context;
	AppListBean appList;
	PushRefreshListView listView;
	/**
	 * Holds every loaded page in arrival order. onAppsLoaded appends to it, and
	 * AppItemClickListener indexes it by row position.
	 */
	ArrayList appItems;
	private AppListAdapter adapter;
	LoadingLayout loadingLayout;			// 正在加载布局
	RelativeLayout errorLayout;	// 加载失败

	TextView failureText;		// 加载失败显示文本
	Button retryButton;			// 刷新按钮

	// 为列表项加载图标
	void loadAppIcon(DetailViews holder, String url) {
		// Uses the defaults set in b(Bundle): a 100x100 maximum size and the same placeholder for
		// loading and for failure.
		imageLoader.display(holder.logoView, url);
	}

	@Override
	public void s() {
		// The null check makes a second call harmless. Pending loads are cancelled and the cache
		// is closed before the reference is dropped.
		if (imageLoader != null) {
			imageLoader.cancel();
			imageLoader.closeCache();
			imageLoader = null;
		}
		super.s();

	}

	// 如果加载appList失败调用此方法显示相应界面。
	public void showLoadFailure() {
		// Every view update is skipped when c() returns null.
		if (c() != null) {
			// 隐藏加载布局
			loadingLayout.setVisibility(View.GONE);
			// 显示加载失败布局
			errorLayout.setVisibility(View.VISIBLE);
			// 显示加载失败布局中的刷新按钮和文本显示
			retryButton.setVisibility(View.VISIBLE);
			failureText.setText(R.string.suite_getdata_failure);
			failureText.setVisibility(View.VISIBLE);			
			// The retry listener reloads the current page, so after a failed load-more it requests
			// that same page again.
			retryButton.setOnClickListener(new NetworkRetryListener(this));
			listView.setLoadingVisible(false);
			// Passes false, whereas a successful load in onAppsLoaded passes true.
			listView.finishLoading(false);
		}

	}

	// 列表没有数据时显示空提示。
	public void showEmpty() {
		// Hides the loading views and stops the list's loading state before showing the empty
		// text.
		if (c() != null) {
			emptyView.setText(R.string.suite_app_empty);
			emptyView.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
			listView.setLoadingVisible(false);
			listView.finishLoading(false);
		}
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container) {
			// The view is inflated with attachToRoot set to false. The view fields set here are
			// read by the other methods and by the listeners.
			View pagerView = inflater.inflate(R.layout.suite_fragment_appgame, container, false);
			listView = (PushRefreshListView) pagerView.findViewById(R.id.list_game);
			emptyView = (TextView) pagerView.findViewById(R.id.list_empty);
			loadingLayout = (LoadingLayout)pagerView.findViewById(R.id.app_pro);
			errorLayout = (RelativeLayout)pagerView.findViewById(R.id.load_error);	
			retryButton = (Button)pagerView.findViewById(R.id.ref);
			failureText = (TextView)pagerView.findViewById(R.id.disconnect);
			return pagerView;
	}

	public void showToast(int resId) {
		if (context != null) {
			CustomToast ct = CustomToast.makeText(context, resId, Toast.LENGTH_SHORT);
			ct.show();
		}
	}

	/**
	 * Each call starts its own thread and does not check for a load already running. The tabId
	 * parameter shadows the field.
	 */
	public void loadApps(int tabId, int pageIndex, int pageSize) {
		if (handler == null) {
			handler = new WeakHandler(this);
		}
		TabAppListRequest dataProvider = new TabAppListRequest(context);
		Runnable worker = new AppListWorker(this, tabId, pageIndex, pageSize,
				dataProvider);
		new Thread(worker).start();
	}
	// 展示加载后的数据。
	public void onAppsLoaded(Message msg) {
		if (c() != null) {
			Bundle bundle = msg.getData();
				// 去除掉两个布局。
				errorLayout.setVisibility(View.GONE);
				// A page is read from the "applist" key. A missing list counts as an empty page
				// and adds nothing.
				ArrayList list = bundle.getParcelableArrayList("applist");
				if (list != null) {
					appItems.addAll(list);
				}
				loadingLayout.setVisibility(View.GONE);
			// The check uses the total across all pages. For example, if page 0 gave 10 items and
			// page 1 gave none, the size is 10 and the list branch runs. The empty text appears
			// only when no page has returned anything.
			if (appItems.size() > 0 && appItems != null) {
				listView.setLoadingVisible(false);
				listView.finishLoading(true);
				// 通知适配器进行适配
				adapter.notifyDataSetChanged();
			} else {
				emptyView.setText(R.string.suite_app_empty);
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void b(Bundle savedInstanceState) {		
		super.b(savedInstanceState);
		// The context is captured once here and reused by showToast, loadApps and the listeners.
		context = c();
		if (appItems == null) {
			appItems = new ArrayList();
		}
		// 初始化列表适配器
		if (adapter == null) {
			adapter = new AppListAdapter(this, context, appItems);
		}
		if (imageLoader == null) {
			imageLoader = new BitmapUtils(context);
			// Caps decoded icons at 100x100 and enables the disk cache.
			imageLoader.configDefaultBitmapMaxSize(100, 100);
			imageLoader.configDiskCacheEnabled(true);
			imageLoader.configDefaultLoadFailedImage(d().getDrawable(R.drawable.suite_bg_app_default));
			imageLoader.configDefaultLoadingImage(d().getDrawable(R.drawable.suite_bg_app_default));
		}
		// 从Intent获取分类ID
		if(c().getIntent().getStringExtra("tabid") != null)
			tabId = c().getIntent().getStringExtra("tabid");				
	}

	@Override
	public void c(Bundle savedInstanceState) {
		// 第一次自动加载List
		super.c(savedInstanceState);
		// When offline, no request is made. The adapter and listeners below are still attached, so
		// the retry button or load-more can fetch later.
		if (!HttpUtil.isNetworkAvailable(c())) {
				// 显示网络状态的错误提示。
				errorLayout.setVisibility(View.VISIBLE);
				retryButton.setVisibility(View.VISIBLE);
				failureText.setText(R.string.suite_no_network);
				failureText.setVisibility(View.VISIBLE);
				retryButton.setOnClickListener(new NetworkRetryListener(this));
		} else {
			// Loads only while no items are held, so c(Bundle) running again with items already
			// kept does not request page 0 twice.
			if (appItems != null && appItems.size() <= 0) {
				loadingLayout.setVisibility(View.VISIBLE);
				// tabId must hold a decimal integer. Integer.valueOf throws on null or on
				// non-numeric text.
				loadApps(Integer.valueOf(tabId).intValue(), page, pageSize);
			}
		}
		// Always set to true here, whatever the first load returns.
		listView.setHasMore(true);
		listView.setDataAdapter(adapter);
		listView.setLoadMoreListener(new LoadMoreListener(this));
		listView.setOnItemClickListener(new AppItemClickListener(this));
	}	
}
