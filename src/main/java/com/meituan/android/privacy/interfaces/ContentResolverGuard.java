/*
 * Declares a ContentResolver-shaped guard for querying and changing rows, opening streams and file
 * descriptors, calling provider methods, acquiring provider clients and notifying observers. The
 * interface is annotated with partOf over six storage, contacts and calendar permission names
 * rather than with one required name. Most results are marked nullable, and every open method may
 * throw FileNotFoundException.
 */
package com.meituan.android.privacy.interfaces;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

@RequiresPermission(partOf = {"Storage.write", "Storage.read", "Contacts.write", "Contacts.read", "Calendar.write", "Calendar.read"})
public interface ContentResolverGuard {
    // The three query overloads, together with insert, delete and update, suppress the
    // MissingPermission lint warning; the stream, descriptor and observer methods do not.
    @android.annotation.SuppressLint("MissingPermission")
    @android.support.annotation.Nullable
    Cursor query(@android.support.annotation.NonNull Uri uri, @android.support.annotation.Nullable String[] projection, @android.support.annotation.Nullable String selection, @android.support.annotation.Nullable String[] selectionArgs, @android.support.annotation.Nullable String sortOrder);

    @android.annotation.SuppressLint("MissingPermission")
    @android.support.annotation.Nullable
    Uri insert(@android.support.annotation.NonNull Uri uri, @android.support.annotation.Nullable ContentValues values);

    // Each ? in where is bound, in order, to the next entry of selectionArgs. The result is the
    // number of rows deleted.
    @android.annotation.SuppressLint("MissingPermission")
    int delete(@android.support.annotation.NonNull Uri uri, @android.support.annotation.Nullable String where, @android.support.annotation.Nullable String[] selectionArgs);

    // Uses the same where and selectionArgs binding as delete; values holds the new column values,
    // and the result counts the updated rows.
    @android.annotation.SuppressLint("MissingPermission")
    int update(@android.support.annotation.NonNull Uri uri, @android.support.annotation.Nullable ContentValues values, @android.support.annotation.Nullable String where, @android.support.annotation.Nullable String[] selectionArgs);

    // In this overload, selection, sort and paging go inside queryArgs, and cancellationSignal can
    // abort a long-running query.
    @android.support.annotation.Nullable
    @android.annotation.SuppressLint("MissingPermission")
    Cursor query(@android.support.annotation.NonNull Uri uri, @android.support.annotation.Nullable String[] projection, @android.support.annotation.Nullable Bundle queryArgs, @android.support.annotation.Nullable android.os.CancellationSignal cancellationSignal);

    // Takes an explicit mode string, such as "w" to write or "wa" to append, where
    // openOutputStream takes none.
    @android.support.annotation.Nullable
    OutputStream openOutputStreamWithMode(@android.support.annotation.NonNull Uri uri, @android.support.annotation.NonNull String mode) throws FileNotFoundException;

    @android.support.annotation.Nullable
    InputStream openInputStream(@android.support.annotation.NonNull Uri uri) throws FileNotFoundException;

    @android.support.annotation.Nullable
    OutputStream openOutputStream(@android.support.annotation.NonNull Uri uri) throws FileNotFoundException;

    @android.support.annotation.Nullable
    ContentProviderClient acquireContentProviderClient(@android.support.annotation.NonNull String auth);

    @android.support.annotation.Nullable
    ContentProviderClient acquireUnstableContentProviderClient(@android.support.annotation.NonNull Uri uri);

    // modeFlags are Intent read and write grant flags; taking the permission keeps access to the
    // Uri across device restarts.
    void takePersistableUriPermission(@android.support.annotation.NonNull Uri uri, int modeFlags);

    // The two call overloads differ only in naming the provider by Uri or by authority string. The
    // provider's reply comes back as a Bundle that may be null.
    @android.support.annotation.Nullable
    Bundle call(@android.support.annotation.NonNull Uri uri, @android.support.annotation.NonNull String method, @android.support.annotation.Nullable String arg, @android.support.annotation.Nullable Bundle extras);

    @android.support.annotation.Nullable
    Bundle call(@android.support.annotation.NonNull String authority, @android.support.annotation.NonNull String method, @android.support.annotation.Nullable String arg, @android.support.annotation.Nullable Bundle extras);

    @android.support.annotation.Nullable
    ParcelFileDescriptor openFileDescriptor(@android.support.annotation.NonNull Uri uri, @android.support.annotation.NonNull String mode) throws FileNotFoundException;

    @android.support.annotation.Nullable
    ParcelFileDescriptor openFileDescriptor(@android.support.annotation.NonNull Uri uri, @android.support.annotation.NonNull String mode, @android.support.annotation.Nullable android.os.CancellationSignal signal) throws FileNotFoundException;

    @android.support.annotation.Nullable
    AssetFileDescriptor openTypedAssetFile(@android.support.annotation.NonNull Uri uri, @android.support.annotation.NonNull String mimeType, @android.support.annotation.Nullable Bundle opts) throws FileNotFoundException;

    // Adds a CancellationSignal to openTypedAssetFile; mimeType asks the provider to return the
    // content in that type.
    @android.support.annotation.Nullable
    AssetFileDescriptor openTypedAssetFileWithSignal(@android.support.annotation.NonNull Uri uri, @android.support.annotation.NonNull String mimeType, @android.support.annotation.Nullable Bundle opts, @android.support.annotation.Nullable android.os.CancellationSignal signal) throws FileNotFoundException;

    @android.support.annotation.Nullable
    String getType(@android.support.annotation.NonNull Uri url);

    @android.support.annotation.Nullable
    String[] getStreamTypes(@android.support.annotation.NonNull Uri url, @android.support.annotation.NonNull String mimeTypeFilter);

    @android.support.annotation.Nullable
    AssetFileDescriptor openAssetFileWithSignal(@android.support.annotation.NonNull Uri uri, @android.support.annotation.NonNull String mode, @android.support.annotation.Nullable android.os.CancellationSignal signal) throws FileNotFoundException;

    @android.support.annotation.Nullable
    AssetFileDescriptor openAssetFile(@android.support.annotation.NonNull Uri uri, @android.support.annotation.NonNull String mode) throws FileNotFoundException;

    @android.annotation.SuppressLint("MissingPermission")
    @android.support.annotation.Nullable
    Cursor query(@android.support.annotation.NonNull Uri uri, @android.support.annotation.Nullable String[] projection, @android.support.annotation.Nullable String selection, @android.support.annotation.Nullable String[] selectionArgs, @android.support.annotation.Nullable String sortOrder, @android.support.annotation.Nullable android.os.CancellationSignal cancellationSignal);

    // When notifyForDescendents is true, changes to any Uri beneath this one also reach the
    // observer; pair each registration with unregisterContentObserver.
    void registerContentObserverWithDescendants(@android.support.annotation.NonNull Uri uri, boolean notifyForDescendents, @android.support.annotation.NonNull ContentObserver observer);

    void unregisterContentObserver(@android.support.annotation.NonNull ContentObserver observer);

    // The three notifyChange overloads differ only in their last argument: nothing, a
    // syncToNetwork flag, or an int of notify flags. A non-null observer names the one that made
    // the change.
    void notifyChange(@android.support.annotation.NonNull Uri uri, @android.support.annotation.Nullable ContentObserver observer);

    void notifyChange(@android.support.annotation.NonNull Uri uri, @android.support.annotation.Nullable ContentObserver observer, boolean syncToNetwork);

    void notifyChange(@android.support.annotation.NonNull Uri uri, @android.support.annotation.Nullable ContentObserver observer, int flags);
}
