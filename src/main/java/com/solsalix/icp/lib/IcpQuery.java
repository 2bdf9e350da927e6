/*
 * Runs a registration lookup off the calling thread and delivers the outcome back through a
 * Handler. queryAsync builds the JSON request with ParseData.createJson, then starts a new thread
 * to run QueryDataRunnable. That runnable posts and parses through ParseData.doParseJson and packs
 * the result code and list into a Message. QueryHandler unpacks the message and calls the listener
 * carried in msg.obj.
 */
package com.solsalix.icp.lib;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solsalix.icp.newlib.SystemUtil;
import com.solsalix.icpbean.IcpBeiAnInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class IcpQuery {

	private QueryHandler mHandler;
	private ParseData mParseData;
	/**
	 * The Context is held weakly so that a pending IcpQuery does not keep it alive.
	 */
	private WeakReference<Context> mContextWeakRef;

	public IcpQuery(Context context) {
		mParseData = new ParseData();
		mContextWeakRef = new WeakReference<Context>(context);
		// The no-argument Handler binds to the Looper of the thread constructing IcpQuery, so the
		// listener runs on that thread, and construction needs a thread that has a Looper.
		mHandler = new QueryHandler();
	}

	/**
	 * 异步执行查询
	 * 
	 * @param keyType
	 *            查询的类型
	 * @param keyword
	 *            查询的关键字
	 * @param listener
	 *            查询结果的反馈
	 */
	public void queryAsync(String keyType, String keyword, IQueryRespone listener) {
		Context context = mContextWeakRef.get();
		// When the Context has been collected, nothing is sent and the listener is never called.
		if (context != null) {
			String imei = SystemUtil.getImei(context);
			String version = SystemUtil.getVersion(context);
			String channel=SystemUtil.getChannel();
			String parm = mParseData.createJson(keyType, keyword, version, imei, channel);
			QueryDataRunnable runnable = new QueryDataRunnable(parm, listener);
			Thread thrd = new Thread(runnable);
			thrd.start();
		}
	}

	private static class QueryHandler extends Handler {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: { // 处理数据
				IQueryRespone listener = (IQueryRespone) msg.obj;
				if (listener != null) {
					Bundle bundle = msg.getData();
					int rcode = bundle.getInt("rcode");
					ArrayList<IcpBeiAnInfo> icpList = bundle.getParcelableArrayList("icpList");
					listener.handleRespone(rcode, icpList);
				}
				break;
			}

			default:
				super.handleMessage(msg);
				break;
			}
		};
	}

	private class QueryDataRunnable implements Runnable {

		private String param;
		private IQueryRespone listener;

		public QueryDataRunnable(String parm, IQueryRespone listener) {
			this.param = parm;
			this.listener = listener;
		}

		public void run() {
			// Stays -1, RESULT_ErrorUnknown, when doParseJson throws, for instance on a malformed
			// response. icpList is non-null only when the server returned result 0.
			int result = -1;
			ArrayList<IcpBeiAnInfo> icpList = null;
			try {
				ParseResult parseResult = mParseData.doParseJson(param);
				if(parseResult!=null){
					result = parseResult.getResultCode();
					icpList = parseResult.getIcpList();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			Message message = new Message();
			Bundle data = new Bundle();
			data.putInt("rcode", result);
			data.putParcelableArrayList("icpList", icpList);
			message.setData(data);
			message.obj = listener;
			// what 1 is the only case QueryHandler handles; other values go to Handler's default
			// handling.
			message.what = 1;
			mHandler.sendMessage(message);
		}
	}
	
	/**
	 * 回复接口
	 *
	 */
	public interface IQueryRespone {
		/**
		 * 处理查询的结果
		 * 
		 * @param result
		 *            查询的结果, 详见 {@link ParseResult }
		 * @param icpList
		 *            当查询结果正确时，有效《成功查询的具体信息》
		 */
		public void handleRespone(int result, ArrayList<IcpBeiAnInfo> icpList);
	}
	
}
