package com.sankuai.waimai.mach;

import com.sankuai.waimai.mach.node.MachNode;

/**
 * A {@link RenderListener} that does nothing on every callback, so a listener overrides only the
 * ones it needs.
 */
public abstract class SimpleRenderListener implements RenderListener {

    @Override
    public void onReady() {
    }

    @Override
    public void onRenderFinish() {
    }

    @Override
    public void onRenderError(int errorCode, Throwable throwable) {
    }

    @Override
    public void onProgress(int pro) {
    }

    @Override
    public void onException(Throwable t) {
    }

    @Override
    public void onViewAttached(MachNode node) {
    }

    @Override
    public void onJsEvent(String eventType, String data) {
    }
}
