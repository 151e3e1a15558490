/*
 * Holds a single flag saying whether the container is switched on.
 */
package com.meituan.android.mrn.container;

public class ContainerOptions {

    /**
     * 是否启用 Container
     */
    public boolean enabled;
}
