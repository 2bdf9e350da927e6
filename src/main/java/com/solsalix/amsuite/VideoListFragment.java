/*
 * Hosts the video list screen and owns the state that the helper classes here read and write
 * directly. Method a inflates the list, the action popup and the detail dialog, then starts a
 * VideoLoadThread. That thread's message to VideoHandler hands the list to the adapter. Thumbnails
 * come from ThumbnailLoadTask into thumbnailCache, and lookups share the lock with the cache's
 * recycling hook.
 */
package com.solsalix.amsuite;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.c.e;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solsalix.amsuite.log.HomeCategoryDb;
import com.solsalix.amsuite.widget.LoadingLayout;
import com.solsalix.icp.R;

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class VideoListFragment extends Fragment {    
     
    Context context;    
    Mgr_ResActivity activity;    
    private View rootView;//每个页面的视图    
    TextView emptyText;    
    List videos;    
    private TextView deleteButton;    
    private TextView detailButton;    
    private TextView closeButton;    
    ListView listView;     
    TextView createTimeText;//视频详情变量    
    TextView durationText;    
    TextView pathText;    
    Dialog detailDialog;    
    TextView sizeText;    
    TextView typeText;    
    TextView nameText;    
    View popupView;//动作面板     
    VideoListAdapter adapter;    
    LoadingLayout loadingLayout;    
    View detailView;    
    /**
     * Set by a row tap or play click, and read by the detail and delete actions.
     */
    int selectedIndex;    
    /**
     * Held by getThumbnail and by ThumbnailCache.a.
     */
    Lock lock = new ReentrantLock();     
    /**
     * 3145728 is 3 × 1024 × 1024.
     */
    e thumbnailCache = new ThumbnailCache(this, 3145728);     
    VideoHandler handler;     
    /**
     * Written on the loader thread, then read in the handler after the message arrives.
     */
    boolean loaded = true;     
    PopupWindow popupWindow;     
    /**
     * Returns true only if videos were found and the adapter has not yet been given a list. A
     * second call after setVideos therefore returns false.
     */
    final boolean loadVideos() {        
        // A HomeCategoryDb is built with the context before the static loadVideos call; the
        // instance is not kept.
        new HomeCategoryDb(context);
        videos = HomeCategoryDb.loadVideos();          
        return ((videos != null) && (videos.size() != 0) && (adapter.videos == null));          
    }  
    public final List getVideos() {  
        return videos;  
    }  
    public final VideoListAdapter getAdapter() {  
        return adapter;  
    }  
   public final Bitmap getThumbnail(int position) {  
        // Returns null when nothing is stored under this position. The caller still has to check
        // isRecycled.
        lock.lock();  
        Bitmap thumbnail = (Bitmap) thumbnailCache.a(Integer.valueOf(position));  
        lock.unlock();  
        return thumbnail;  
    }  
    /**
     * Builds the whole screen with the loading spinner shown first. The handler and adapter are
     * created before loadVideos is called, because loadVideos reads adapter.videos. Popup and
     * dialog views are bound here, and the loader thread starts last. The popup is half the
     * display width, for example 360 on a 720-wide screen. This method relies on context and
     * activity already being set by b.
     */
    @Override  
    public final View a(LayoutInflater inflater,   
            ViewGroup container) {//初始化整个界面  
        //将suite_mgr_res_video.xml解析成View  
        rootView = inflater.inflate(R.layout.suite_mgr_res_video, null);  
        //等待图标  
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.rl_video_wait);  
        //无内容文字提示  
        emptyText = (TextView) rootView.findViewById(R.id.tv_video_nocontent);  
        //列表  
        listView = (ListView) rootView.findViewById(R.id.listView_video);  
        //设置列表点击监听器  
        listView.setOnItemClickListener(new VideoItemClickListener(this));  
        //首先显示等待图标  
        loadingLayout.setVisibility(View.VISIBLE);  
        handler = new VideoHandler(this);//handler  
        adapter = new VideoListAdapter(this);//声明适配器  
        LayoutInflater inflaterPopWin = LayoutInflater.from(context);  
        loadVideos();  
        popupView = inflaterPopWin.inflate(R.layout.suite_mgr_res_video_item_popupwin, null);//动作面板  
        popupWindow = new PopupWindow(popupView,   
             activity.getWindowManager().getDefaultDisplay().getWidth() / 2,  
                    WindowManager.LayoutParams.WRAP_CONTENT);  
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));             
        popupWindow.setTouchable(true);  
        popupWindow.setFocusable(true);  
        deleteButton = (TextView) popupView.findViewById(R.id.tv_del_video);//删除按钮  
        detailButton = (TextView) popupView.findViewById(R.id.tv_detail_video);//详情按钮  
        deleteButton.setOnClickListener(new VideoActionListener(this));  
        detailButton.setOnClickListener(new VideoActionListener(this));  
          
        //视频详情界面  
        detailView = LayoutInflater.from(context).inflate(R.layout.suite_mgr_res_video_dlg_detail, null);  
        closeButton = (TextView) detailView.findViewById(R.id.tv_video_detail_close);  
        detailDialog = new Dialog(activity, R.style.dialog_music);  
        closeButton.setOnClickListener(new VideoActionListener(this));  
        detailDialog.setContentView(detailView);  
        //视频详情内部控件  
        createTimeText = (TextView) detailView.findViewById(R.id.tv_videoCreateTime);  
        durationText = (TextView) detailView.findViewById(R.id.tv_videoDuration);  
        pathText = (TextView) detailView.findViewById(R.id.tv_videoPath);  
        sizeText = (TextView) detailView.findViewById(R.id.tv_videoSize);  
        typeText = (TextView) detailView.findViewById(R.id.tv_videoType);  
          
        //启动视频读取线程  
        new VideoLoadThread(this).start();  
        return rootView;  
    }  
              
    /**
     * Both context and activity are taken from c(), the second cast to Mgr_ResActivity. Method a
     * reads both, so they must be set before it runs.
     */
    @Override  
    public final void b(Bundle savedInstanceState) {  
        super.b(savedInstanceState);  
        context = c();  
        activity = (Mgr_ResActivity)c();  
    } 

   /**
    * Closes the detail dialog and action popup if they exist. The null checks cover the case where
    * a never built them.
    */
   @Override  
    public final void s(){  
        super.s();  
        if (detailDialog != null) {
            detailDialog.dismiss();
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    } 
}
