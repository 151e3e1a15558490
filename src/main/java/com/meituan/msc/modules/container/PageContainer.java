package com.meituan.msc.modules.container;

/**
 * A container of the app's pages on the engine's container stack.
 */
public interface PageContainer {
    /**
     * Draws the container's page again.
     */
    void refresh();
}
