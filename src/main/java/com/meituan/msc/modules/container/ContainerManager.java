package com.meituan.msc.modules.container;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The engine's containers, the one on top last.
 */
public class ContainerManager {
    public final List<PageContainer> containers = new CopyOnWriteArrayList<>();

    /**
     * The container on top; null while the engine has none.
     */
    public PageContainer getTopContainer() {
        int size = containers.size();
        return size > 0 ? containers.get(size - 1) : null;
    }
}
