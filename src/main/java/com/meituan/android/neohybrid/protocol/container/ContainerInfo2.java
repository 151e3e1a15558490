package com.meituan.android.neohybrid.protocol.container;

/**
 * Identifies a container by an ID and a display name.
 */
public interface ContainerInfo2 {
    /**
     * @return 容器的标识ID
     */
    String getId();

    /**
     * @return 容器名称
     */
    String getName();
}
