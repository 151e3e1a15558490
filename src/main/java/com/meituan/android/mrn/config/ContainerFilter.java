/*
 * Maps a bundle name to an int code and decides whether a container request for a component should
 * be intercepted.
 */
package com.meituan.android.mrn.config;

import com.meituan.android.mrn.container.ComponentInfo;

public interface ContainerFilter {
    int mapCode(String bundle);

    boolean shouldIntercept(ComponentInfo componentInfo, ContainerRequest containerRequest);
}
