package com.meituan.android.privacy.interfaces;

import android.database.Cursor;
import android.net.Uri;

/**
 * A content resolver behind the privacy check: a is its query.
 */
public interface r {
    Cursor a(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder);
}
