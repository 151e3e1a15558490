package com.android.meituan.multiprocess;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The provider through which other processes reach the services of the process it runs in: a
 * call with a service key answers the binder registered under that key (BinderManager.KEY_BINDER),
 * or an empty bundle. Each process that serves calls declares its own subclass, named by
 * getProcessName.
 */
public abstract class IPCBaseContentProvider extends ContentProvider {
    public static final Map<String, IBinder> BINDERS = new ConcurrentHashMap<>();

    /** The name of the process (or channel) the provider serves. */
    public abstract String getProcessName();

    /** Lets other processes reach binder under serviceKey. */
    public static void registerBinder(String serviceKey, IBinder binder) {
        BINDERS.put(serviceKey, binder);
    }

    public static void unregisterBinder(String serviceKey) {
        BINDERS.remove(serviceKey);
    }

    @Override
    public boolean onCreate() {
        if (MultiProcessConfig.getContext() == null) {
            MultiProcessConfig.init(getContext(), false);
        }
        return true;
    }

    @Override
    public Bundle call(String method, String serviceKey, Bundle extras) {
        Bundle result = new Bundle();
        IBinder binder = serviceKey == null ? null : BINDERS.get(serviceKey);
        if (binder != null) {
            result.putBinder(BinderManager.KEY_BINDER, binder);
        }
        return result;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
