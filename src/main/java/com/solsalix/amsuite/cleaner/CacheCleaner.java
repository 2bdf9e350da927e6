/*
 * Coordinates a cleanup run. startCleanup and startProgressAnimation each start a new thread, and
 * both threads report through the shared CleanHandler, whose messages reach a CleanListener.
 * Memory figures come from /proc/meminfo and ActivityManager. Package cache sizes and storage
 * freeing use PackageManager methods looked up by reflection. pendingPackages and
 * packageSizeCallback are shared between the cleanup thread and the size callback, which counts
 * replies against pendingPackages and calls freeStorage when the last reply arrives. The context
 * is held weakly, so methods that need it do nothing, or return -1, once it has been collected.
 */
package com.solsalix.amsuite.cleaner;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;

import com.solsalix.amsuite.config.AppManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 清理类
 * @category application
 *
 */
public final class CacheCleaner {

    /** 
     * 上下文引用
     */
    WeakReference contextRef;
    
    /**
     * 清理时需要接收缓存大小的包数
     */
    int pendingPackages = 0;
    
    /**
     * 获取包大小的回调函数
     */
    PackageSizeCallback packageSizeCallback;

    /**
     * 消息句柄
     */
    CleanHandler handler;
    

    /**
     * 构造函数
     * @param c
     */
    public CacheCleaner(Context c)
    {
        // Held weakly so a running cleanup thread does not keep the context reachable; the handler
        // binds to the Looper of the thread that constructs this object.
        contextRef = new WeakReference(c);
        handler = new CleanHandler();
        settings = AppManager.getInstance(c);
    }

    /**
     * 通过反射查询指定包的大小，结果由回调返回
     * @param pm
     * @param packageName
     * @param listener
     * @return  反射调用失败时返回 true，否则返回 false
     */
    final boolean queryPackageSize(PackageManager pm, String packageName, CleanListener listener)
    {
        // A null package name is skipped and reported as false. The first query creates one
        // PackageSizeCallback, and every later query reuses it even when a different listener is
        // passed, so all replies accumulate in one place.
        if (packageName != null) {
            try {
                Method method = pm.getClass().getDeclaredMethod("getPackageSizeInfo", String.class, android.a.a.c.class);
                if (packageSizeCallback == null) {
                    packageSizeCallback = new PackageSizeCallback(this, listener);
                }
                method.invoke(pm, packageName, packageSizeCallback);
            }catch (Exception e) {
                e.printStackTrace();
                // true tells CleanTask that sizes cannot be queried, so it reports a cache size of
                // 0 itself.
                return true;
            }
        }
        return false;
    }

    /**
     * 获取系统总内存
     * @return   系统内存大小
     */
    public static long getTotalMemory()
    {
        final String memFile = "/proc/meminfo";
        String linedata;

        long total_memory = 0;

        try {

            FileReader fr  = new FileReader(memFile);

            BufferedReader reader = new BufferedReader(fr, 8192);
            // Only the first line is read. Its second whitespace-separated field is the total in
            // kilobytes, which is shifted left by 10 to give bytes; for example, 2048 becomes
            // 2,097,152.
            linedata = reader.readLine();
            String[] arrayOfString = linedata.split("\\s+");

            total_memory = (long) Integer.valueOf(arrayOfString[1]).intValue() << 10;
            reader.close();
        }catch (IOException e) {

        }
        // Stays 0 when the file cannot be read.
        return total_memory;

    }

    /**
     *  获取系统可使用内存
     * @return  内存大小
     */
    public final long getAvailMemory()
    {
        Context c = (Context)this.contextRef.get();
        if (c == null)
        {
            // -1 signals that the context has been collected.
            return -1L;
        }
        ActivityManager am = (ActivityManager)c.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem;
    }
    
    /**
     * 请求系统释放约等于整个数据分区大小的存储空间，以清除应用缓存，完成后上报缓存大小
     * @param cachesize  完成时上报的缓存大小
     * @param listener
     */
    public final void freeStorage(long cachesize, CleanListener listener)
    {
        Context c = (Context)this.contextRef.get();
        if (c != null)
        {
            PackageManager pm = c.getPackageManager();
            try
            {
                Method method = pm.getClass().getMethod("freeStorageAndNotify", new Class[] { Long.TYPE, android.a.a.a.class });

                // Requests the data partition's block count times block size, minus one byte. For
                // example, 1,000,000 blocks of 4096 bytes asks for 4,095,999,999 bytes. The
                // cachesize argument is what FreeStorageCallback reports later, not this amount.
                File path = Environment.getDataDirectory();
                long memory;
                if (path == null)
                {
                    memory = 0L;
                } else {
                    StatFs stats = new StatFs(path.getPath());
                    long blockSize = stats.getBlockSize();
                    long totalBlocks = stats.getBlockCount();
                    memory = totalBlocks * blockSize;
                }
                method.invoke(pm, memory - 1L, new FreeStorageCallback(this, cachesize, listener));
            }
            catch (NoSuchMethodException e)
            {
                // Reflection failures are only logged, and no FreeStorageCallback is registered in
                // that case.
                e.printStackTrace();
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
            catch (InvocationTargetException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开始清理进度动画
     * @param listener
     */
    public final void startProgressAnimation(CleanListener listener)
    {
        // Runs on its own thread; the listener receives completion and progress through handler
        // messages 5 and 4.
        ProgressTask pt = new ProgressTask(this, listener);
        Thread mainThread = new Thread(pt);
        mainThread.start();
    }

    /**
     * 开始清理任务
     * @param listener
     * @param cleanType
     */
    public final void startCleanup(CleanListener listener, int cleanType)
    {
        // Each call starts an independent CleanTask thread that shares pendingPackages and the
        // size callback with any other run.
        CleanTask ct = new CleanTask(this, listener, cleanType);
        Thread newTask = new Thread(ct);
        newTask.start();
    }

    /**
     * 设置
     */
    AppManager settings;
}
