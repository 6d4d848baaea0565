/*
 * Lazily creates one shared instance that wraps a single-thread executor, so tasks passed to
 * execute or submit run one at a time in the order they are queued.
 */
package com.galtario.managedevice.ble;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThreadManage {
    private static volatile ThreadManage mThreadPool = null;
    private ExecutorService mExecutorService = null;

    public static ThreadManage getInstance() {
        if (mThreadPool == null){
            synchronized (ThreadManage.class){
                if (mThreadPool == null){
                    mThreadPool = new ThreadManage();
                }
            }
        }

        return mThreadPool;
    }

    private ThreadManage(){
        mExecutorService = getExecutors();
    }

    private ExecutorService getExecutors() {
        if (mExecutorService == null) mExecutorService = Executors.newSingleThreadExecutor();
        return mExecutorService;
    }

    public void execute(Runnable runnable){
        mExecutorService.execute(runnable);
    }

    public Future submit(Runnable runnable) {
        return mExecutorService.submit(runnable);
    }

    /**
     * shutdownNow interrupts the running task and drops queued ones. The singleton keeps this
     * executor, so later execute or submit calls are rejected.
     */
    public void shutdown(){
        mExecutorService.shutdownNow();
    }
}
