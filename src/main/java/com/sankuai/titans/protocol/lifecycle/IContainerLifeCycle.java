package com.sankuai.titans.protocol.lifecycle;

import com.sankuai.titans.protocol.context.ITitansContainerContext;

/**
 * Events of a web container (the screen that holds the web view).
 */
public interface IContainerLifeCycle {
    void onContainerCreated(ITitansContainerContext containerContext);

    void onContainerDestroy(ITitansContainerContext containerContext);
}
