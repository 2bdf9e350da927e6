/*
 * Checked exception carrying just a message passed to Exception.
 */
package com.solsalix.amsuite.exception;

/**
 * 获取商店分类失败
 *
 */
public class ObtainCatoryException extends Exception {

    public ObtainCatoryException(String message){
        super(message);
    }
}
