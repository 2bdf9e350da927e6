/*
 * Reports user behaviour items to the server. toSendUserAction wraps the given array under "items"
 * in the base JSON and posts it as TYPE_USER_ACTION. It returns the reply's "result" code through
 * parseUserResult.
 */
package com.solsalix.amsuite.net;

import android.content.Context;

import com.solsalix.amsuite.util.AmSuiteLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserActionRequest extends BaseRequest {

	public UserActionRequest(Context context) {
		super(context);
	}
     public int resquestType = HttpOperation.RequestType.TYPE_USER_ACTION;
     public int resultCode = -1 ;
     
     public int toSendUserAction(JSONArray applist){
    	 JSONObject jo = getJsonObject();
    	 try {
			jo.put("items", applist);
		} catch (JSONException e) {
			 e.printStackTrace();
		}
    	 HttpOperation httpOper=new HttpOperation();
    	 String params = jo.toString();
    	 String result = httpOper.getDatabyNet(HttpOperation.RequestType.TYPE_USER_ACTION, params);	 
    	 if(AmSuiteLog.DEBUG){
		    	AmSuiteLog.dubo("userresult====================================="+params);
		    }
    	 return parseUserResult(result);
     }
     
     /**
      * When the reply is empty or has no integer "result", resultCode is left as it was, so a new
      * instance returns -1 and a reused one returns its previous code.
      */
     private int parseUserResult(String result){
    	 if(result != null && result.length() > 0){
    		 try {
				JSONObject data = new JSONObject(result);
				resultCode = data.getInt("result");
				 if(AmSuiteLog.DEBUG){
				    	AmSuiteLog.dubo("usercode====================================="+resultCode);
				    }
			 } catch (Exception e) {
				e.printStackTrace();
			}
    	 }
    	 return resultCode;
     }
     
}
