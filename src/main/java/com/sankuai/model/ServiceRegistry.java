/*
 * Holds shared services for the process and can fall back to a parent ServiceProvider. Each getter
 * returns its locally set value; when that field is null and a parent exists, it asks the parent
 * and stores the answer in the field. Setters overwrite the fields directly, and every accessor
 * synchronizes on the instance, so a lookup and a set never interleave.
 */
package com.sankuai.model;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.sankuai.model.notify.NotificationCenter;

import org.apache.http.client.HttpClient;

public class ServiceRegistry implements ServiceProvider {

    /**
     * Created when the class loads; getInstance returns this same object.
     */
    public static final ServiceRegistry INSTANCE = new ServiceRegistry();
    public AuthInfo authInfo;
    public HttpClient httpClient;
    /**
     * Fallback consulted by every getter while its own field is null; with no parent, any service
     * never set stays null.
     */
    public ServiceProvider parent;
    public RequestMode requestMode;
    public CIPStorageCenter storageCenter;
    public de.greenrobot.dao.AbstractDaoSession daoSession;
    public NotificationCenter notifier;
    public GsonProvider2 gsonProvider;

    public static ServiceRegistry getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized AuthInfo getAuthInfo() {
        // A non-null answer from the parent is kept, even if setParent later installs another
        // parent; a null answer is not stored, so the parent is asked again on the next call.
        if (authInfo == null && parent != null) {
            authInfo = parent.getAuthInfo();
        }

        return authInfo;
    }

    @Override
    public synchronized RequestMode getRequestMode() {
        if (requestMode == null && parent != null) {
            requestMode = parent.getRequestMode();
        }

        return requestMode;
    }

    @Override
    public synchronized HttpClient getHttpClient() {
        if (httpClient == null && parent != null) {
            httpClient = parent.getHttpClient();
        }

        return httpClient;
    }

    @Override
    public synchronized CIPStorageCenter getStorageCenter() {
        if (storageCenter == null && parent != null) {
            storageCenter = parent.getStorageCenter();
        }

        return storageCenter;
    }

    @Override
    public synchronized de.greenrobot.dao.AbstractDaoSession getDaoSession() {
        if (daoSession == null && parent != null) {
            daoSession = parent.getDaoSession();
        }

        return daoSession;
    }

    @Override
    public synchronized NotificationCenter getNotifier() {
        if (notifier == null && parent != null) {
            notifier = parent.getNotifier();
        }

        return notifier;
    }

    @Override
    public synchronized GsonProvider2 getGsonProvider() {
        if (gsonProvider == null && parent != null) {
            gsonProvider = parent.getGsonProvider();
        }

        return gsonProvider;
    }

    /**
     * Passing null clears the stored value, so the next getAuthInfo asks the parent again.
     */
    public synchronized void setAuthInfo(AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public synchronized void setRequestMode(RequestMode requestMode) {
        this.requestMode = requestMode;
    }

    public synchronized void setStorageCenter(CIPStorageCenter storageCenter) {
        this.storageCenter = storageCenter;
    }

    public synchronized void setDaoSession(de.greenrobot.dao.AbstractDaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public synchronized void setNotifier(NotificationCenter notifier) {
        this.notifier = notifier;
    }

    public synchronized void setGsonProvider(GsonProvider2 gsonProvider) {
        this.gsonProvider = gsonProvider;
    }

    public synchronized void setHttpClient(HttpClient httpClient) {
        this.httpClient = httpClient;
    }

    /**
     * Affects only services whose fields are still null, because values already fetched from an
     * earlier parent stay in place.
     */
    public synchronized void setParent(ServiceProvider parent) {
        this.parent = parent;
    }
}
