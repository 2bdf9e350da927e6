/*
 * Shows the device's images in a grid, backed by a BitmapUtils loader that caches thumbnails in
 * memory and on disk. The view method inflates the layout and finds the grid, empty text and
 * loading view, and the creation step makes the path list, group map and adapter. The later Bundle
 * step either shows the loading view and starts a ResourceLoadTask thread, or binds paths already
 * present to the grid at once. loadImagePaths walks the media store and records each image path
 * under its parent folder name.
 */
package com.solsalix.amsuite;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.solsalix.amsuite.log.FileUtil;
import com.solsalix.amsuite.widget.AppContext;
import com.solsalix.amsuite.widget.LoadingLayout;
import com.solsalix.icp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 整理图片界面
 */
public final class ImageFragment extends Fragment {
	Context context;
	com.lidroid.xutils.BitmapUtils bitmapLoader;
	List imagePaths;
	private ImageGridAdapter imageAdapter;
	int imageCount;
	public final ImageGridAdapter getImageAdapter() {
		return imageAdapter;
	}
	Map imageGroups;
	private View rootView;
	String currentPath = "";
	GridView imageGrid;
	LoadingLayout loadingView;
	ResourceLoadHandler scanListener;
	static AppContext loadingHint;
	TextView emptyText;

	/**
	 * 从媒体库读取全部图片路径并登记
	 */
	static void loadImagePaths(ImageFragment fragment) {
		// Reads only the title and file path columns from external images; column 1 is the path.
		Cursor cursor = MediaStore.Images.Media.query(
				fragment.context.getContentResolver(),
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
						"title", "_data" });
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// currentPath is overwritten on every row, so after the loop it holds the last
				// image's path.
				fragment.currentPath = cursor.getString(1);
				FileUtil.addValue(FileUtil.getParentDirName(fragment.currentPath),
						fragment.currentPath);
			}
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	@Override
	public final void b(Bundle savedInstanceState) {
		super.b(savedInstanceState);
		context = c();
		imagePaths = new ArrayList();
		imageGroups = new HashMap();
		imageAdapter = new ImageGridAdapter(this, context);
	}

	@Override
	public final void c(Bundle savedInstanceState) {
		super.c(savedInstanceState);
		// Relies on loadingView and imageGrid having been set by a(...); an empty list means
		// nothing is loaded yet, so loading starts again.
		if (imagePaths != null && imagePaths.size() <= 0) {
			loadingView.setVisibility(View.VISIBLE);
			// The loader is built once and reused; thumbnails are capped at 150 by 150 and the
			// default drawable is shown while loading and on failure.
			if (bitmapLoader == null) {
				bitmapLoader = new com.lidroid.xutils.BitmapUtils(context);
				bitmapLoader.configDefaultLoadFailedImage(d().getDrawable(R.drawable.suite_bg_default));
				bitmapLoader.configDefaultBitmapMaxSize(150, 150);
				bitmapLoader.configDiskCacheEnabled(true);
				bitmapLoader.configMemoryCacheEnabled(true);
				bitmapLoader.configDefaultLoadingImage(d().getDrawable(R.drawable.suite_bg_default));
			}
			new Thread(new ResourceLoadTask(this)).start();
		} else {
			imageAdapter.setItems(imagePaths);
			imageGrid.setAdapter(imageAdapter);
		}
	}

	@Override
	public final View a(LayoutInflater inflater, ViewGroup parent) {
		rootView = inflater.inflate(R.layout.suite_mgr_res_img, null);
		scanListener = new ResourceLoadHandler(this, this);
		imageGrid = (GridView) rootView.findViewById(R.id.gv_img);
		emptyText = (TextView) rootView.findViewById(R.id.tv_img_nocontent);
		loadingView = (LoadingLayout) rootView
				.findViewById(R.id.img_loading);
		LayoutInflater.from(context);
		return rootView;
	}

	@Override
	public final void n() {
		super.n();
	}

	@Override
	public final void r() {
		super.r();
		bitmapLoader.clearMemoryCache();
		bitmapLoader.closeCache();
	}
}
