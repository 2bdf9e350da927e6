/*
 * Hosts the main tab screen, showing either the app tab or the my-apps tab first depending on the
 * launching intent, and switching tabs through a RadioGroup listener. When the local database or
 * config is not ready and syncing is not done, it registers itself with SyncManager, may start the
 * sync, and blocks the screen with a loading dialog. onDataReady and onDataFailed then dismiss
 * that dialog or turn it into a retry prompt. Results for request code 4097 rename a category or
 * add a shortcut in the my-apps fragment, then close its folder.
 */
package com.solsalix.amsuite;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.B;
import android.support.v4.app.Fragment;
import android.support.v4.app.b;
import android.support.v4.app.q;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.common.app.state.AppConfig;
import com.lib.loader.holder.ResultHolder;
import com.solsalix.amsuite.cleaner.StateListener;
import com.solsalix.amsuite.cleaner.SyncManager;
import com.solsalix.amsuite.config.AppManager;
import com.solsalix.amsuite.data.HttpUtil;
import com.solsalix.amsuite.shortcut.ShortcutBase;
import com.solsalix.amsuite.shortcut.ShortcutInfo;
import com.solsalix.amsuite.stats.UserActionStore;
import com.solsalix.amsuite.widget.CustomToast;
import com.solsalix.amsuite.widget.ErrorLoadingDialog;
import com.solsalix.icp.R;

public class MainActivity extends TitleBaseActivity implements StateListener {
    private MainTabCheckListener tabCheckListener;
    private RadioButton sortButton;
    
    SuiteFragment appFragment;
    MyAppsFragment myFragment;
    TalentFragment2 extraFragment;
    
    Fragment currentFragment;
    
    q fragmentManager;
    B transaction;
    
    UserActionStore statsLogger;
    
    /**
     * Set by the first onDataReady and never reset, so any later ready or failure callback does
     * nothing.
     */
    private boolean alreadyDismissed = false;
    
    RadioGroup bottomGroup;
    
    ErrorLoadingDialog loadingDialog;
    
