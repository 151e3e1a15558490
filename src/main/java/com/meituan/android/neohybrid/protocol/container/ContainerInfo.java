package com.meituan.android.neohybrid.protocol.container;

/**
 * The identity of one container instance.
 */
public interface ContainerInfo extends ContainerInfo2 {
}
