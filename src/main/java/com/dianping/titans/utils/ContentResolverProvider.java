package com.dianping.titans.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.meituan.android.privacy.interfaces.ContentResolverGuard;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.PrivacyContentResolver;

/**
 * The content resolver the handlers query through, tied to the page's scene token.
 */
public class ContentResolverProvider {

    public static PrivacyContentResolver getContentResolver(Context context, String sceneToken) {
        final ContentResolverGuard guard = Privacy.createContentResolver(context, sceneToken);
        return new PrivacyContentResolver() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
                return guard.query(uri, projection, selection, selectionArgs, sortOrder);
            }
        };
    }
}
