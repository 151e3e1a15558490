/*
 * Callback that SceneObserverHub calls on each registered observer.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.icon;

/**
 * Observer
 */
public interface Updatable {
    void update();
}
