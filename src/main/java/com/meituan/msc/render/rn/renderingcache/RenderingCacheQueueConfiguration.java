/*
 * Supplies the three queue threads for a rendering-cache page. The JS and native-modules getters
 * build a new StubMessageQueueThread on every call. The UI getter creates a main-thread queue that
 * passes its failures to the exception handler given at construction. destroy does nothing, so the
 * threads handed out are not tracked or shut down here.
 */
package com.meituan.msc.render.rn.renderingcache;

import com.meituan.msc.jse.bridge.queue.MessageQueueThread;
import com.meituan.msc.jse.bridge.queue.MessageQueueThreadImpl;
import com.meituan.msc.jse.bridge.queue.MessageQueueThreadSpec;
import com.meituan.msc.jse.bridge.queue.QueueThreadExceptionHandler;
import com.meituan.msc.jse.bridge.queue.ReactQueueConfiguration;

public class RenderingCacheQueueConfiguration implements ReactQueueConfiguration {
    public QueueThreadExceptionHandler exceptionHandler;

    public RenderingCacheQueueConfiguration(QueueThreadExceptionHandler exceptionHandler) {
        this.exceptionHandler = exceptionHandler;
    }

    @Override
    public void destroy() {
    }

    @Override
    public MessageQueueThread getJSQueueThread() {
        return new StubMessageQueueThread();
    }

    @Override
    public MessageQueueThread getNativeModulesQueueThread() {
        return new StubMessageQueueThread();
    }

    @Override
    public MessageQueueThread getUIQueueThread() {
        // Any exception on this UI queue reaches exceptionHandler, which may be null if the
        // constructor was given null.
        return MessageQueueThreadImpl.create(MessageQueueThreadSpec.mainThreadSpec(), exceptionHandler);
    }
}
