/*
 * getUri builds both uris from the package name, onCreate turns each user-center login event into
 * a change notification, and query answers only the user uri with a new one-row cursor; every
 * write method does nothing.
 */
package com.meituan.passport;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.meituan.passport.pojo.User;

/**
 * The signed-in user for the app's other processes: the user uri (code 0) answers one row whose
 * first column is the user as JSON ("null" when nobody is signed in); observers of the change uri
 * (code 1) hear every sign-in, change and sign-out of the user center.
 */
public class PassportContentProvider extends ContentProvider {

    public static final String AUTHORITY_SUFFIX = ".passport.provider";
    public static final int CODE_USER = 0;
    public static final int CODE_USER_CHANGE = 1;

    public static Uri getUri(String packageName, int code) {
        return Uri.parse("content://" + packageName + AUTHORITY_SUFFIX + (code == CODE_USER ? "/user" : "/user_change"));
    }

    @Override
    public boolean onCreate() {
        final Context context = getContext();
        // The subscription stays for the life of the process; notifyChange with a null observer
        // reaches every registered observer.
        UserCenter.getInstance(context).loginEventObservable().subscribe(event ->
                context.getContentResolver().notifyChange(getUri(context.getPackageName(), CODE_USER_CHANGE), null));
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
            @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // Only an exact match answers; the change uri, or a uri with a query, gets null rather
        // than an empty cursor.
        if (!getUri(getContext().getPackageName(), CODE_USER).equals(uri)) {
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{"user"});
        User user = UserCenter.getInstance(getContext()).getUser();
        // Gson writes a null user as the text "null", so the row always exists and readers must
        // check its text.
        cursor.addRow(new Object[]{new Gson().toJson(user)});
        return cursor;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        // Writes change nothing: insert returns null, and delete and update report 0 rows.
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
            @Nullable String[] selectionArgs) {
        return 0;
    }
}
