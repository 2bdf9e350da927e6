package com.solsalix.icp.query;

import java.util.ArrayList;

/**
 * 备案查询结果回调, 在创建 IcpQueryManager 的线程上调用.
 */
public interface ResultListener {
	/**
	 * @param resultCode 见 {@link com.solsalix.icp.lib.ParseResult}
	 * @param resultList resultCode 为 0 时的 IcpBeiAnInfo 列表
	 */
	void onResult(int resultCode, ArrayList resultList);
}
