/*
 * Sends a TYPE_INSTALL request carrying "imsi" and "mobile" on the base JSON and returns the
 * "result" code from the reply.
 */
package com.solsalix.amsuite.net;

import android.content.Context;

import org.json.JSONObject;

public class UserInstallRequest extends BaseRequest {

	public UserInstallRequest(Context context) {
		super(context);
	}

    public int resquestType = HttpOperation.RequestType.TYPE_INSTALL;
    public int resultCode = -1 ;
    
    public int toUserRequest(){
    	JSONObject jo = getJsonObject();
    	// Both values are fixed empty strings, so the keys are present in the body but carry no
    	// data.
    	String imsi="";
        String mobile = "";
        try {
			jo.put("imsi", imsi);
			jo.put("mobile", mobile);
		} catch (Exception e) {
			 e.printStackTrace();
		}
    	 HttpOperation httpOper=new HttpOperation();
    	 String params = jo.toString();
    	 String result = httpOper.getDatabyNet(HttpOperation.RequestType.TYPE_INSTALL, params);	 
    	 return parseResult(result);
     }
    
    /**
     * An empty or unparsable reply leaves resultCode at its previous value, which is -1 on a fresh
     * instance.
     */
    private int parseResult(String result){
   	 if(result != null && result.length() > 0){
   		 try {
				JSONObject jo = new JSONObject(result);
				resultCode = jo.getInt("result");
			 } catch (Exception e) {
				e.printStackTrace();
			}
   	 }
   	 return resultCode;
    }
}
