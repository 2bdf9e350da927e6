/*
 * Carries only a message, handed to ObtainCatoryException; it adds no fields or behaviour.
 */
package com.solsalix.amsuite.error;

import com.solsalix.amsuite.exception.ObtainCatoryException;

/**
 * 商店分类解析失败
 */
public class ResolveException extends ObtainCatoryException {

	public ResolveException(String message) {
		super(message);
	}
}