    @Override
    public final void onDataReady() {
        if (!alreadyDismissed) {
            if (myFragment != null) {
                // The my-apps fragment's load is started here only if it has not already begun.
                if (!myFragment.loadStarted) {
                    myFragment.startLoading();
                }
            }
            alreadyDismissed = true;
            // The dialog is dismissed and nulled only while it is showing.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }
    
    @Override
    public final void onDataFailed() {
        // alreadyDismissed stays false on this path, so each failure shows another toast and the
        // dialog keeps offering a retry until data arrives.
        if (!alreadyDismissed) {
            CustomToast.makeText(getApplicationContext(),
                    R.string.suite_cate_error, Toast.LENGTH_SHORT).show();
            if (loadingDialog != null) {
                loadingDialog.setLoadingVisible(false);
                loadingDialog.setErrorVisible(true);
                loadingDialog.setErrorText(R.string.suite_cate_error);
                loadingDialog.setTryListener(new CategoryCallback(this));
            }
        }
        
    }
    
    public final void showAppFragment() {
        // The sort-button check is posted to the RadioGroup's queue instead of being run inline.
        bottomGroup.post(new SortCheckRunnable(this));
        transaction = fragmentManager.a();
        
        if (fragmentManager.a("tag_app") == null) {
            transaction.a(R.id.rl_content, appFragment, "tag_app");
        }
        
        if (currentFragment != null) {
            transaction.b(currentFragment);
        }
        transaction.c(appFragment);
        transaction.b();
        // currentFragment tracks the shown fragment for the next tab switch.
        currentFragment = appFragment;
        
        // The stats logger is created lazily and records action type 2 with the soft-click text.
        if (statsLogger == null) {
            statsLogger = new UserActionStore(this);
        }
        statsLogger.recordAction(2,
                getResources().getString(R.string.suite_click_soft),
                "");
    }
    
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
            final Intent data) {
        // Only successful results of request 4097 are handled; the rokaction extra then selects
        // the change to apply.
        if (resultCode == RESULT_OK && requestCode == 4097) {
            ResultHolder holder = ResultHolder.getInstance();
            
            if (data != null) {
                final int opt = data.getIntExtra("rokaction", -1);
                // Option 4105 renames category mid to nowname, with mid defaulting to -1 when the
                // extra is absent.
                if (opt == 4105) {
                    if (myFragment != null) {
                        String nowName = data.getStringExtra("nowname");
                        long mid = data.getLongExtra("mid", -1);
                        myFragment.renameCate(mid, nowName);
                    }
                    
                } else if (opt == 65552) {
                    if (myFragment != null) {
                        ShortcutBase scut = holder.shortcut;
                        // The shortcut is read from the shared ResultHolder rather than from the
                        // intent, and is nulled after use so it is added only once.
                        if (scut != null) {
                            myFragment.addAppItem((ShortcutInfo) scut);
                            holder.shortcut = null;
                        }
                    }
                }
                
            }
            
            // closeFolder receives holder.appCount before holder.clear() runs, whatever the option
            // was and even when data is null.
            if (myFragment != null) {
                myFragment.closeFolder(holder.appCount);
            }
            holder.clear();
            System.gc();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.suite_activity_main);
        super.showTitle(R.string.suite_app_name);
        AppManager appManager = AppManager
                .getInstance(getApplicationContext());
        appManager.setInstallSource(b
                .d(getApplicationContext()));
        
        findViewById(R.id.layi_bottom);
        
        // Network and update checks are flagged as not yet done for this launch.
        AppConfig.checkedNetwork = false;
        AppConfig.checkedUpdate = false;
        
        bottomGroup = (RadioGroup) findViewById(R.id.lay_bottom);
        
        sortButton = (RadioButton) findViewById(R.id.btn_appsort);
        RadioButton myButton = (RadioButton) findViewById(R.id.btn_my);
        
        tabCheckListener = new MainTabCheckListener(this);
        myFragment = new MyAppsFragment();
        appFragment = new SuiteFragment();
        new SpeedMgrFragment();
        extraFragment = new TalentFragment2();
        
        fragmentManager = c();
        transaction = fragmentManager.a();
        
        String fragment = super.getIntent().getStringExtra("page");
        String fragTag;
        // Only page=detail opens the app tab; a missing or different value opens the my-apps tab.
        if (fragment != null && fragment.equals("detail")) {
            currentFragment = appFragment;
            fragTag = "tag_app";
            sortButton.setChecked(true);
        } else {
            currentFragment = myFragment;
            myButton.setChecked(true);
            fragTag = "tag_my";
        }
        
        transaction.a(4097);
        transaction.a(R.id.rl_content, currentFragment, fragTag);
        
        transaction.c(currentFragment);
        transaction.a();
        
        bottomGroup.setOnCheckedChangeListener(tabCheckListener);
        
        // The sync path runs when the database or config is not ready, unless the shared sync
        // state already reports done.
        if ((!appManager.isDbReady() || !appManager.isConfigValid())
                && AppState.syncState != AppState.STATE_DONE) {
            SyncManager mgr = SyncManager
                    .getInstance(getApplicationContext());
            mgr.addListener(this);
            // Sync is started only for state 0 or loading; in other states the activity just waits
            // for the listener callbacks.
            if (AppState.syncState == 0
                    || AppState.syncState == AppState.STATE_LOADING) {
                mgr.startSync();
            }
            // The dialog is created once and reused on later passes; its key listener is set only
            // at creation.
            if (loadingDialog == null) {
                loadingDialog = new ErrorLoadingDialog(this);
                loadingDialog.setTitle(R.string.suite_load_waitting);
                loadingDialog.setLoadingVisible(true);
                loadingDialog.setOnKeyListener(new BackKeyListener(this));
            }
            loadingDialog.show();
        }
        
        // The ServiceStarterTask thread is started only when a network is available.
        if (HttpUtil.isNetworkAvailable(this)) {
            Thread classCheck = new Thread(new ServiceStarterTask(this,
                    getApplicationContext()));
            classCheck.start();
        }
        
    }
    
    @Override
    protected void onDestroy() {
        if (loadingDialog != null) {
            // The dialog is dismissed and nulled only if it is showing before the collection
            // request.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
        System.gc();
        super.onDestroy();
    }
}
