package com.meituan.android.privacy.interfaces;

import android.database.Cursor;
import android.net.Uri;

/**
 * A content resolver behind the privacy check, for its query.
 */
public interface PrivacyContentResolver {
    Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder);
}
