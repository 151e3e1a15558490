/*
 * One loaded page: its URL and the container context that hosts it.
 */
package com.meituan.android.neohybrid.protocol.context;

public interface PageContext {
    ContainerContext getContainerContext();

    String getUrl();
}
