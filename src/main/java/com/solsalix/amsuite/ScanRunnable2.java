package com.solsalix.amsuite;

import java.io.File;

/**
 * Ignores its constructor arguments; prepare(), pause() and run() have empty bodies.
 */
final class ScanRunnable2 implements Runnable{

	public ScanRunnable2(Mgr_Res_ScanResultActivity activity,String noPath,File out){
	}
	
	public void prepare(){
	}
	
	public void pause(){
	}
	
	@Override
	public void run() {
	}
	
}
