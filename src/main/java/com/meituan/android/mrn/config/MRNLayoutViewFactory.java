/*
 * Page delegate that builds its view by inflating one fixed layout resource, ignoring the URI,
 * activity and host callbacks. Header, page name, availability and URI handling are all answered
 * by MRNDelegateDefaults with this instance.
 */
package com.meituan.android.mrn.config;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import com.meituan.android.mrn.container.ContainerHostCallbacks;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 通过布局资源创建页面View的PageDelegate实现
 */
public final class MRNLayoutViewFactory implements PageDelegate {

    public int layoutId;

    public MRNLayoutViewFactory(int layoutId) {
        this.layoutId = layoutId;
    }

    @NotNull
    @Override
    public View createView(Context context, Uri uri, Activity activity) {
        // Passes null callbacks, so both view methods produce the same inflated layout.
        return createContainerView(context, uri, activity, null);
    }

    @NotNull
    @Override
    public View createContainerView(Context context, Uri uri, Activity activity, ContainerHostCallbacks containerHostCallbacks) {
        // Inflating with a null root returns the layout's own root view, not attached to any
        // parent.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    @Override
    public void destroy() {
    }

    @Override
    public Map getHeaders() {
        return MRNDelegateDefaults.getDefaultHeaders(this);
    }

    @Override
    public String getPageName() {
        return MRNDelegateDefaults.getDefaultBundleName(this);
    }

    @Override
    public boolean isAvailable() {
        // A page counts as available unless MRNDelegateDefaults reports it disabled.
        return !MRNDelegateDefaults.isPageDisabled(this);
    }

    @Override
    public void handleUri(Uri uri) {
        MRNDelegateDefaults.handleDefaultUri(this, uri);
    }
}
