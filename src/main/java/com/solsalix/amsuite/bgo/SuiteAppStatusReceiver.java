/*
 * Forwards package broadcasts to SuiteHandleAppChangedService when AppManager reports monitoring
 * enabled. The forwarded intent keeps the original action and carries the package name, which is
 * the scheme-specific part of the incoming data URI, as a URI of its own.
 */
package com.solsalix.amsuite.bgo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solsalix.amsuite.config.AppManager;

/**
 * 广播接收器，接收应用安装、卸载事件（忽略替换）
 * 并交给服务处理
 * @category application
 */
public class SuiteAppStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (intent != null && AppManager.getInstance(context).isMonitorEnabled()) {
                String action = intent.getAction();
                Uri inData = intent.getData();
                String packageName = inData.getSchemeSpecificPart();
                // Events flagged with EXTRA_REPLACING are dropped, so the service never sees them.
                final boolean replcing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
                
                if (!replcing) {
                    // 启动处理应用变化的服务
                    Intent startService = new Intent(context, SuiteHandleAppChangedService.class);
                    
                    Uri outData = Uri.parse(packageName);
                    startService.setAction(action);
                    startService.setData(outData);
                    context.startService(startService);
                }
            }
        } catch (Exception e) {
           // Any failure is only logged, including the exception thrown when the broadcast has no
           // data URI.
           e.printStackTrace();
        }
    }

}
