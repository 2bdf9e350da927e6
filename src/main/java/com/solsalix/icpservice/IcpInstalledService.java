/*
 * Runs IcpChecker.check only when A.e(context) holds and a date saved in IcpPreferences allows it.
 * The date is kept as a yyyy-MM-dd string. When no date is stored, or when b.a gives a positive
 * result for today's date against the stored one, the check runs. Only a true result writes
 * today's date back, so a failed check runs again on the next intent.
 */
package com.solsalix.icpservice;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.A;
import android.support.v4.app.b;

import com.solsalix.icp.query.IcpChecker;
import com.solsalix.settings.IcpPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

public class IcpInstalledService extends IntentService {
private Context context;
private IcpPreferences settings;
	
	public IcpInstalledService() {
		super("IcpInstalledService");
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		settings = IcpPreferences.getInstance(context);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		try{
			if(A.e(context)){
			SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
			String ltime = settings.getIlt();
			boolean boolLtime = false;
			// A missing or empty stored date, as before the first successful check, always lets
			// the check run.
			if(ltime == null || ltime.length() <= 0)
				boolLtime = true;
			else{
				Date ldate = b.a(fmt, ltime);
				boolLtime =  b.a(b.a(fmt), ldate) > 0 ? true : false;
			}
			
			if(boolLtime){
				IcpChecker checker = new IcpChecker();
				boolean re = checker.check(context);
				if(re){
					String sldate = fmt.format(b.a(fmt));
					settings.setIlt(sldate);		
				}
			 }
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
}
