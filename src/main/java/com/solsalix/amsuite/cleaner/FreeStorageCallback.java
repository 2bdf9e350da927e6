/*
 * Callback passed to freeStorageAndNotify by CacheCleaner.freeStorage. When its a() runs, it posts
 * message 1 with the cache size captured at construction; CleanHandler forwards that to the
 * listener and follows it with the end status.
 */
package com.solsalix.amsuite.cleaner;

import android.os.Bundle;
import android.os.Message;

final class FreeStorageCallback extends android.a.a.b
{
  private CleanListener listener;
  private CacheCleaner cacheCleaner;
  private long cacheSize;

  public FreeStorageCallback(CacheCleaner cacheCleaner, long cacheSize, CleanListener listener)
  {
    this.listener = listener;
    this.cacheSize = cacheSize;
    this.cacheCleaner = cacheCleaner;
  }

  @Override
  public final void a()
  {
    Message msg = new Message();
    Bundle bundle = new Bundle();
    bundle.putLong("cachesize", this.cacheSize);
    msg.setData(bundle);
    msg.obj = this.listener;
    msg.what = 1;
    this.cacheCleaner.handler.sendMessage(msg);
  }
}
