/*
 * Hands out the client for a same-layer widget from whatever factory was set last.
 */
package com.meituan.msc.modules.page.embeddedwidget;

import com.meituan.mtwebkit.internal.hyper.SameLayerClient;
import com.meituan.mtwebkit.internal.hyper.SameLayerWidget;

/**
 * Makes the render clients of same-layer widgets through the factory set; none while no factory
 * is set.
 */
public class EmbedClientManager {
    /**
     * Made lazily with double-checked locking; volatile lets other threads see the finished
     * instance.
     */
    public static volatile EmbedClientManager instance;

    public volatile EmbedClientFactory factory;

    public static EmbedClientManager getInstance() {
        if (instance == null) {
            synchronized (EmbedClientManager.class) {
                if (instance == null) {
                    instance = new EmbedClientManager();
                }
            }
        }
        return instance;
    }

    public void setFactory(EmbedClientFactory factory) {
        this.factory = factory;
    }

    public SameLayerClient createClient(SameLayerWidget widget) {
        // The factory is read once into a local, so a concurrent setFactory(null) cannot null it
        // between the check and the call.
        EmbedClientFactory current = factory;
        return current != null ? current.createClient(widget) : null;
    }
}
