package com.sankuai.model;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.sankuai.model.notify.NotificationCenter;

import org.apache.http.client.HttpClient;

/**
 * Hands out the shared services the model layer works with.
 */
public interface ServiceProvider {

    AuthInfo getAuthInfo();

    RequestMode getRequestMode();

    HttpClient getHttpClient();

    CIPStorageCenter getStorageCenter();

    de.greenrobot.dao.AbstractDaoSession getDaoSession();

    NotificationCenter getNotifier();

    GsonProvider2 getGsonProvider();
}
