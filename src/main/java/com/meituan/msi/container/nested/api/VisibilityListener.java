/*
 * Notified when the container's visibility or height changes.
 */
package com.meituan.msi.container.nested.api;

public interface VisibilityListener {
    void onVisibilityChanged(boolean isVisible);

    void onHeightChanged(int newHeight);
}
