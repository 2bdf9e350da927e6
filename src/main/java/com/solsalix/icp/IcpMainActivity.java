/*
 * Hosts the main screen: a bottom RadioGroup of tabs over a content area that shows one fragment
 * at a time, with tab changes handled by TabCheckedListener. onCreate picks the first fragment
 * from the "pindex" extra, registers UpdateReceiver for exit and update broadcasts, starts
 * IcpInstalledService and may raise the update prompt from values saved in IcpPreferences. As a
 * ResultCallback, onLoadStart and onLoadEnd disable the tabs and fade the bottom bar out, then
 * enable and fade it back in. Results for request 4097 rename a group or add a shortcut in
 * MyAppsFragment through the shared ResultHolder, and exitApp tears things down before ending the
 * process.
 */
package com.solsalix.icp;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.b;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lib.loader.holder.ResultHolder;
import com.solsalix.amsuite.AppState;
import com.solsalix.amsuite.MyAppsFragment;
import com.solsalix.amsuite.ResultCallback;
import com.solsalix.amsuite.SpeedMgrFragment;
import com.solsalix.amsuite.TalentFragment2;
import com.solsalix.amsuite.data.HttpUtil;
import com.solsalix.amsuite.shortcut.ShortcutBase;
import com.solsalix.amsuite.shortcut.ShortcutInfo;
import com.solsalix.amsuite.widget.ConfirmDialog;
import com.solsalix.amsuite.widget.CustomToast;
import com.solsalix.amsuite.widget.LoadingDialog;
import com.solsalix.icpservice.IcpBgoService;
import com.solsalix.icpservice.IcpInstalledService;
import com.solsalix.icpview.BackKeyListener;
import com.solsalix.icpview.IcpRelativeLayout;
import com.solsalix.settings.IcpPreferences;

import java.io.File;

/**
 * 主页面
 */
public class IcpMainActivity extends IcpBaseActivity implements ResultCallback,BackKeyListener{
    
    
    /**
     * Bottom bar faded out by onLoadStart and back in by onLoadEnd.
     */
    private LinearLayout bottomLayout;
    /**提示对话框**/
    LoadingDialog dialog;
    android.support.v4.app.q fragmentManager;
    android.support.v4.app.B fragmentTransaction;
    /**
     * Fragment added in onCreate; onBackKey compares it with queryFragment to decide whether a
     * back press closes the query overlay.
     */
    Fragment currentFragment;
    
    /**备案查询**/
    IcpQueryFragment queryFragment ;
    /**拓展区fragment**/
    TalentFragment2 extraFragment;
    // 我的应用fragment
    MyAppsFragment myFragment;
    //管理
    SpeedMgrFragment managerFragment;
    
    /**底部栏RadioGroup*/
    private RadioGroup bottomRadioGroup;
    /**底部选项卡柄*/
    private TabCheckedListener checkedChangeListener;
    /**广播接收器*/
    private UpdateReceiver exitReceiver;
    UpdateHandler checkListener;
    /**更新提示框已显示*/
    boolean updateDialogShown = false;
    
    /**
     * 提醒更新操作
     * @param updateDesc
     * @param downloadPath
     * @param newVersion
     * @param url
     */
    final void showUpdateDialog(final String updateDesc,String downloadPath,final String newVersion,final String url){
        // The ok button carries the cancel text and only dismisses the dialog; the cancel button
        // carries the real action, chosen below.
        final ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitle(R.string.suite_check_newversion);
        confirmDialog.setMessage(updateDesc);
        confirmDialog.setOkButton(R.string.suite_cancel,new DismissDialogListener(this));
        // A file at downloadPath that passes verifyDownloadedFile gets an install button;
        // otherwise the button downloads from url. For example, a stored path to a missing file
        // falls through to the download button.
        if(verifyDownloadedFile(downloadPath, newVersion)) {
            confirmDialog.setCancelButton(R.string.suite_install,new InstallApkListener(this, downloadPath));
        }else {
            confirmDialog.setCancelButton(R.string.icp_confirm_download,new DownloadClickListener(this,url));
        }
        confirmDialog.show();
        // Set after show; nothing in this class resets it.
        updateDialogShown = true;
    }
    
    /**
     * 校验下载的apk包是否有效
     * @param downloadPath
     * @param newVersion
     * @return
     */
    final boolean verifyDownloadedFile(String downloadPath,String newVersion){
        // Stays false for a null or empty path or a file that does not exist, so all of those
        // cases lead to the download choice.
        boolean verifyOk = false;
        if(downloadPath != null && downloadPath.length()>0){
            File apkFile = new File(downloadPath);
            if(apkFile.exists()){
                // The result of b.c for this file is turned into a string and trimmed before
                // comparing.
                String downloadVersion = b.c(this, downloadPath).toString().trim();
                if(downloadVersion != null && downloadVersion.length()>0){
                    // Both sides are trimmed, so "2.1 " and "2.1" match; a null or empty
                    // newVersion always gives false.
                    verifyOk = (newVersion != null && newVersion.length()>0 && downloadVersion.equals(newVersion.toString().trim()));
                }else {
                    // An empty result deletes the file, so the next check finds no file and offers
                    // a fresh download.
                    apkFile.delete();
                }
            }
        }
        return verifyOk;
    }
    
