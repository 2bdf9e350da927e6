/*
 * Acts as a launcher that picks the next screen and then finishes itself. On first run it opens
 * the guide page without the update flag. After an upgrade it opens the guide page, sets the flag
 * from whether a previous load succeeded, and clears stored update data. Otherwise it opens
 * MainActivity only if a load succeeded.
 */
package com.solsalix.amsuite;

import android.content.Intent;
import android.os.Bundle;

import com.solsalix.amsuite.config.ConfigPreferences;
import com.solsalix.amsuite.data.CupdateData;
import com.solsalix.amsuite.util.SettingUtil;

public class AtSuite extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ConfigPreferences config = ConfigPreferences.getInstance(getApplicationContext());
		Intent intent = null;
		if(config.isRistRun()){
			intent = new Intent(AtSuite.this, com.solsalix.icp.IcpGuidePageActivity.class);
			intent.putExtra(Constant.EXTRA_UPDATE_FLAG, Constant.UPDATE_FLAG_NO);
		}else{
			int vCode = config.getVersionCode();
			int currentVersionCode = SettingUtil.getVersionCode(getApplicationContext());
			// Upgrade check: e.g. stored code 5 and installed code 6 takes this branch, while
			// equal codes skip it.
			if(currentVersionCode > vCode){
				intent = new Intent(AtSuite.this, com.solsalix.icp.IcpGuidePageActivity.class);
				if(config.isLoadSuccess()){
					intent.putExtra(Constant.EXTRA_UPDATE_FLAG, Constant.UPDATE_FLAG_YES);
				}else{
					intent.putExtra(Constant.EXTRA_UPDATE_FLAG, Constant.UPDATE_FLAG_NO);
				}
				CupdateData cdata = new CupdateData();
				cdata.clearAllData(getApplicationContext());
			}else{
				if(config.isLoadSuccess()){
					intent = new Intent(AtSuite.this, MainActivity.class);
				}else{
					intent = new Intent(AtSuite.this, com.solsalix.icp.IcpGuidePageActivity.class);
					intent.putExtra(Constant.EXTRA_UPDATE_FLAG, Constant.UPDATE_FLAG_NO);
				}
			}
		}
		startActivity(intent);
		// Finished right away so Back from the next screen does not return to this launcher.
		this.finish();
	}
}
