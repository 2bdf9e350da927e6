/*
 * Waits two seconds, then computes a memory percentage and adjusts it against the last stored
 * value when a clean happened within the past minute. It saves the result, posts completion (code
 * 5), and then posts progress values counting down from 100 to that figure, one every 10 ms.
 */
package com.solsalix.amsuite.cleaner;

import android.os.Message;

import java.text.NumberFormat;

final class ProgressTask
  implements Runnable
{
  private CacheCleaner cacheCleaner;
  private CleanListener listener;

  public ProgressTask(CacheCleaner cleaner, CleanListener l )
  {
    this.cacheCleaner = cleaner;
    this.listener = l;
  }

  @Override
  public final void run()
  {
	  
    try
    {
      Thread.sleep(2000L);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    
    	long total = CacheCleaner.getTotalMemory();
        long available = cacheCleaner.getAvailMemory();
        // Available memory as a rounded percentage of total; for example, 600 MB free out of 2000
        // MB gives 30.
        double ss = (double) available / total * 100.00D;
        NumberFormat nf = NumberFormat.getIntegerInstance();
        int usage = Integer.valueOf(nf.format(ss));
        long cc = cacheCleaner.settings.getLastCleanTime();
        long ct = System.currentTimeMillis();
        // Within a minute of the last clean, a cleaned state raises the figure when it did not
        // grow (last below 70 gets plus 15, below 100 gets plus 7) and adds 20 when it grew but is
        // under 50. Otherwise the previous figure is reused. Example: last 60 and a new reading of
        // 55 give 75.
        if (ct - cc<=1 * 60*1000) {
        	int last = cacheCleaner.settings.getLastMemoryUsage();
        	if(cacheCleaner.settings.isCleaned()){
	            if (usage <= last) {
	              if (last < 70) {
	                usage = last + 15;
	              }
	              else if (last < 100) {
	                usage = last + 7;
	              }
	            }
	            else if (usage < 50) usage += 20;
        	} else {
        		usage = last;
        	}        
          }
        // Capped at 98 before it is saved.
        if (usage>=100) usage = 98;
        cacheCleaner.settings.setLastMemoryUsage(usage);
        
        Message m = new Message();
        m.obj = this.listener;
        m.what = 5;
        this.cacheCleaner.handler.sendMessage(m);

        // Counts down from 100 to usage inclusive; for example, usage 75 produces 26 progress
        // messages.
        int i = 100; for (; i >= usage; --i) {
          try {
            Thread.sleep(10L);
          }
          catch (InterruptedException e) {
            e.printStackTrace();
          }
          Message msg = new Message();
          msg.arg1 = i;
          msg.obj = this.listener;
          msg.what = 4;
          this.cacheCleaner.handler.sendMessage(msg);
        }
   
  }
}
