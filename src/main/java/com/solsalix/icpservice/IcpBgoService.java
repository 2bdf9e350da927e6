/*
 * A main-thread Handler starts IcpObtionNotifyService as soon as this service is created and again
 * every two hours, because the task reschedules itself after each run.
 */
package com.solsalix.icpservice;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * 常驻后台服务: 启动时及之后每隔 CHECK_INTERVAL 运行 IcpObtionNotifyService (升级、通知推送、首页推送).
 * 退出程序时停止.
 */
public class IcpBgoService extends Service {
	/**
	 * 2 × 3600 × 1000 = 7,200,000 ms, which is two hours.
	 */
	private static final long CHECK_INTERVAL = 2 * 3600 * 1000;

	private Handler handler;

	private final Runnable checkTask = new Runnable() {
		@Override
		public void run() {
			startService(new Intent(getApplicationContext(), IcpObtionNotifyService.class));
			handler.postDelayed(this, CHECK_INTERVAL);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler();
		handler.post(checkTask);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY lets the system recreate the service after it is killed, and onCreate then
		// posts the first run again.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Removing the pending task stops the self-rescheduling loop after destroy.
		handler.removeCallbacks(checkTask);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
