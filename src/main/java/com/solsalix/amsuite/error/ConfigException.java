/*
 * Carries only a message, handed to ObtainAppCatoryException; it adds no fields or behaviour.
 */
package com.solsalix.amsuite.error;

import com.solsalix.amsuite.exception.ObtainAppCatoryException;

/**
 * 本地应用分类配置失败
 */
public class ConfigException extends ObtainAppCatoryException {

	public ConfigException(String message) {
		super(message);
	}
}
