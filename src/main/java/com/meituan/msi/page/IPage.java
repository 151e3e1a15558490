package com.meituan.msi.page;

import android.view.View;

/**
 * A page of a container: the views that msi's APIs put on it (by view id), its path and its
 * container.
 */
public interface IPage {
    /** A page without a keyboard of its own answers null. */
    default KeyboardProvider getKeyboardProvider() {
        return null;
    }

    View getView(int viewId, ViewCallback callback);

    View createView(int viewId, String type, PageViewListener listener);

    void insertView(int viewId, View view, ViewCallback callback);

    void updateView(int viewId, View view, ViewCallback callback);

    String getPagePath();

    PageContainer getPageContainer();

    PageViewGroup getViewGroup();

    /** Told about a view that an API put on the page. */
    interface ViewCallback {
    }

    /** Told about a view bound to the page. */
    interface BindCallback {
    }
}
