/*
 * Checked exception holding only a message, with no cause or fields.
 */
package com.solsalix.amsuite.exception;

/**
 *如果获取商店应用分类失败,throw这个异常
 *
 */
 public class ObtainAppCatoryException extends Exception {


        public ObtainAppCatoryException(String message){
            super(message);
        }
    }
