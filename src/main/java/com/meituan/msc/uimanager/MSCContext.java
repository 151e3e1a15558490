package com.meituan.msc.uimanager;

import android.content.Context;

import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.queue.ReactQueueConfiguration;

/**
 * The context that a page's views are created with: the host's (themed) context, reporting to the
 * runtime of the page's {@link ReactApplicationContext}.
 */
public class MSCContext extends ReactContext {

    public final ReactApplicationContext reactApplicationContext;

    public MSCContext(ReactApplicationContext reactApplicationContext, Context base) {
        super(base, reactApplicationContext.getRuntimeDelegate());
        this.reactApplicationContext = reactApplicationContext;
    }

    /**
     * A context whose JS and native-modules work runs on the given queues.
     */
    public MSCContext(ReactApplicationContext reactApplicationContext, ReactQueueConfiguration queueConfig, Context base) {
        this(reactApplicationContext, base);
        initializeMessageQueueThreads(queueConfig);
    }
}
