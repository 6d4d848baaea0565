// Stand-in for the content platform SDK (outside SDK, served by no registry): background start-up tasks: loads the catalogue ahead of the first query.
package com.jaltalor.platform.utils.task;

import com.jaltalor.platform.core.ContentStore;

public class TaskLauncher {
    public static void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ContentStore.get();
            }
        }, "jaltalor-preload").start();
    }
}
