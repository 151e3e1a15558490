package com.meituan.msc.modules.service;

import com.meituan.msc.jse.bridge.queue.ReactQueueConfigurationSpec;

/**
 * The executor of the service's script: the queues its runtime's work goes to.
 */
public class JsExecutor {
    private final ReactQueueConfigurationSpec queueConfigurationSpec;

    public JsExecutor(ReactQueueConfigurationSpec queueConfigurationSpec) {
        this.queueConfigurationSpec = queueConfigurationSpec;
    }

    public ReactQueueConfigurationSpec getQueueConfigurationSpec() {
        return queueConfigurationSpec;
    }

    /**
     * Called as a renderer attaches, to have the script engine ready ahead of its first page. The
     * engine is a native library that is not in this build, so there is nothing to load.
     */
    public static void preload() {
    }
}