    /**
     * 设置选项卡点击
     * @param enabled
     */
    private void setTabsEnabled(boolean enabled){
        // Every child of the group is switched, not only RadioButtons.
        for(int i = 0; i< bottomRadioGroup.getChildCount();i++){
            View view = bottomRadioGroup.getChildAt(i);
            view.setEnabled(enabled);
        }
    }
    
    @Override
    public final void onLoadStart() {
        // Tabs are disabled first so no tab can be switched while loading.
        setTabsEnabled(false);
        AlphaAnimation hideAnim = new AlphaAnimation(1.0f, 0.0f);
        hideAnim.setDuration(300);
        hideAnim.setInterpolator(new LinearInterpolator());
        // fillAfter keeps the bar at zero alpha after the 300 ms fade ends.
        hideAnim.setFillAfter(true);
        // Clearing first stops a fade-in still running from onLoadEnd before starting the
        // fade-out.
        bottomLayout.clearAnimation();
        bottomLayout.startAnimation(hideAnim);
        // INVISIBLE keeps the bar's layout space, so the content above does not shift.
        bottomLayout.setVisibility(View.INVISIBLE);
    }
    
    /**
     * 显示Toast
     * @param resId
     */
    public final void showToast(int resId){
        // Uses the application context, so the toast does not hold on to this activity.
        CustomToast.makeText(getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onLoadEnd() {
        // Mirrors onLoadStart: tabs enabled, then a 300 ms fade from zero to full alpha that stays
        // applied.
        setTabsEnabled(true);
        AlphaAnimation showAnim = new AlphaAnimation(0.0f, 1.0f);
        showAnim.setDuration(300);
        showAnim.setInterpolator(new LinearInterpolator());
        showAnim.setFillAfter(true);
        bottomLayout.clearAnimation();
        bottomLayout.startAnimation(showAnim);
        bottomLayout.setVisibility(View.VISIBLE);
    }
    
    //退出程序
    public final void exitApp(){
        
        // Cancels every notification posted by this app before the process goes away.
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        
        // Stops IcpBgoService explicitly, since System.exit below does not stop services through
        // the framework.
        stopService(new Intent(this,IcpBgoService.class));
        
        ActivityManager am = (ActivityManager)getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

        PackageManager pm = getPackageManager();
        PackageInfo pi;    
        try {
            // Looks up this app's own package so its background processes can be killed.
            pi = pm.getPackageInfo(this.getPackageName(), 0);
            //利用系统api清理后台，需要权限android.permission.KILL_BACKGROUND_PROCESSES
            am.killBackgroundProcesses(pi.packageName);
        } 
        catch (PackageManager.NameNotFoundException e) {
            // A failed lookup is only printed; the exit still goes ahead.
            e.printStackTrace();
        }
        // Ends the process whatever happened above.
        System.exit(0);
    }
    @Override
    public final void onBackKey() {
        // Acts only while the query fragment is current and its overlay is showing; in every other
        // case the back key does nothing here.
        if(currentFragment.equals(queryFragment)){
            //备案查询后退，隐藏详细信息布局
            if(queryFragment.isOverlayShowing()){
                queryFragment.hideOverlay();
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results for request 4097 are handled; other results just reach the superclass.
        if (resultCode == Activity.RESULT_OK && requestCode == 4097) {
            ResultHolder shookHolder = ResultHolder.getInstance();
            if(data != null){
                // A missing "rokaction" gives -1, which matches neither action, so only the folder
                // close and clear below run.
                int action = data.getIntExtra("rokaction", -1);
                if(action == 4105){
                    //更改分组名称
                    if(myFragment != null) {
                        String newName = data.getStringExtra("nowname");
                        // A missing "mid" is passed to renameCate as -1.
                        long id = data.getLongExtra("mid", -1);
                        myFragment.renameCate(id, newName);
                    }
                }else if (action == 65552){
                    //添加了快捷方式
                    if(myFragment != null) {
                        // The new shortcut is read from the ResultHolder singleton rather than the
                        // intent, and is cast to ShortcutInfo.
                        ShortcutBase addInfo = shookHolder.shortcut;
                        if(addInfo != null) {
                            myFragment.addAppItem((ShortcutInfo) addInfo);
                            // Cleared right after adding so the same shortcut cannot be added
                            // twice.
                            shookHolder.shortcut = null;
                        }
                    }
                }
            }
            if(myFragment != null){
                // Runs for any OK 4097 result, even with null data; the holder is cleared
                // afterwards so its count is not reused.
                myFragment.closeFolder(shookHolder.appCount);
            }
            shookHolder.clear();
            System.gc();
        }
    }
    /**
     * 初始化方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.icpactivity_main);
        /**主页面控件*/
        IcpRelativeLayout mainLayout = (IcpRelativeLayout) this.findViewById(R.id.icpmain);
        bottomLayout = (LinearLayout)findViewById(R.id.icplay_bottom);
        // Routes back presses on the main layout to onBackKey.
        mainLayout.setBackListener(this);
        
        IcpPreferences prefs = IcpPreferences.getInstance(getApplicationContext());
        // Marks first run as done each time the main screen is created.
        prefs.setFirstRun(false);
        prefs.setVersionCode(android.support.v4.app.A.h(getApplicationContext()));
        
        queryFragment = new IcpQueryFragment();
        // 我的应用
        myFragment = new MyAppsFragment();
        //管理
        managerFragment = new SpeedMgrFragment();
        extraFragment = new TalentFragment2();
        // Hands this activity to the manager fragment as its listener; no other fragment here is
        // given one.
        managerFragment.setListener(this);
        //底部导航容器
        bottomRadioGroup = (RadioGroup) findViewById(R.id.icp_bottom);
        RadioButton myButton = (RadioButton) findViewById(R.id.btn_icpmy);
        RadioButton managerButton = (RadioButton) findViewById(R.id.btn_icpmgr);
        RadioButton queryButton = (RadioButton) findViewById(R.id.btn_query);
        //底部导航监听
        checkedChangeListener = new TabCheckedListener(this);
        
        fragmentManager = c();
        fragmentTransaction = fragmentManager.a();
        // Default when there is no intent. With one, "pindex" 2 selects myFragment, 3 selects
        // managerFragment, and any other value, including a missing extra (-1), selects
        // queryFragment.
        currentFragment = queryFragment;
        Intent intent = this.getIntent();
        if(intent != null){
            int pIndex = intent.getIntExtra("pindex", -1);
            if (pIndex == 2) {
                currentFragment = myFragment;
                // The button is checked before the listener is attached further down, so this
                // initial check does not reach TabCheckedListener.
                myButton.setChecked(true);
            } else if(pIndex == 3){
                currentFragment = managerFragment;
                managerButton.setChecked(true);
            } else {
                currentFragment = queryFragment;
                queryButton.setChecked(true);
            }
        }
        fragmentTransaction.a(4097);
        // The chosen fragment is added under its own tab's tag, the one TabCheckedListener looks up.
        fragmentTransaction.a(R.id.rl_content, currentFragment, currentFragment == myFragment ? "tag_my" : currentFragment == managerFragment ? "tag_mgr" : "tag_query");
        fragmentTransaction.c(currentFragment);
        fragmentTransaction.a();
        // Attached only after the initial tab is checked and the first fragment committed.
        bottomRadioGroup.setOnCheckedChangeListener(checkedChangeListener);
        
        // Created once per instance and unregistered in onDestroy.
        if(exitReceiver == null){
            exitReceiver = new UpdateReceiver(this);
        }
        IntentFilter filter = new IntentFilter();
        //退出应用
        filter.addAction("com.solsalix.icp.exit");
        //检测应用更新
        filter.addAction("com.solsalix.icp_checkclient");
        //更新升级提示
        filter.addAction("com.solsalix.icp.action.client.update");
        // Registered for the exit, update check and update prompt actions listed above.
        registerReceiver(exitReceiver, filter);
        // IcpInstalledService is started on every creation of this screen.
        startService(new Intent(getApplicationContext(), IcpInstalledService.class));
        // This if has no braces and covers only the following if, so the update prompt is reached
        // only when HttpUtil reports a network and b.i returns false for the given service name.
        if(HttpUtil.isNetworkAvailable(this))
        	if(!b.i(this, "com.solsalix.icpservice.IcpDService")){
            IcpPreferences props = IcpPreferences.getInstance(getApplicationContext());
            String updateUrl = props.getUpdateUrl();
            String updatePath = props.getUpdatePath();
            String updateDesc = props.getUpdateDesc();
            String newVersion = props.getNewVersion();
            // Either a stored URL or a stored path is enough; for example, an empty URL with a
            // saved path still shows the dialog, which then offers install or download.
            if(!TextUtils.isEmpty(updateUrl) || !TextUtils.isEmpty(updatePath)){
                if(HttpUtil.isNetworkAvailable(this)){
                    showUpdateDialog(updateDesc,updatePath, newVersion, updateUrl);
                }else {
                    if(verifyDownloadedFile(updatePath,newVersion)) showUpdateDialog(updateDesc,updatePath, newVersion, updateUrl);
                }
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recorded on AppState when this screen is destroyed.
        AppState.mainDestroyed = true;
        // Guarded so a receiver that was never created is not unregistered.
        if(exitReceiver != null){
            unregisterReceiver(exitReceiver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.a.a_2.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.a.a_2.b(this);
    }
}
