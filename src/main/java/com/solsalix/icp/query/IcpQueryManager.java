/*
 * Adapts IcpQuery's callback interface to ResultListener and keeps one IcpQuery for the manager's
 * lifetime, so every query goes through the same instance.
 */
package com.solsalix.icp.query;

import android.content.Context;

import com.solsalix.icp.lib.IcpQuery;
import com.solsalix.icpbean.IcpBeiAnInfo;

import java.util.ArrayList;

/**
 * 备案查询, 经 IcpQuery 异步请求并把结果交给 ResultListener.
 */
public class IcpQueryManager {
	private IcpQuery mQuery;

	public IcpQueryManager(Context context) {
		mQuery = new IcpQuery(context);
	}

	/**
	 * 请求体只带 field 和 keyword (ParseData.createJson), subField, pageNo, pageSize 不发送.
	 */
	public void query(String field, String subField, int pageNo, int pageSize, String keyword,
			final ResultListener listener) {
		// The listener is final so the anonymous callback can capture it. It must not be null,
		// because the callback calls it without a check.
		mQuery.queryAsync(field, keyword, new IcpQuery.IQueryRespone() {
			@Override
			public void handleRespone(int result, ArrayList<IcpBeiAnInfo> icpList) {
				listener.onResult(result, icpList);
			}
		});
	}
}
