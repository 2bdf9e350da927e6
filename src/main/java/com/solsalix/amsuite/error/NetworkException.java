/*
 * Checked exception that carries only a message and adds no behaviour of its own.
 */
package com.solsalix.amsuite.error;

/**
 * 网络请求失败
 */
public class NetworkException extends Exception {

	public NetworkException(String message) {
		super(message);
	}
}
