/*
 * Shows downloads in a list with a downloading section and a finished section, and turns taps on
 * each row's button into cancel, install, open or retry. b() creates the lists, maps, DAO and
 * image loader and registers three broadcast receivers. a() builds the views, starts the
 * background load and subscribes to DownloadManager, and s() undoes the registrations. refreshList
 * reloads every record from DownloadDao, splits the records by status and hands the lists to the
 * adapter, while download callbacks update single rows through holderByPackage.
 */
package com.solsalix.amsuite;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solsalix.amsuite.db.DownloadDao;
import com.solsalix.amsuite.download.DownloadAppInfo;
import com.solsalix.amsuite.download.DownloadListener;
import com.solsalix.amsuite.download.DownloadManager;
import com.solsalix.amsuite.stats.UserActionStore;
import com.solsalix.amsuite.widget.AppContext;
import com.solsalix.amsuite.widget.CustomToast;
import com.solsalix.icp.R;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DownloadFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, DownloadListener {

    private PackageChangeReceiver5 packageReceiver; // 监听应用安装与卸载的广播
    private JumpAppListReceiver jumpReceiver; // 监听应用列表跳转的广播
    private DownloadCountReceiver downloadCountReceiver;//监听下载数量变化的广播
    /**
     * Handed to setSelectionFromTop after each non-empty refresh, so rebinding keeps the list at
     * this row and pixel offset.
     */
    int scrollPosition, scrollOffset;
    DownloadListAdapter adapter;
    /**
     * Target of the popup's detail and delete entries; the detail entry resets both to empty after
     * opening the detail screen.
     */
    String selectedAppId, selectedAppName; // 保存选中的应用的信息
    private TextView deleteView;
    private TextView detailView;
    private TextView enterAppListView;
    View popupView;
    PopupWindow popupWindow;
    ListView listView; //下载列表
    volatile List finishedItems;//下载完成 列表
    volatile List downloadingItems;//正在下载 列表
    volatile List allItems;//全部列表
    LinearLayout waitLayout;//下载列表加载中layout
    RelativeLayout emptyLayout;//应用空置提示 layout
    ListHandler handler;
    /**
     * Filled by DownloadListAdapter.getView and keyed by appId. onProgress, onFailure and
     * PackageChangeReceiver5 read it to update one row in place. Because rows are recycled, a
     * holder found here may now show another app.
     */
    volatile  Map holderByPackage;//appId 对应的列表项控件
    /**
     * Filled from finished rows in getView; PackageChangeReceiver5 uses it to turn a broadcast's
     * package name into an appId.
     */
    volatile  Map pkgToAppId;//包名对应的 appId
    BitmapUtils imageLoader;//图片加载工具
    private boolean finishedFlag = false; // 判断是否是“已完成”列表
    DownloadManager downloadService;
    Context context;
    /**
     * Set from the external storage state in b(); when true, the retry button shows a toast
     * instead of enqueuing.
     */
    private boolean storageUnavailable ;//是否有存储器不可用

    private UserActionStore toast;// 用户操作统计
    DownloadDao downloadManager;//下载数据库
    private  volatile  List<String>  packageNames = new ArrayList<String>(); //全部下载项的图标地址集合
    /**
     * While true, onProgress returns at once, so progress updates are dropped rather than queued.
     */
    boolean isPaused;
    private DownloadAppInfo currentTask;//下载应用信息


    /**
     * Builds the views: the list sits behind the wait layout, the adapter and ListHandler are
     * created, and a focusable popup half the display wide holds the detail and delete entries,
     * both routed to onClick. It then starts LoadListRunnable on a new thread and subscribes to
     * the DownloadManager singleton; s() removes that subscription.
     */
    @Override
    public final View a(final LayoutInflater inflater,
            final ViewGroup container) {
        final View view = inflater.inflate(R.layout.suite_mgr_download, null);
        popupView = inflater.inflate(R.layout.suite_mgr_res_video_item_popupwin, null);
        emptyLayout=(RelativeLayout)view.findViewById(R.id.rl_bg_download);
        enterAppListView=(TextView)emptyLayout.findViewById(R.id.tv_enter_applist);
        enterAppListView.setOnClickListener(this);
        waitLayout=(LinearLayout)view.findViewById(R.id.rl_download_wait);
        listView=(ListView)view.findViewById(R.id.listView_download);
        listView.setOnItemClickListener(new AppItemClickListener3(this));
        waitLayout.setVisibility(View.VISIBLE);
        adapter=new DownloadListAdapter(this,getActivity());
        handler=new ListHandler(this);

        popupView = inflater.inflate(R.layout.suite_mgr_res_video_item_popupwin, null);//popupWindow 点击事件对应的出现View
        WindowManager wm = getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        popupWindow = new PopupWindow(popupView, width / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getActivity().getResources(), (Bitmap) null));
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        deleteView = (TextView)popupView.findViewById(R.id.tv_del_video);
        detailView = (TextView)popupView.findViewById(R.id.tv_detail_video);
        deleteView.setOnClickListener(this);
        detailView.setOnClickListener(this);
       
        
        new Thread(new LoadListRunnable(this)).start();//加载列表runnable；
        DownloadManager.getInstance(getActivity()).addListener(this);
        return view;
    }
    /**
     * 向数据库获取下载列表，并分别放入finishedItems\downloadingItems
     */
    final synchronized void reloadItems(){
        // refreshList makes both lists non-null before calling here. The method is synchronized so
        // that two reloads cannot interleave their clear and refill steps.
        finishedItems.clear();
        downloadingItems.clear();
        if (allItems != null) {
            allItems.clear();
        }
        if(downloadManager==null){
            downloadManager=new DownloadDao(getActivity());
        }
        allItems = downloadManager.getAllDownloads();//获取下载列表
        // Keeps DAO order and splits by status: 3 goes to finishedItems and anything else to
        // downloadingItems, and every item's icon value is appended to packageNames. Example:
        // statuses [3, 2, 4] give finished [item0] and downloading [item1, item2].
        for(int x=0;x<allItems.size();x++){
            // 状态 3 为下载完成
            finishedFlag =  ((AppListBean)allItems.get(x)).getDownloadStatus() == 3;
            if(finishedFlag){
                AppListBean alist = (AppListBean)allItems.get(x);
                packageNames.add(alist.getAppIconValue());
                finishedItems.add(allItems.get(x));
            }else{
                AppListBean alist = (AppListBean)allItems.get(x);
                packageNames.add(alist.getAppIconValue());
                downloadingItems.add(allItems.get(x));
            }
        }
    }
    /**
     * 广播修改角标数字
     * @param appId
     */
    private void broadcastDownloadCount(String appId){
        // The package name is read from the DAO record, so callers must send this before deleting
        // that record. DownloadCountReceiver, registered in b(), receives the action.
        Intent intent = new Intent();  
        intent.putExtra("isRefresh", true);
        String pkgname=downloadManager.getPackageName(appId);
        // If the string contains "package:", its first 8 characters are dropped, so
        // "package:com.example" becomes "com.example".
        if(pkgname.contains("package:"))
            pkgname=pkgname.substring(8);
        intent.putExtra("pkgName", pkgname);
        intent.setAction("com.solsalix.amsuite.action.download.count"); 
        getActivity().sendBroadcast(intent);  
    }
    /**
     * 刷新下载列表与完成列表
     * @param fragment
     */
    final void refreshList(DownloadFragment fragment){
        // Missing lists are created first because reloadItems calls clear() on both.
        if ((fragment).downloadingItems == null) {
            (fragment).downloadingItems = new ArrayList();
        }
        if ((fragment).finishedItems == null) {
            (fragment).finishedItems = new ArrayList();
        }
        reloadItems();
        // With no downloads at all, the empty-state layout replaces the list and the adapter is
        // not updated. Otherwise the list shows again, with its adapter attached if the first
        // load found nothing.
        if (allItems.size() == 0) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }else{
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            if ((fragment).listView.getAdapter() == null) {
                (fragment).listView.setAdapter((fragment).adapter);
            }
            (fragment).adapter.setFinishedItems((fragment).finishedItems);
            (fragment).adapter.setDownloadingItems((fragment).downloadingItems);
            (fragment).adapter.installedPackages= android.support.v4.app.b.a(context);
            (fragment).adapter.notifyDataSetChanged();
            (fragment).listView.setSelectionFromTop(
                    (fragment).scrollPosition,
                    (fragment).scrollOffset);
        }
    }
    
    /**
     * Prepares what the other methods read: the application context, the three registered
     * receivers, empty lists and maps, the DAO, the image loader and the storage flag. getView
     * uses owner.context and the maps, and refreshList uses the lists, so this must run before any
     * rows are bound.
     */
    @Override
    public final void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        if(context==null){
            context=getActivity().getApplicationContext();
        }

        this.packageReceiver = new PackageChangeReceiver5(this, this);
        final IntentFilter intFilter = new IntentFilter();
        intFilter.addAction(Intent.ACTION_PACKAGE_ADDED);// 安装广播类型
        intFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);// 卸载广播类型
        // Install and removal intents carry a package: URI, so the filter needs this data scheme
        // to match them.
        intFilter.addDataScheme("package");
        getActivity().registerReceiver(this.packageReceiver, intFilter);
        
        this.downloadCountReceiver = new DownloadCountReceiver(this, this);
        final IntentFilter intDFilter = new IntentFilter();
        intDFilter.addAction("com.solsalix.amsuite.action.download.count");// 添加广播类型
        getActivity().registerReceiver(this.downloadCountReceiver, intDFilter);

        // 设置跳转应用列表的广播接收器
        this.jumpReceiver = new JumpAppListReceiver(this, this);
        final IntentFilter intFilter2 = new IntentFilter();
        intFilter2.addAction("com.solsalix.amsuite.Frg_Mgr_download.JumpAppListReceiver");
        getActivity().registerReceiver(this.jumpReceiver, intFilter2);
        getActivity().getResources().getDisplayMetrics();
        downloadService = DownloadManager.getInstance(getActivity());
        allItems = new ArrayList();
        finishedItems = new ArrayList();
        downloadingItems = new ArrayList();
        holderByPackage= new HashMap();
        pkgToAppId = new HashMap();
        downloadManager = new DownloadDao(getActivity());
        
        if(imageLoader==null){
            imageLoader=new BitmapUtils(context);
        }
        // Any state other than MEDIA_MOUNTED, such as read-only or removed, counts as unavailable
        // and shows a toast.
        String sdStatus = Environment.getExternalStorageState();
        //检测sd是否可用
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED))  
        {  
            storageUnavailable = true;  
            CustomToast.makeText(getActivity(), "未检测到存储设备", Toast.LENGTH_SHORT).show();
        }  else{
            storageUnavailable = false;  
        }
        
    }
    @Override
    public void onStart(String appId) {
    }
    /**
     * Updates one row without reloading, and returns when no holder is registered for appId or
     * isPaused is set. The tag checks matter because a recycled holder can be rebound to another
     * app while still registered under this one; without them, one app's percentage could land on
     * another row. Example: rate 42 writes "下载中:42%" and sets the bar to 42.
     */
    @Override
    public void onProgress(String appId, int rate) {//下载中回调，实时刷新进度UI下载进度
        if(holderByPackage!=null){
            DetailViews view=(DetailViews)holderByPackage.get(appId);
            if(view==null)
                return;
            if(isPaused)
                return;
            if(view.descText.getTag().equals(appId))
                view.descText.setText("下载中:"+rate+"%");
            if(view.progressBar.getTag().equals(appId))
                view.progressBar.setProgress(rate);//实时刷新
        }
    }
    /**
     * A completed download moves to the finished section, which takes a full reload rather than a
     * row update.
     */
    @Override
    public void onSuccess(String appId) {//下载完成回调
        refreshList(this);
        downloadService.getPendingCount();
    }
    /**
     * The error text is written first, but the reload that follows rebinds the rows from DAO
     * status in getView.
     */
    @Override
    public void onFailure(String appId) {//下载失败回调
        if(holderByPackage!=null){
            DetailViews view=(DetailViews)holderByPackage.get(appId);
            if(view!=null){
                view.descText.setText(R.string.suite_download_doing_error);
            }
        }
        refreshList(this);
    }
    @Override
    public void onCancel(String appId) {//取消下载回调
        refreshList(this);
    }
    /**
     * Dispatches on view id: row buttons first, then the popup's detail and delete entries, then
     * the empty-state link, and each branch returns. Row buttons carry the appId as their tag, set
     * in getView, and the action is chosen by the button's text.
     */
    @Override
    public void onClick(View view) {
        String appid=(String)view.getTag();
        // The four texts are the ones getView writes: 取消 for downloading or waiting rows, 重试 for
        // status 4, and 安装 or 打开 for finished rows.
        if (view.getId() == R.id.tv_appDownloading) {//列表按钮点击事件
            TextView btn=(TextView)view;
            if(btn.getText().equals("取消")){
                // Sent before deleteByAppId because broadcastDownloadCount reads the package name
                // from the record being removed.
                broadcastDownloadCount(appid);
                if(!TextUtils.isEmpty(appid)){
                    downloadManager.deleteByAppId(appid);
                    downloadService.cancelTask(appid,(String)view.getTag(R.id.suite_tag_appname));
                    downloadService.reportStatus(appid, 4);
                }
                refreshList(this);
                if (toast == null) {
                    toast = new UserActionStore(context);
                }
                toast.recordAction(2, context.getString(R.string.suite_click_cancle), "");
            }else if(btn.getText().equals("安装")){
                // Nothing happens without a stored path; otherwise the file is offered to the
                // package installer through ACTION_VIEW with the APK MIME type.
                String filePath=downloadManager.getFilePath(appid);
                if(!TextUtils.isEmpty(filePath)){
                    Uri uri = Uri.fromFile(new File(filePath));
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } 
            }else if(btn.getText().equals("打开")){
                String pkgName=downloadManager.getPackageName(appid);
                if(pkgName.contains("package:"))
                    pkgName=pkgName.substring(8);
                // A null launch intent, as for a package with no launcher entry, leaves the tap
                // without effect.
                Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(pkgName);
                if(intent!=null)
                    startActivity(intent);
            }else if(btn.getText().equals("重试")){
                // A retry needs storageUnavailable to be false and the check on the next line to
                // pass; each failure shows its own toast.
                if(!storageUnavailable){
                	if(android.support.v4.app.b.b(getActivity().getApplicationContext())){
                        // The getAppBasicInfo array is read as icon, name, package and version at
                        // indexes 0 to 3 to rebuild the task.
                        String[] info = downloadManager.getAppBasicInfo(appid);
                        currentTask = new DownloadAppInfo();
                        currentTask.setAppId(appid);
                        currentTask.setAppIcon(info[0]);
                        currentTask.setAppName(info[1]);
                        currentTask.setPkg(info[2]);
                        currentTask.setVersion(info[3]);
                        downloadService.enqueue(currentTask);
                        refreshList(this);
                	}else {
                        CustomToast.makeText(getActivity(), getResources().getString(R.string.suite_download_error),
                                Toast.LENGTH_LONG).show();
                    }
                }else{
                    CustomToast.makeText(getActivity(), "未检测到存储设备", Toast.LENGTH_LONG).show();
                }
            }
            return;
        }
        if (view.getId() == R.id.tv_detail_video) {
            if (toast == null) {
                toast = new UserActionStore(context);
            }
            toast.recordAction(2, context.getString(R.string.suite_click_detail), "");
            // With no selection the popup stays open; after the detail screen opens, the selection
            // is cleared.
            if (!TextUtils.isEmpty(selectedAppId)) {
                final Intent intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("appid", selectedAppId);
                intent.putExtra("test", "test");
                getActivity().startActivity(intent);
                selectedAppId = "";
                selectedAppName = "";
                popupWindow.dismiss();
            }
            return;
        }
        // Delete removes the downloaded file, cancels the task at status 1 or 2 and reports the
        // status at 3 or 4. It then broadcasts before deleting the record, because the broadcast
        // reads the package name from that record.
        if (view.getId() == R.id.tv_del_video) {
        	if (toast == null) {
                toast = new UserActionStore(context);
            }
            toast.recordAction(2, context.getString(R.string.suite_click_delete), "");
            if (!TextUtils.isEmpty(selectedAppId)) {
                File file = new File(downloadManager.getFilePath(selectedAppId));
                if (file.exists()) {
                    file.getAbsoluteFile().delete();
                    AppContext.getInstance();
                }

                if (downloadManager.getDownloadStatus(selectedAppId) == 2 ||
                        downloadManager.getDownloadStatus(selectedAppId) == 1) {
                    downloadService.cancelTask(selectedAppId, selectedAppName);
                }
                if (downloadManager.getDownloadStatus(selectedAppId) == 3 ||
                        downloadManager.getDownloadStatus(selectedAppId) == 4) {
                    downloadService.reportStatus(selectedAppId, downloadManager.getDownloadStatus(selectedAppId));
                }
            }
            broadcastDownloadCount(selectedAppId);
            downloadManager.deleteByAppId(selectedAppId);
            
            refreshList(this);
            popupWindow.dismiss();
            CustomToast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
            return;
        }
        if (view.getId() == R.id.tv_enter_applist) {
            if (toast == null) {
                toast = new UserActionStore(context);
            }
            toast.recordAction(2, getResources().getString(R.string.suite_start_soft), "");
            // The hosting activity is closed before the action JumpAppListReceiver listens for is
            // broadcast.
            getActivity().finish();
            final Intent intent = new Intent();
            intent.setAction("com.solsalix.amsuite.Frg_Mgr_download.JumpAppListReceiver");
            getActivity().sendBroadcast(intent);
            return;
        }
    }
    
    /**
     * Gives row buttons pressed feedback: down swaps to the pressed drawable with white text, and
     * up or cancel restores the normal look. The suite_tag_flag tag from getView chooses install
     * styling for finished rows and cancel styling for downloading rows. Returning false leaves
     * the event unconsumed, so onClick still fires.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        TextView btn=(TextView)view;
        if (btn.getTag(R.id.suite_tag_flag).equals("finished")) {
            if (event.getAction() == MotionEvent.ACTION_DOWN){
                btn.setBackgroundResource(R.drawable.suite_download_install_press);
                btn.setTextColor(this.getResources().getColor(R.color.suite_white));
            }if (event.getAction() == MotionEvent.ACTION_UP){
                btn.setBackgroundResource(R.drawable.suite_download_install);
                btn.setTextColor(getResources().getColor(R.color.suite_text_blue));
            }if (event.getAction() == MotionEvent.ACTION_CANCEL){
                btn.setBackgroundResource(R.drawable.suite_download_install);
                btn.setTextColor(getResources().getColor(R.color.suite_text_blue));
            }
        }else if(btn.getTag(R.id.suite_tag_flag).equals("unfinished")){
            if (event.getAction() == MotionEvent.ACTION_DOWN){
                btn.setBackgroundResource(R.drawable.suite_download_cancel_press);
                btn.setTextColor(this.getResources().getColor(R.color.suite_white));
            }if (event.getAction() == MotionEvent.ACTION_UP){
                btn.setBackgroundResource(R.drawable.suite_download_cancel);
                btn.setTextColor(getResources().getColor(R.color.suite_red));
            }if (event.getAction() == MotionEvent.ACTION_CANCEL){
                btn.setBackgroundResource(R.drawable.suite_download_cancel);
                btn.setTextColor(getResources().getColor(R.color.suite_red));
            }
        }
        return false;
    }
    
    /**
     * Reverses b() and a(): unregisters each receiver that exists, removes this listener from the
     * DownloadManager singleton so callbacks stop reaching this fragment, and clears and closes
     * the image cache.
     */
    @Override
    public final void s() {
        super.s();
        if (this.packageReceiver != null) {
            getActivity().unregisterReceiver(this.packageReceiver);
        }
        if (this.downloadCountReceiver != null) {
            getActivity().unregisterReceiver(this.downloadCountReceiver);
        }
        if (this.jumpReceiver != null) {
            getActivity().unregisterReceiver(this.jumpReceiver);
        }
        DownloadManager.getInstance(getActivity()).removeListener(this);
        if(imageLoader!=null){
            imageLoader.clearCache();
            imageLoader.closeCache();
        }
    }
    @Override
    public final void u() {
        super.u();
    }
}
