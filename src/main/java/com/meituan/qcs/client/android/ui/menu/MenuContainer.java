/*
 * Lifecycle contract for a menu container: setup, pause, resume and teardown.
 */
package com.meituan.qcs.client.android.ui.menu;

public interface MenuContainer {
    void destroy();

    void init();

    void onPause();

    void onResume();
}
