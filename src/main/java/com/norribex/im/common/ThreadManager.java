/*
 * Gives the process one shared thread pool for background work; getInstance creates it lazily
 * under double-checked locking, and runOnWorkThread hands each Runnable to that pool.
 */
package com.norribex.im.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background work (database reads and writes) off the main thread.
 */
public class ThreadManager {
    /**
     * volatile makes the unlocked null check see a fully built instance.
     */
    private static volatile ThreadManager instance;

    /**
     * A cached pool starts threads on demand and reuses idle ones, so submitted work is not queued
     * behind a fixed thread count.
     */
    private final ExecutorService workExecutor = Executors.newCachedThreadPool();

    private ThreadManager() {
    }

    public static ThreadManager getInstance() {
        if (instance == null) {
            synchronized (ThreadManager.class) {
                if (instance == null) {
                    instance = new ThreadManager();
                }
            }
        }
        return instance;
    }

    public void runOnWorkThread(Runnable runnable) {
        workExecutor.execute(runnable);
    }
}
