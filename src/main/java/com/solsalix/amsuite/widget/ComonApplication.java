/*
 * Holds values shared across screens in one lazily created instance: a map from string key to app
 * bean, a download count, a click marker, image titles, a refresh flag and a map of image lists.
 * getInstance() builds that instance on its first call, and later calls return the same object.
 * Getters hand out the stored references, so changes a caller makes to a returned list or map are
 * seen by every other caller.
 */
package com.solsalix.amsuite.widget;

import android.app.Application;

import com.solsalix.amsuite.AppListBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 保存全局变量的值
 * 
 */
public class ComonApplication extends Application {
	/**
	 * This is created when the instance is built, so it is never null, unlike the list and map
	 * fields below, which stay null until their setters run.
	 */
	public Map<String,AppListBean> mapIdBean=new HashMap<String,AppListBean>();
	private static ComonApplication comonApplication;
	private int downloadCount;
	private int isClicked;
	private List<String> imageTitleList;
	private boolean isRefresh;
	private Map<String,List<String>> mapImageList;

	public boolean isRefresh() {
		return isRefresh;
	}

	public void setRefresh(boolean isRefresh) {
		this.isRefresh = isRefresh;
	}

	public int getDownloadCount() {
		return downloadCount;
	}

	public void setDownloadCount(int downloadCount) {
		this.downloadCount = downloadCount;
	}

	public Map<String,AppListBean> getMapIdBean() {
		return mapIdBean;
	}

	public int getIsClicked() {
		return isClicked;
	}

	public void setIsClicked(int isClicked) {
		this.isClicked = isClicked;
	}

	public List<String> getImageTitleList() {
		return imageTitleList;
	}

	public void setImageTitleList(List<String> imageTitleList) {
		this.imageTitleList = imageTitleList;
	}

	public static ComonApplication getInstance() {
		// The second null check inside the lock stops two threads that both passed the first check
		// from building two instances.
		if (comonApplication == null) {
			synchronized (ComonApplication.class) {
				if (comonApplication == null) {
					comonApplication = new ComonApplication();
				}
			}
		}
		return comonApplication;
	}

	/**
	 * The private constructor means instances come only from getInstance().
	 */
	private ComonApplication() {

	}

	public Map<String, List<String>> getMapImageList() {
		return mapImageList;
	}

	public void setMapImageList(Map<String, List<String>> mapImageList) {
		this.mapImageList = mapImageList;
	}
	
}
