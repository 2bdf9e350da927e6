package com.solsalix.amsuite.data;

import com.solsalix.amsuite.AppDetailBean;
import com.solsalix.amsuite.AppListBean;

import java.util.ArrayList;

/**
 * What a list, tabs or detail request gives back: the reply's result code (-1 when there was no
 * usable reply) and the parsed list or detail.
 */
public class AppListResult {

	int resultCode = -1;
	ArrayList<AppListBean> appList;
	AppDetailBean appDetail;

	public int getResultCode() {
		return resultCode;
	}

	public ArrayList<AppListBean> getAppList() {
		return appList;
	}

	public AppDetailBean getAppDetail() {
		return appDetail;
	}
}
