/*
 * Implements ThreadFactory, so it can be passed wherever an executor or pool expects a thread
 * factory.
 */
package com.branovik.base.thread;

import java.util.concurrent.ThreadFactory;

/**
 * 异步线程池工厂类
 */
public class AsyncThreadFactory implements ThreadFactory {

    public AsyncThreadFactory(String asyncThreadFactory) {
        super();
    }

    /**
     * Executors call this whenever they need a new thread to run a submitted task.
     */
    @Override
    public Thread newThread(Runnable r) {
        return null;
    }

}
