/*
 * Declares callbacks for a view's show, hide and destroy transitions.
 */
package com.meituan.msi.view;

public interface ViewLifecycle {
    void onDestroy();

    void onHide();

    void onShow();
}
