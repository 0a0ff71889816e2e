/*
 * Runs tasks immediately on one shared scheduled pool whose size is twice the processor count.
 */
package com.common.retrofitlibrary.tools;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ThreadPool {

    /**
     * Created when the class is first used; the class offers no way to shut it down.
     */
    private static final ScheduledExecutorService mThreadPool = Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors() * 2);

    private ThreadPool() {
    }

    public static void run(Runnable runnable) {
        mThreadPool.execute(runnable);
    }
}
