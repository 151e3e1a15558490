package com.meituan.msc.uimanager;

/**
 * A manager of views with children: whether it lays the children out itself rather than leaving
 * it to the shadow nodes' layout.
 */
public interface RenderPageConfigQuaternary {
    boolean needsCustomLayoutForChildren();
}
