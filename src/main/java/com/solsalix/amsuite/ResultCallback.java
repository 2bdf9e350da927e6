/*
 * Callback pair for signalling when a load begins and when it ends.
 */
package com.solsalix.amsuite;

public interface ResultCallback
{
  void onLoadEnd();

  void onLoadStart();
}
