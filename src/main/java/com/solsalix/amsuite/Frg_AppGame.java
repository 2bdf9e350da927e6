/*
 * Declares an empty class with no fields or methods.
 */
package com.solsalix.amsuite;

public class Frg_AppGame  {

}
