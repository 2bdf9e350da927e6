/*
 * Shows a paged list of game entries and reflects each entry's download state in its row.
 * b(Bundle) builds the shared state: the list and adapter, the image loader, the row drawables,
 * the download manager listener and two broadcast receivers. a(...) inflates the views and the
 * guide popup, and c(Bundle) then wires the adapter and listeners into the list, so both must have
 * run before c(Bundle), which reads apps, loadingLayout and listView. loadData() and
 * loadGameData() fetch pages on a new thread through LoadAppListTask. Download callbacks find a
 * row's DetailViews in downloadHolders by package name and update its text and icon; s() removes
 * the receivers and the listener that b(Bundle) registered.
 */
package com.solsalix.amsuite;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.solsalix.amsuite.download.DownloadAppInfo;
import com.solsalix.amsuite.download.DownloadListener;
import com.solsalix.amsuite.download.DownloadManager;
import com.solsalix.amsuite.data.TabAppListRequest;
import com.solsalix.amsuite.db.DownloadDao;
import com.solsalix.amsuite.widget.CustomToast;
import com.solsalix.amsuite.widget.LoadingLayout;
import com.solsalix.amsuite.widget.PushRefreshListView;
import com.solsalix.icp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class AppGameFragment4 extends Fragment implements View.OnTouchListener, DownloadListener{
    
    /**
     * The page index starts at -1 so the first loadData() requests page 0. pageSize is the page length
     * sent with every request.
     */
    int pageIndex=-1;
    int pageSize=10;

    /**
     * Acts only when given an AppGameFragment4 whose list and view both exist. The first call
     * creates the adapter and attaches it to the list, and later calls only notify it so the rows
     * redraw from the current data. onSuccess and onCancel call it with this.
     */
    void refreshdata(Fragment f) {
        if (f instanceof AppGameFragment4) {
            AppGameFragment4 fragment = (AppGameFragment4) f;
            if (fragment.apps != null && fragment.listView != null) {
                if (fragment.adapter == null) {
                    fragment.adapter = new AppListAdapter2(this, fragment.getActivity(),apps);
                    fragment.listView.setDataAdapter(adapter);
                } else {
                    fragment.adapter.notifyDataSetChanged();
                }
            }
        }
    }

    static void refreshList(AppGameFragment4 fragment, Fragment target) {
        fragment.refreshdata(target);
    }

    // Opens the system installer for the downloaded package file.
    static void installApk(AppGameFragment4 fragment, String path) {
        // A null or empty path does nothing. FLAG_ACTIVITY_NEW_TASK lets the installer start as
        // its own task.
        if (!TextUtils.isEmpty(path)) {
            Uri uri = Uri.fromFile(new File(path));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fragment.startActivity(intent);
        }
    }
    
    DownloadAppInfo downloadObserver;
    PushRefreshListView listView;
    AppListAdapter2 adapter;
    BitmapUtils imageLoader;
    /**
     * Backing list of the adapter. loadData() fetches only while it is empty, and c(Bundle) shows
     * the loading view in that case.
     */
    ArrayList apps;
    /**
     * Maps a package name to the DetailViews of the row showing it. Created empty in b(Bundle) and
     * read by every download callback, which ignore packages with no entry.
     */
    Map downloadHolders;
    DownloadManager downloadManager;
    DownloadDao downloadDao;
    RefreshHandler downloadCallback;
    /**
     * Created on the first loadGameData call and then reused for every later page fetch.
     */
    ResultHandler popupLayout;

    private Drawable finishedDrawable;
    Drawable downloadDrawable;
    Drawable downloadingDrawable;
    TextView emptyView;
    ImageView guideImage;
    LoadingLayout loadingLayout;
    private View guideView;
    RelativeLayout errorLayout;
    Button refreshButton;
    Animation inAnimation;
    Animation outAnimation;
    Map pendingInstalls;
    PopupWindow popupWindow;

    /**
     * Set in b(Bundle): true whenever the external storage state is anything other than mounted.
     */
    boolean storageUnavailable;
    
    TextView disconnectView;
    private PackageChangeReceiver packageReceiver;
    private RefreshReceiver countReceiver;
	
	
	/**
	 * Fetches only while the list is empty. Each fetch advances pageIndex by one, e.g. -1 becomes 0 on
	 * the first call.
	 */
	public void loadData(){
       if(apps != null && apps.size() ==0) {
 	    	pageIndex++;
 	    	loadGameData(3,pageIndex,pageSize);
 	    }
    }
    
    
 
    // Inflates the game list layout and prepares the download guide popup.
    @Override
    public  View a(LayoutInflater inflater, ViewGroup container) {
          // attachToRoot is false because the caller adds the returned view itself; the container
          // only supplies layout parameters.
          View view= inflater.inflate(R.layout.suite_fragment_appgame, container, false);
          
          listView = (PushRefreshListView) view.findViewById(R.id.list_game);
          emptyView=(TextView)view.findViewById(R.id.list_empty);
          loadingLayout=(LoadingLayout)view.findViewById(R.id.app_pro);
          errorLayout=(RelativeLayout)view.findViewById(R.id.load_error);
          refreshButton=(Button)view.findViewById(R.id.ref);
          refreshButton.setOnClickListener(new RetryLoadListener(this));
          disconnectView=(TextView)view.findViewById(R.id.disconnect);
          
          
          // Inflated without a parent because it becomes the content of popupWindow, not part of
          // the fragment's view tree.
          guideView=inflater.inflate(R.layout.suite_download_guide, null);
          guideImage=(ImageView)guideView.findViewById(R.id.iv_downloadguide);
          guideImage.setOnClickListener(new OpenDownloadTabListener(this));
          guideImage.setBackgroundResource(R.anim.suite_frame_anim_data);
          // On API 12 and above the frame animation is set again and started from the view's
          // background. The cast only works if that resource is an animation-list. Older versions
          // replace the background with a static drawable instead.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
          guideImage.setBackgroundResource(R.anim.suite_frame_anim_data);
          
          AnimationDrawable animationDrawable = (AnimationDrawable) guideImage.getBackground();
          animationDrawable.start();
          } else {
              guideImage.setBackgroundResource(R.drawable.suite_download_guide_tween_animation3);
          }
         
          
          inAnimation = AnimationUtils.loadAnimation(getActivity(),
                  R.anim.suite_trans_in);
          outAnimation = AnimationUtils.loadAnimation(getActivity(),
                  R.anim.suite_trans_out);
          // Both animations share one listener class, told apart by the boolean.
          inAnimation.setAnimationListener(new PopupAnimationListener(this, true));
          outAnimation.setAnimationListener(new PopupAnimationListener(this, false));
          
          guideImage.setAnimation(inAnimation);
          popupWindow = new PopupWindow(guideView, ViewGroup.LayoutParams.WRAP_CONTENT,
                  ViewGroup.LayoutParams.WRAP_CONTENT);
          // A background drawable is set even though the bitmap is null, because on older
          // platforms PopupWindow needs a background to close on outside touches and the back key.
          popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
                  (Bitmap) null));
          getActivity().getResources().getDisplayMetrics();

      
          return view;
    }

    public void showToast(int resId) {
        // getActivity() returns null once the fragment is detached, and the toast is skipped in
        // that case.
        if (getActivity() != null) {
            CustomToast.makeText(getActivity(), resId,
                    0).show();
        }
    }
    
    public void loadGameData(int tabId,int pageIndex,int pageSize){
    	 Log.i("Tag", "getSoftGameData------------->Runnable");
         if (popupLayout == null) {
        	 popupLayout = new ResultHandler(this);
         }
         // Each call builds a fresh request and starts its own thread. The thread runs
         // LoadAppListTask with tab id 3 and the given page index and size.
         TabAppListRequest request = new TabAppListRequest(getActivity());
         
         LoadAppListTask task = new LoadAppListTask(this,this,3,pageIndex,pageSize,request);
         new Thread(task).start();
    }
    
   
    
    
    @Override
    public void onProgress(String packageName, int progress) {
        if (downloadHolders != null) {
            DetailViews holder = (DetailViews) downloadHolders.get(packageName);
            // Updates are skipped while the list scrolls, so progress ticks that arrive during a
            // fling are dropped and the next tick after scrolling repaints the row.
            if (holder != null && !listView.isScrollingNow()) {
                if (downloadHolders.containsKey(packageName)) {
                    adapter.notifyDataSetChanged();
                }
                // The row text shows the raw percentage, e.g. progress 45 becomes "45%", with the
                // downloading icon above it.
                holder.versionView.setText(progress + "%");
                holder.versionView.setCompoundDrawablesWithIntrinsicBounds(
                        null, downloadingDrawable, null, null);
            }
        }
    }
	
	// Sets up the adapter, image loader, drawables, download manager and receivers.
	@Override
	public void b(Bundle savedInstanceState) {
		
		super.b(savedInstanceState);
		
		// The list, adapter, image loader and handler are created only when missing, so a repeated
		// call keeps them. The drawables, maps, manager listener and receivers below are set again
		// on every call.
		if(apps == null) {
	    	 apps = new ArrayList();
	     }
    
	     if(adapter == null) {
	    	 adapter = new AppListAdapter2(this, getActivity(),apps);
	     }
	     
	     if(imageLoader == null) {
	    	 imageLoader = new BitmapUtils(getActivity());
	    		
	    			// Bitmaps are capped at 100 by 100 and cached both in memory and on disk. The
	    			// default app background shows while an image loads and when loading fails.
	    			imageLoader.configDefaultBitmapMaxSize(
	    		    		100,
	    		    		100);
	    			imageLoader.configMemoryCacheEnabled(true);
	    		
	    			imageLoader.configDiskCacheEnabled(true);
	    			imageLoader.configDefaultLoadingImage(getResources().getDrawable(
	    					R.drawable.suite_bg_app_default));
	    			imageLoader.configDefaultLoadFailedImage(getResources().getDrawable(
	    					R.drawable.suite_bg_app_default));

	     }
	     
	     if (downloadCallback == null) {
          downloadCallback = new RefreshHandler(this, this);
      }
	     
	     this.downloadingDrawable =getResources().getDrawable(R.drawable.suite_app_downloading);
	     this.downloadDrawable = getResources().getDrawable(R.drawable.suite_app_download);
	     this.finishedDrawable = getResources().getDrawable(R.drawable.suite_app_downloadfinished);

	     // The rows apply these drawables through setCompoundDrawablesWithIntrinsicBounds, which
	     // sets each drawable's bounds to its intrinsic size when it is applied.
	     this.downloadingDrawable.setBounds(0, 0, 0, 0);
	     this.downloadDrawable.setBounds(0, 0, 0, 0);
	     this.finishedDrawable.setBounds(0, 0, 0, 0);
	     
	     this.pendingInstalls = new HashMap();

	    this.downloadHolders = new HashMap();

	    // The manager is shared through getInstance. The listener added here keeps receiving
	    // callbacks until s() removes it.
	    this.downloadManager = DownloadManager.getInstance(getActivity());
	    this.downloadManager.addListener(this);

	    this.downloadDao = new DownloadDao(getActivity());

	    // Any state other than mounted, such as removed or shared, marks storage unavailable and
	    // shows a toast.
	    if (Environment.getExternalStorageState().equals("mounted")) {
	      this.storageUnavailable = false;
	    } else {
	      this.storageUnavailable = true;
	      CustomToast.makeText(getActivity(), "未检测到存储设备", Toast.LENGTH_SHORT).show();
	    }

	    // Package install and removal broadcasts carry a package: data URI, so without the package
	    // scheme this filter would match none of them.
	    this.packageReceiver = new PackageChangeReceiver(this, this);
	    IntentFilter filter = new IntentFilter();
	    filter.addAction("android.intent.action.PACKAGE_ADDED");
	    filter.addAction("android.intent.action.PACKAGE_REMOVED");
	    filter.addDataScheme("package");
	    getActivity().registerReceiver(this.packageReceiver, filter);
	    // A second receiver listens for the app's own download count action.
	    this.countReceiver = new RefreshReceiver(this,this);
	    IntentFilter countfilter = new IntentFilter();
	    countfilter.addAction("com.solsalix.amsuite.action.download.count");
	    getActivity().registerReceiver(this.countReceiver, countfilter);
	     
	 }
	
	@Override
	public void b(boolean isVisibleToUser) {
     super.b(isVisibleToUser);
    
 }

    // Shows the loading view and attaches the adapter and listeners to the list.
    @Override
    public  void c(Bundle savedInstanceState) {
        
        super.c(savedInstanceState);
        // The loading view shows only when no entries exist yet, e.g. on first display. A fragment
        // that already holds data skips it.
        if(apps.size() == 0) {

        	loadingLayout.setVisibility(View.VISIBLE);
        }
        listView.setHasMore(true);
        listView.setDataAdapter(adapter);
        listView.setLoadMoreListener(  new   RefreshCallback(this));
        listView.setOnItemClickListener(new AppItemClickListener2(this));
        
    }

    @Override
    public void onStart(String packageName) {
        // Marks the row as downloading. Unlike onProgress and onFailure, this update also happens
        // while the list scrolls.
        if (downloadHolders != null) {
            DetailViews holder = (DetailViews) downloadHolders.get(packageName);
            if (holder != null) {
                holder.versionView.setText("下载中…");
                holder.versionView.setCompoundDrawablesWithIntrinsicBounds(
                        null, downloadingDrawable, null, null);
            }
        }
    }

    @Override
    public void onSuccess(String packageName) {
        // Redraws the whole list through refreshdata instead of updating a single holder.
        refreshdata(this);
    }

    @Override
    public void onFailure(String packageName) {
        if (downloadHolders != null) {
            DetailViews holder = (DetailViews) downloadHolders.get(packageName);
            // While the list scrolls the whole failure handling is skipped: the row reset, the
            // retry toast and the DelayedMessageTask thread.
            if (holder != null && !listView.isScrollingNow()) {
            	holder.versionView.setText("");
                holder.versionView.setCompoundDrawablesWithIntrinsicBounds(
                        null, downloadDrawable, null, null);
                showToast(R.string.suite_download_exception_try);
                new Thread(new DelayedMessageTask(this)).start();
            }
        }
    }

    @Override
    public void onCancel(String packageName) {
        // Resets the row the same way as onFailure, but without the scroll check or the toast, and
        // then redraws the list. Nothing happens when the package has no row holder.
        if (downloadHolders != null) {
            DetailViews holder = (DetailViews) downloadHolders.get(packageName);
            if (holder != null) {
                holder.versionView.setText("");
                holder.versionView.setCompoundDrawablesWithIntrinsicBounds(
                        null, downloadDrawable, null, null);
                refreshdata(this);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The cast requires v to be a TextView. Down gives the pressed look, while up and cancel
        // restore the normal one.
        TextView tv = (TextView) v;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            tv.setBackgroundResource(R.drawable.suite_download_install_press);
            tv.setTextColor(getResources().getColor(R.color.suite_white));
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            tv.setBackgroundResource(R.drawable.suite_download_install);
            tv.setTextColor(getResources().getColor(R.color.suite_green_bg));
        }
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            tv.setBackgroundResource(R.drawable.suite_download_install);
            tv.setTextColor(getResources().getColor(R.color.suite_green_bg));
        }
        // Returning false leaves the event to the view's own click handling.
        return false;
    }

    // Hides the download guide image.
    @Override
    public void p() {
        super.p();
        guideImage.setVisibility(View.GONE);
    }

    @Override
    public void r() {
        super.r();
       
    }

    // Unregisters the receivers and releases the image loader.
    @Override
    public void s() {
        super.s();
        // These fields are set only in b(Bundle), so null means nothing was registered.
        // Unregistering a receiver that was never registered would throw IllegalArgumentException.
        if (packageReceiver != null) {
            getActivity().unregisterReceiver(packageReceiver);
        }
        if(countReceiver != null) {
        	getActivity().unregisterReceiver(countReceiver);
        }
        if (downloadManager != null) {
            downloadManager.removeListener(this);
        }
        
        if (imageLoader != null) {
			imageLoader.cancel();
			imageLoader.clearCache();

		}
        
    }

    @Override
    public void u() {
        super.u();
       
    }

    
}
