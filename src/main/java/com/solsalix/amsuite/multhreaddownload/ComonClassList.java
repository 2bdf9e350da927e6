/*
 * Holds a lazily created, process-wide RequestData singleton, built with double-checked locking on
 * a volatile field. It answers whether an appid has a download record by reloading every app id
 * from a fresh SqlService on each call. The Context from the first getNewInstance call is kept;
 * later contexts are ignored.
 */
package com.solsalix.amsuite.multhreaddownload;

import android.content.Context;

import java.util.List;

public class ComonClassList {
	
	public static class RequestData{
		
		private static volatile RequestData instance = null;
		private Context mContext;
		
		private SqlService sqlService;
		private List<String> listAppId;
		
		
		private RequestData(Context ctx){
			mContext = ctx;
		}
		
		public static RequestData getNewInstance(Context ctx){
			if(instance == null){
				synchronized(RequestData.class){
					if(instance == null){
						instance = new RequestData(ctx);
					}
				}
			}
			return instance;
		}
		
		/**
		 * Get whether appid in the database
		 * @param appId
		 * @return
		 * <br>true<br> in database
		 * <br>false<br> not in the database<br>
		 */
		public boolean isAppIdInSQl(String appId){
			
			sqlService=new SqlService(mContext);
			listAppId=sqlService.getDownloadAppId();
			return listAppId.contains(appId);
		}
		
	}

}
