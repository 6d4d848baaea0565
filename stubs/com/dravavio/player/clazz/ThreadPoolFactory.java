// Stand-in for the QiWu player SDK's thread pools (com.dravavio.player.clazz): the normal pool
// that runs the progress task.
package com.dravavio.player.clazz;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPoolFactory {

    private static ExecutorService normal;

    private ThreadPoolFactory() {
    }

    public static synchronized ExecutorService getNormalProxy() {
        if (normal == null) {
            normal = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "qiwu-normal");
                t.setDaemon(true);
                return t;
            });
        }
        return normal;
    }
}
