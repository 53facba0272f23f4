/*
 * Shares one cached thread pool as a TaskExecutor. Its threads are named scheduler-helper and are
 * daemon threads, so they do not hold the JVM open.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务的共用线程池（供 Schedulers.from 使用）。
 */
public class SchedulerHelper {
    private static final ExecutorService pool = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "scheduler-helper");
        thread.setDaemon(true);
        return thread;
    });
    private static final TaskExecutor executor = pool::execute;

    public static TaskExecutor getExecutor() {
        return executor;
    }
}
