package com.android.meituan.multiprocess;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

/**
 * Serves the cross-process calls of {@link IpcBridge} in the process that declares it: call's
 * method is the invoker class, its arg the parameter; the answer carries the result under
 * {@link IpcBridge#KEY_RESULT}, or an error text under {@link IpcBridge#KEY_ERROR}.
 */
public abstract class IPCBaseContentProvider extends ContentProvider {

    /** The name of the process (channel) this provider serves. */
    public abstract String getProcessName();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        return IpcBridge.runInvoker(method, arg);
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
