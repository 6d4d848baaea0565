/*
 * Groups three executors: a cached pool, a fixed pool of THREAD_COUNT threads and the Android main
 * thread. The shared instance is built on first request, and the open primary constructor takes
 * other executors instead.
 */
package com.galtario.managedevice.utils

import android.os.Handler
import android.os.Looper

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * [应用的线程池]
 */
open class AppExecutors constructor(
        private val asyncIO: Executor,
        private val backgroundIO: Executor,
        private val mainThread: Executor
) {
    constructor() : this(
            Executors.newCachedThreadPool(),
            Executors.newFixedThreadPool(THREAD_COUNT),
            MainThreadExecutor()
    )

    fun asyncIO(): Executor = asyncIO

    fun backgroundIO(): Executor = backgroundIO

    fun mainThread(): Executor = mainThread

    companion object {
        const val THREAD_COUNT = 3

        @Volatile
        private var instance: AppExecutors? = null

        fun getInstance(): AppExecutors {
            if (instance == null) {
                // The second check inside the lock stops two threads that passed the first one
                // from each building an instance.
                synchronized(AppExecutors::class) {
                    if (instance == null) {
                        instance = AppExecutors()
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * 主线程
     */
    private class MainThreadExecutor : Executor {
        private val mainThreadHandler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable) {
            // Posting queues the command on the main looper, so it runs later even when called on
            // the main thread.
            mainThreadHandler.post(command)
        }
    }
}
