/*
 * Contract for one menu entry: its view, visibility, content refresh and lifecycle callbacks.
 */
package com.meituan.qcs.client.android.ui.menu;

import android.view.View;

public interface MenuElement {
    void hide();

    void onDestroy();

    void onPause();

    void onResume();

    void onVisibleChanged(boolean visible);

    void refresh();

    void show();

    View getView();
}
