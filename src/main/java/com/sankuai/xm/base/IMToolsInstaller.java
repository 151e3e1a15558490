/*
 * ContentProvider used only as a startup hook: onCreate runs one-time setup and returns true, and
 * every data method returns null or zero without touching storage. init is also public and static
 * and is guarded by a volatile flag and a class lock, so it can be called directly before or after
 * the provider starts and the setup runs at most once.
 */
package com.sankuai.xm.base;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sankuai.xm.base.lifecycle.ActivityTracker;
import com.sankuai.xm.base.service.AndroidServiceRegistryProvider;
import com.sankuai.xm.base.service.AppServiceManager;

public class IMToolsInstaller extends ContentProvider {

    public static volatile boolean initialized = false;

    @Override
    public boolean onCreate() {
        init(getContext());
        return true;
    }

    public static void init(Context context) {
        // The flag is set only after both steps finish, so a caller waiting on the lock sees true
        // and skips the setup. If a step throws, the flag stays false and a later call retries.
        if (!initialized) {
            synchronized(IMToolsInstaller.class) {
                if (!initialized) {
                    ActivityTracker.getInstance().init(context, true);
                    AppServiceManager.setRegistryProvider(new AndroidServiceRegistryProvider());
                    initialized = true;
                }
            }
        }
    }

    @Nullable
    @Override
    public Cursor query(
            @NonNull final Uri uri,
            @Nullable final String[] projection,
            @Nullable final String selection,
            @Nullable final String[] selectionArgs,
            @Nullable final String sortOrder) {
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull final Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull final Uri uri, @Nullable final ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull final Uri uri, @Nullable final String selection, @Nullable final String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(
            @NonNull final Uri uri,
            @Nullable final ContentValues values,
            @Nullable final String selection,
            @Nullable final String[] selectionArgs) {
        return 0;
    }
}
