/*
 * Mirrors the Activity lifecycle callbacks, including state saving and window focus, so a page can
 * receive them.
 */
package com.meituan.msc.modules.container;

import android.os.Bundle;

public interface PageLifecycle {
    void onResume();

    void onPause();

    void onStart();

    void onStop();

    void onCreate(Bundle savedInstanceState);

    void onDestroy();

    void onSaveInstanceState(Bundle outState);

    void onWindowFocusChanged(boolean hasFocus);
}
