/*
 * Lazily creates one singleton that owns a cached thread pool; execute and submit both hand work
 * to that pool, and shutdown stops it.
 */
package com.galtario.base.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 创建线程池，并管理线程的开启与关闭
 */

public class ThreadManage {
    /**
     * volatile lets the double-checked locking below publish a fully built instance to other
     * threads.
     */
    private static volatile ThreadManage mInstance;
    private ExecutorService mExecutorService;

    public static ThreadManage getInstance() {
        if (mInstance == null) {
            //双重锁机制进行管理
            synchronized (ThreadManage.class) {
                if (mInstance == null) {
                    mInstance = new ThreadManage();
                }
            }
        }
        return mInstance;
    }

    private ThreadManage() {
        getExecutors();
    }

    private ExecutorService getExecutors() {
        if (mExecutorService == null) {
            // newCachedThreadPool 创建一个可缓存线程池，
            // 可灵活回收空闲线程，若无可回收，则新建线程
            mExecutorService = Executors.newCachedThreadPool();
        }
        return mExecutorService;
    }

    /**
     * 工具类触发子线程
     * @param runnable 需要执行的线程
     */
    public void execute(Runnable runnable) {
        mExecutorService.execute(runnable);
    }

    /**
     * 提交任务到线程池
     * @param runnable 需要执行的线程
     * @return 该任务的Future
     */
    public Future submit(Runnable runnable) {
       // The Future of a Runnable yields null from get on success, and an exception thrown by the
       // task is kept in the Future.
       return mExecutorService.submit(runnable);
    }

    /**
     * 关闭线程池
     */
    public void shutdown() {
      // Running tasks are interrupted and queued ones are dropped. The pool is never recreated, so
      // later execute or submit calls are rejected.
      mExecutorService.shutdownNow();
    }

}
