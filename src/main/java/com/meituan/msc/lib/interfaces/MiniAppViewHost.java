/*
 * Host contract that mounts page views and attaches, detaches, binds and unbinds binder tokens per
 * app id and page id.
 */
package com.meituan.msc.lib.interfaces;

import android.os.IBinder;
import android.view.ViewGroup;

public interface MiniAppViewHost {
    void attachView(String mountHandler, String pageId, ViewGroup view);

    void attachViewToken(String appId, IBinder token);

    void detachViewToken(String appId, IBinder token);

    void bindPage(String appId, String pageId, IBinder token);

    void unbindPage(String appId, String pageId, IBinder token);
}
