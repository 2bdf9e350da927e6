/*
 * Shows a scanned text result and offers opening it when it looks like a web address. The download
 * button cycles its own label, 下载 to 暂停 to 继续 and back to 暂停, and the 安装 label launches the
 * package installer for the file path FileService records for the url. Each start runs a new
 * ScanRunnable2 on its own thread, saving under the AtSuite directory on external storage. A
 * NetworkChangeReceiver is registered for connectivity changes in onStart and unregistered in
 * onStop.
 */
package com.solsalix.amsuite;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solsalix.amsuite.log.FileUtil;
import com.solsalix.amsuite.multhreaddownload.FileService;
import com.solsalix.amsuite.stats.UserActionStore;
import com.solsalix.icp.R;

import java.io.File;

public class Mgr_Res_ScanResultActivity extends TitleBaseActivity {
	private TextView resultText;
	String url;

	TextView openButton;
	TextView downloadButton;
	private NetworkChangeReceiver receiver;

	private void startDownload(TextView downloadText) {
		// A download starts only when external storage is mounted; otherwise a toast is shown.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// down the application.
			File targetDir = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + File.separator + "AtSuite");
			String path = url;
			// Each start, including a continue, creates a new task and thread rather than reusing
			// the earlier task object.
			downloadTask = new ScanRunnable2(this, path, targetDir);
			new Thread(downloadTask).start();
			
		} else {
			Toast.makeText(getApplicationContext(), "download filed", Toast.LENGTH_LONG).show();
		}
		downloadText.setText("暂停");
	}

	// 根据按钮当前的文字执行下载、暂停、继续或安装
	void switchDownload(View view) {
		TextView clickedText = (TextView) view;
		// The branch is chosen by the button's current label text.
		if (clickedText.getText().equals("下载")) {
			startDownload(clickedText);
		} else if (clickedText.getText().equals("暂停")) {
			if (downloadTask != null) {
				downloadTask.pause();
			}
			// Logs the size FileService reports for the url.
			Log.v("-----此时得到服务器端文件的总长度是---",
					"" + new FileService(this).getFileSize(url));
			clickedText.setText("继续");
		} else if (clickedText.getText().equals("继续")) {
			startDownload(clickedText);
			clickedText.setText("暂停");
		} else if (clickedText.getText().equals("安装")) {
			String apkPath = new FileService(this).getFilePath(url);
			// Installs only when FileService returns a non-empty path, using a VIEW intent with
			// the APK MIME type.
			if (apkPath != null && !apkPath.equals("")) {
				Uri uri = Uri.fromFile(new File(apkPath));
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setDataAndType(uri, "application/vnd.android.package-archive");
				startActivity(intent);
			}
		}
	}

	void enableButtons() {
		downloadButton.setClickable(true);
		openButton.setClickable(true);
	}

	void disableButtons() {
		downloadButton.setClickable(false);
		openButton.setClickable(false);
	}

	// 网络恢复后继续断网时暂停的下载
	void rightNow() {
		// Resumes only when a task was started earlier and the label shows 继续.
		if (!checkDownloadIsSilde() && downloadButton.getText().equals("继续")) {
			startDownload(downloadButton);
		}
	}

	// 还没有下载任务时返回true
	boolean checkDownloadIsSilde() {
		// Returns true until the first startDownload assigns downloadTask.
		return downloadTask == null;
	}

	// 断网时暂停下载
	void pauseAll() {
		// downloadTask is null until the first start, so callers must check checkDownloadIsSilde
		// first.
		downloadTask.pause();
	}

	
	private TextView titleText;
	private TextView backButton;
	
	ScanRunnable2 downloadTask;
	UserActionStore downloadManager;
	boolean downloadComplete;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suite_activity_mgr_res_scan_result);
		
		
		titleText = (TextView) findViewById(R.id.tv_comon_title);
		backButton = (TextView) findViewById(R.id.tv_comon_back);
		resultText = (TextView) findViewById(R.id.tv_scan_result);
		openButton = (TextView) findViewById(R.id.tv_scan_open);
		findViewById(R.id.tv_scan_num);
		titleText.setText(R.string.suite_scan_result_title);
		// The same listener class serves the back, download and open buttons, so it must dispatch
		// by view.
		backButton.setOnClickListener(new ScanResultClickListener(this, (byte) 0));

		resultText = (TextView) findViewById(R.id.tv_scan_result);
		downloadButton = (TextView) findViewById(R.id.tv_scan_download);
		downloadButton.setOnClickListener(new ScanResultClickListener(this, (byte) 0));
		openButton.setOnClickListener(new ScanResultClickListener(this, (byte) 0));
		findViewById(R.id.tv_scan_progressBar);

		Intent intent = getIntent();
		resultText.setTextColor(getResources().getColor(R.color.suite_black));
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			String result = bundle.getString("result");
			resultText.setText(result);
		}
		// The url is whatever text the result view shows after the extras are applied.
		url = resultText.getText().toString();
		FileUtil.getFileExtension(url);
		if (url.startsWith("http://") || url.startsWith("https://")
				|| url.startsWith("www.")) {
			openButton.setVisibility(View.VISIBLE);

		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with the registration in onStart, which makes a new receiver on each start.
		unregisterReceiver(receiver);
	}

	@Override
	protected void onStart() {
		super.onStart();

		receiver = new NetworkChangeReceiver(this);
		Intent intent = new Intent();
		intent.setClass(this, NetworkChangeReceiver.class);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(receiver, filter);
		// Also sends an explicit broadcast addressed to the NetworkChangeReceiver class.
		sendBroadcast(intent);

	}
}
