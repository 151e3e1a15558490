package com.sankuai.titans.protocol.lifecycle;

import com.sankuai.titans.protocol.context.ITitansContainerContext;

/**
 * A container lifecycle that does nothing; plugins override the events they need.
 */
public class ContainerLifeCycleAdapter implements IContainerLifeCycle {

    @Override
    public void onContainerCreated(ITitansContainerContext containerContext) {
    }

    @Override
    public void onContainerDestroy(ITitansContainerContext containerContext) {
    }
}
