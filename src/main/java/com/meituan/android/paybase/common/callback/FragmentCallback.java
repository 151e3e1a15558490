package com.meituan.android.paybase.common.callback;

/**
 * What a pay fragment tells its screen: whether it took the back key, and whether its view is
 * gone (missing, or hidden while a request runs).
 */
public interface FragmentCallback {

    boolean onBackPressed();

    boolean isViewGone();
}
