package com.solsalix.amsuite.cleaner;

/**
 * 清理进度通知接口
 * 
 * 
 */
public abstract interface CleanListener
{
 /**
  * 状态通知
  * @param mode  状态
  * @param oldAvail  先前的可用内存
  * @param newAvail  现在的可用内存或缓存大小
  */
  public abstract void onStatus(int mode, long oldAvail, long newAvail);
  
  /**
   * 进度通知
   * @param p  进度值
   */
  public abstract void onProgress(int p);
  
  /**
   * 完成通知
   */
  public abstract void onComplete();
}
