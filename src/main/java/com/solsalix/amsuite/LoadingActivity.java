/*
 * Shows a loading screen. When the network is available, it starts a LoadTask on a background
 * thread; otherwise it shows a no-network toast and a tip panel with reload and settings buttons.
 * A LoadingHandler is created before any load thread can start, and onDestroy removes two message
 * codes from it and drops it.
 */
package com.solsalix.amsuite;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solsalix.amsuite.config.AppManager;
import com.solsalix.amsuite.data.HttpUtil;
import com.solsalix.amsuite.widget.CustomToast;
import com.solsalix.amsuite.widget.LoadingLayout;
import com.solsalix.icp.R;

public class LoadingActivity extends TitleBaseActivity {
    LinearLayout loadingStub;
    LinearLayout tipLayout;
    Button errorButton;
    AppManager appManager = null;
    
    LoadingHandler handler;
    
    /**
     * Returns HttpUtil's availability result unchanged; onCreate branches on it.
     */
    final boolean checkNetwork() {
        boolean isAvailable;
        isAvailable = HttpUtil.isNetworkAvailable(this);
        
        if (!isAvailable) {
            // Only the spinner is hidden here; the caller decides what to show
            // instead.
            loadingStub.setVisibility(View.GONE);
        }
        
        return isAvailable;
    }
    
    /**
     * Every call starts a new thread running a fresh LoadTask; nothing here limits how many loads
     * run at once.
     */
    final void startLoading() {
        new Thread(new LoadTask(this, (byte) 0)).start();
    }
    
    public final void showToast(int msgResId) {
        CustomToast.makeText(getApplicationContext(), msgResId,
                Toast.LENGTH_SHORT).show();
    }
    
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature is requested before super.onCreate and setContentView, since
        // Android rejects window features once content has been set.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        
        super.setContentView(R.layout.suite_activity_loading);
        
        loadingStub = (LinearLayout) findViewById(R.id.stub_load);
        tipLayout = (LinearLayout) findViewById(R.id.lay_tip);
        errorButton = (Button) findViewById(R.id.load_error);
        
        appManager = AppManager.getInstance(getApplicationContext());
        // Resets the shared AppManager loading flag before any load starts.
        appManager.setLoading(false);
        
        ((LoadingLayout) loadingStub).setLabelText(getResources().getString(
                R.string.suite_load_waitting));
        ((LoadingLayout) loadingStub).setLabelColor(getResources().getColor(
                R.color.suite_white));
        
        handler = new LoadingHandler(this, this);
        
        errorButton.setOnClickListener(new RetryClickListener3(this));
        
        // The spinner is made visible only on the online path; when offline, checkNetwork has
        // already hidden it.
        if (checkNetwork()) {
            loadingStub.setVisibility(View.VISIBLE);
            startLoading();
        } else {
            showToast(R.string.suite_no_net);
            tipLayout.setVisibility(View.VISIBLE);
            Button tipButton = (Button) findViewById(R.id.error_tip);
            Button reloadButton = (Button) findViewById(R.id.btn_reload);
            reloadButton.setOnClickListener(new ReloadClickListener(this));
            tipButton.setOnClickListener(new WifiSettingsClickListener(this));
        }
    }
    
    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Pending messages of both codes are removed and the handler is dropped, so none of
            // them is handled after destruction.
            handler.removeMessages(4097);
            handler.removeMessages(4096);
            handler = null;
        }
        super.onDestroy();
    }
    
}
