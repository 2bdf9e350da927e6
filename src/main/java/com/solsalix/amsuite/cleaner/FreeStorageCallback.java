package com.solsalix.amsuite.cleaner;

import android.os.Bundle;
import android.os.Message;

final class FreeStorageCallback extends android.a.a.b
{
  private CleanListener listener;
  private CacheCleaner cacheCleaner;
  private long cacheSize;

  public FreeStorageCallback(CacheCleaner paramCacheCleaner, long paramLong, CleanListener paramListener)
  {
    this.listener = paramListener;
    this.cacheSize = paramLong;
    this.cacheCleaner = paramCacheCleaner;
  }

  @Override
  public final void a()
  {
    Message localMessage = new Message();
    Bundle localBundle = new Bundle();
    localBundle.putLong("cachesize", this.cacheSize);
    localMessage.setData(localBundle);
    localMessage.obj = this.listener;
    localMessage.what = 1;
    this.cacheCleaner.handler.sendMessage(localMessage);
  }
}
