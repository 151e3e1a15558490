/*
 * Declares the navigation operations a page host supports: going back, pushing, opening,
 * relaunching, redirecting and switching tabs. Each takes a caller-supplied timestamp and may fail
 * with ApiException2.
 */
package com.meituan.msc.modules.page;

import android.support.annotation.NonNull;

import com.meituan.msc.modules.api.ApiException2;
import com.meituan.msc.modules.api.msi.navigation.NavigationOptions;

public interface PageNavigator {
    void navigateBack(int delta, boolean animated, long timestamp) throws ApiException2;

    void navigateTo(String url, long timestamp, @NonNull NavigationOptions options) throws ApiException2;

    void openPage(String url, long timestamp, @NonNull NavigationOptions options) throws ApiException2;

    void reLaunch(String url, long timestamp, @NonNull NavigationOptions options) throws ApiException2;

    void redirectTo(String url, long timestamp) throws ApiException2;

    /**
     * The index is a boxed Integer and may be null, while options must not be null.
     */
    void switchTab(String url, Integer index, long timestamp, @NonNull NavigationOptions options) throws ApiException2;
}
