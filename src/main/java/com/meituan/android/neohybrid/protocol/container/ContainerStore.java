/*
 * Key-value store that a container exposes for arbitrary objects, with removal by key and a full
 * clear.
 */
package com.meituan.android.neohybrid.protocol.container;

public interface ContainerStore {
    public void put(String key, Object data);

    public void remove(String key);

    public Object get(String key);

    public void clear();
}
