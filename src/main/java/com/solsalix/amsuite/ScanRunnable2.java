package com.solsalix.amsuite;

import java.io.File;

/**
 * Ignores its constructor arguments; prepare() and run() have empty bodies.
 */
final class ScanRunnable2 implements Runnable{

	public ScanRunnable2(Mgr_Res_ScanResultActivity activity,String noPath,File out){
	}
	
	public void prepare(){
	}
	
	@Override
	public void run() {
	}
	
}
