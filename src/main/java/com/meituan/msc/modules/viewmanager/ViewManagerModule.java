/*
 * Keeps one queue configuration per spec, created on the first request and reused afterwards, so
 * every caller asking with the same spec shares the same queues.
 */
package com.meituan.msc.modules.viewmanager;

import com.meituan.msc.jse.bridge.queue.QueueThreadExceptionHandler;
import com.meituan.msc.jse.bridge.queue.ReactQueueConfiguration;
import com.meituan.msc.jse.bridge.queue.ReactQueueConfigurationImpl;
import com.meituan.msc.jse.bridge.queue.ReactQueueConfigurationSpec;
import com.meituan.msc.modules.reporter.ReporterLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * The engine's module that keeps the queues of its renderers: one configuration for each spec,
 * made when first asked for.
 */
public class ViewManagerModule {
    public static final String TAG = "ViewManagerModule";

    public final Map<ReactQueueConfigurationSpec, ReactQueueConfiguration> queueConfigurations = new HashMap<>();

    /**
     * Synchronized so that two threads asking for a new spec at once cannot each create a
     * configuration; the lookup and the put happen under one lock.
     */
    public synchronized ReactQueueConfiguration getQueueConfiguration(ReactQueueConfigurationSpec spec) {
        ReactQueueConfiguration configuration = queueConfigurations.get(spec);
        if (configuration == null) {
            // Exceptions from queued tasks are only logged under TAG by this handler.
            configuration = ReactQueueConfigurationImpl.create(spec, new QueueThreadExceptionHandler() {
                @Override
                public void handleException(Exception e) {
                    ReporterLogger.error(TAG, e, "queue task failed");
                }
            });
            queueConfigurations.put(spec, configuration);
        }
        return configuration;
    }
}
