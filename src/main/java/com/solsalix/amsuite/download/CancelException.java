/*
 * Checked exception that only passes its message to Exception.
 */
package com.solsalix.amsuite.download;

// 取消异常
public class CancelException extends Exception {
	public CancelException(String msg){
		super(msg);
	}
}
