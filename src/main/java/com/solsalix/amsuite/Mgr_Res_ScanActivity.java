/*
 * A QR code scanner. The camera is opened in onResume and released in onPause. Preview needs both
 * the camera and the surface, so whichever of onResume or surfaceCreated comes second calls
 * startPreview. Frames are requested one at a time: onPreviewFrame decodes a frame, asks for the
 * next one on failure, and on success beeps, opens Mgr_Res_ScanResultActivity with the text under
 * "result" and finishes.
 */
package com.solsalix.amsuite;

import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.solsalix.icp.R;

import java.io.IOException;

/**
 * 二维码扫描：相机预览，逐帧解码，解出后提示音并打开扫描结果页面
 */
public class Mgr_Res_ScanActivity extends TitleBaseActivity implements
		SurfaceHolder.Callback, Camera.PreviewCallback {
	/**
	 * null when Camera.open failed and after onPause.
	 */
	private Camera camera;
	private SurfaceHolder holder;
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed; onResume uses it to decide whether
	 * preview can start at once.
	 */
	private boolean hasSurface;
	private MediaPlayer beepPlayer;
	/**
	 * One reader is reused for every frame and reset after each decode.
	 */
	private QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suite_activity_mgr_res_scan);

		((TextView) findViewById(R.id.tv_comon_title)).setText(R.string.suite_scan_title);
		findViewById(R.id.tv_comon_back).setOnClickListener(new ScanFinishListener(this));
		holder = ((SurfaceView) findViewById(R.id.sv_scan_preview)).getHolder();

		// 提示音：播完回到开头，下次扫描再播
		beepPlayer = MediaPlayer.create(this, R.raw.beep);
		// MediaPlayer.create returns null when the sound cannot be prepared, so the beep is
		// skipped.
		if (beepPlayer != null) {
			beepPlayer.setOnCompletionListener(new ReplayOnCompletionListener(this));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Camera.open throws RuntimeException when the camera is busy or missing; null then
			// makes startPreview return without doing anything.
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		if (hasSurface) {
			startPreview();
		} else {
			// The surface is not ready yet, so surfaceCreated will start the preview later.
			holder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The callback is cleared first so no frame arrives for a released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (beepPlayer != null) {
			beepPlayer.release();
			beepPlayer = null;
		}
		super.onDestroy();
	}

	private void startPreview() {
		if (camera == null) {
			return;
		}
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			// Without a display to draw on, preview is not started.
			return;
		}
		// Rotates the shown preview by 90 degrees for portrait; the frame data passed to
		// onPreviewFrame keeps the camera's own orientation.
		camera.setDisplayOrientation(90);
		camera.startPreview();
		// One-shot: only the next frame is delivered, and onPreviewFrame has to ask again.
		camera.setOneShotPreviewCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		// Guards against starting preview twice for the same surface.
		if (!hasSurface) {
			hasSurface = true;
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		hasSurface = false;
	}

	// 每一帧预览（NV21）按亮度解码，解不出就等下一帧
	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		// The frame is NV21, and its first width*height bytes are luminance. The source reads
		// exactly that block, uncropped, from offset 0,0.
		Camera.Size size = cam.getParameters().getPreviewSize();
		Result result = null;
		try {
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data,
					size.width, size.height, 0, 0, size.width, size.height, false);
			result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			result = null;
		} finally {
			// Reset in finally so the state of a failed decode does not carry into the next frame.
			reader.reset();
		}
		if (result == null) {
			if (camera != null) {
				// A null camera means onPause has released it, so no further frame is requested.
				camera.setOneShotPreviewCallback(this);
			}
			return;
		}
		if (beepPlayer != null) {
			beepPlayer.start();
		}
		Intent intent = new Intent(this, Mgr_Res_ScanResultActivity.class);
		intent.putExtra("result", result.getText());
		startActivity(intent);
		// Finishing means Back from the result page does not return to the scanner; the camera is
		// released in onPause.
		finish();
	}
}
