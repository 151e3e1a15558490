/*
 * Operations on a container's visible view: reload, teardown, loading query, error display, sizing
 * in pixels and background color.
 */
package com.meituan.android.neohybrid.protocol.container;

public interface ContainerView {
    public void refresh();

    public void onDestroy();

    public boolean isLoading();

    public void showError(int errorCode, String errorMsg);

    public void setViewSize(int widthPixel, int heightPixel);

    void setBackgroundColor(int color);
}
