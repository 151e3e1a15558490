/*
 * Adapts a Context's ContentResolver to the ContentResolverGuard interface by forwarding each call
 * to the resolver captured when the object is built. Every method, and the constructor, follows
 * one order: pack the arguments into an Object array, then call PatchProxy.isSupport with that
 * array, the instance, the shared static changeQuickRedirect and an integer of its own. When
 * isSupport reports true, the method returns whatever PatchProxy.accessDispatch yields and never
 * touches the resolver. Otherwise the call goes to the contentResolver field, the only
 * per-instance state. If that field is null, void methods do nothing, update and delete return 0,
 * and every other method returns null.
 */
package com.meituan.android.privacy.interfaces.def;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import com.meituan.android.privacy.interfaces.ContentResolverGuard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Each method passes a different integer to both PatchProxy calls, and so do the overloads of
 * notifyChange, query, openFileDescriptor and call, so a copied method body needs its number
 * changed or two methods would share one identifier.
 */
public class ContentResolverProxy implements ContentResolverGuard {
    /**
     * Shared by every instance and read fresh at the start of each method, then handed to
     * isSupport and accessDispatch; nothing in this class assigns it, so it stays null unless
     * other code sets it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set at most once, by the constructor, and left null for a null Context or when the
     * constructor is dispatched; being public, it can also be replaced later, and each method
     * reads it at call time.
     */
    public ContentResolver contentResolver;

    public ContentResolverProxy(Context context, String str) {
        Object[] objArr = {context, str};
        ChangeQuickRedirect changeQuickRedirect = ContentResolverProxy.changeQuickRedirect;
        // When isSupport is true only accessDispatch runs, so the resolver is never fetched and
        // the field stays null, giving the same no-op behaviour as a null Context.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5619562)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5619562);
        } else if (context == null) {
        } else {
            // getContentResolver is called once here; later calls reuse this reference rather than
            // asking the Context again.
            this.contentResolver = context.getContentResolver();
        }
    }

    /**
     * The return right after accessDispatch is what stops a dispatched call from also reaching the
     * resolver; the same pattern holds in every void method below.
     */
    @Override // com.meituan.android.privacy.interfaces.ContentResolverGuard
    public void notifyChange(@NonNull Uri uri, @Nullable ContentObserver contentObserver) {
        Object[] objArr = {uri, contentObserver};
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, obj, 7765204)) {
            PatchProxy.accessDispatch(objArr, this, obj, 7765204);
            return;
        }
        // The field is copied into a local once, so the null check and the call that follows use
        // the same reference even if the public field is reassigned in between.
        ContentResolver contentResolver = this.contentResolver;
        if (contentResolver == null) {
            return;
        }
        contentResolver.notifyChange(uri, contentObserver);
    }

    @Override // com.meituan.android.privacy.interfaces.ContentResolverGuard
    public void registerContentObserverWithDescendants(@NonNull Uri uri, boolean z, @NonNull ContentObserver contentObserver) {
        // The boolean is stored as a Byte, 1 for true and 0 for false, so accessDispatch sees a
        // Byte in slot 1 rather than a Boolean; for example z = true gives {uri, (byte) 1,
        // contentObserver}.
        Object[] objArr = {uri, Byte.valueOf(z ? (byte) 1 : (byte) 0), contentObserver};
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, obj, 14242249)) {
            PatchProxy.accessDispatch(objArr, this, obj, 14242249);
            return;
        }
        ContentResolver contentResolver = this.contentResolver;
        if (contentResolver == null) {
            return;
        }
        contentResolver.registerContentObserver(uri, z, contentObserver);
    }

    @Override // com.meituan.android.privacy.interfaces.ContentResolverGuard
    public void takePersistableUriPermission(@NonNull Uri uri, int i) {
        Object[] objArr = {uri, Integer.valueOf(i)};
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, obj, 7287693)) {
            PatchProxy.accessDispatch(objArr, this, obj, 7287693);
            return;
        }
        ContentResolver contentResolver = this.contentResolver;
        if (contentResolver == null) {
            return;
        }
        // i carries the grant flags; the platform throws SecurityException when the Uri has no
        // persistable grant, and that exception passes through this method unchanged.
        contentResolver.takePersistableUriPermission(uri, i);
    }

    @Override // com.meituan.android.privacy.interfaces.ContentResolverGuard
    public void notifyChange(@NonNull Uri uri, @Nullable ContentObserver contentObserver, boolean z) {
        Object[] objArr = {uri, contentObserver, Byte.valueOf(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, obj, 6491680)) {
            PatchProxy.accessDispatch(objArr, this, obj, 6491680);
            return;
        }
        ContentResolver contentResolver = this.contentResolver;
        if (contentResolver == null) {
            return;
        }
        // In this overload the boolean is the platform's syncToNetwork flag, boxed as a Byte in
        // objArr the same way as in registerContentObserverWithDescendants.
        contentResolver.notifyChange(uri, contentObserver, z);
    }

    /**
     * RequiresApi only informs lint and does no runtime check, so callers must check for API 24
     * themselves before choosing this int-flags overload over the boolean one.
     */
    @Override // com.meituan.android.privacy.interfaces.ContentResolverGuard
    @RequiresApi(api = 24)
    public void notifyChange(@NonNull Uri uri, @Nullable ContentObserver contentObserver, int i) {
        Object[] objArr = {uri, contentObserver, Integer.valueOf(i)};
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, obj, 2531696)) {
            PatchProxy.accessDispatch(objArr, this, obj, 2531696);
            return;
        }
        ContentResolver contentResolver = this.contentResolver;
        if (contentResolver == null) {
            return;
        }
        contentResolver.notifyChange(uri, contentObserver, i);
    }

    @Override // com.meituan.android.privacy.interfaces.ContentResolverGuard
    public void unregisterContentObserver(@NonNull ContentObserver contentObserver) {
        Object[] objArr = {contentObserver};
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, obj, 3376297)) {
            PatchProxy.accessDispatch(objArr, this, obj, 3376297);
            return;
        }
        ContentResolver contentResolver = this.contentResolver;
        if (contentResolver == null) {
            return;
        }
        // This is the counterpart of registerContentObserverWithDescendants; with a null resolver
        // both are no-ops, so register and unregister still pair up without errors.
        contentResolver.unregisterContentObserver(contentObserver);
    }

    @Override // com.meituan.android.privacy.interfaces.ContentResolverGuard
    @Nullable
    public String[] getStreamTypes(@NonNull Uri uri, @NonNull String str) {
        Object[] objArr = {uri, str};
        ChangeQuickRedirect obj = changeQuickRedirect;
        // The ternaries run in order: dispatch first, then the null check, then the resolver.
        // Unlike the void methods, the field is read twice, once for the check and once for the
        // call.
        return PatchProxy.isSupport(objArr, this, obj, 345447) ? (String[]) PatchProxy.accessDispatch(objArr, this, obj, 345447) : this.contentResolver == null ? null : this.contentResolver.getStreamTypes(uri, str);
    }

    /**
     * This overload names the provider by authority string rather than by Uri; it carries the API
     * 29 requirement, while the Uri-based call further down has no such annotation.
     */
    @Override // com.meituan.android.privacy.interfaces.ContentResolverGuard
    @Nullable
    @RequiresApi(api = 29)
    public Bundle call(@NonNull String str, @NonNull String str2, @Nullable String str3, @Nullable Bundle bundle) {
        Object[] objArr = {str, str2, str3, bundle};
        ChangeQuickRedirect obj = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, obj, 2106191) ? (Bundle) PatchProxy.accessDispatch(objArr, this, obj, 2106191) : this.contentResolver == null ? null : this.contentResolver.call(str, str2, str3, bundle);
    }

    @Override // com.meituan.android.privacy.interfaces.ContentResolverGuard
    @Nullable
    public ParcelFileDescriptor openFileDescriptor(@NonNull Uri uri, @NonNull String str) throws FileNotFoundException {
        Object[] objArr = {uri, str};
        ChangeQuickRedirect obj = changeQuickRedirect;
        // A null result means only that no resolver is set; a missing file surfaces as
        // FileNotFoundException from the resolver, and a returned descriptor is the caller's to
        // close.
        return PatchProxy.isSupport(objArr, this, obj, 4919224) ? (ParcelFileDescriptor) PatchProxy.accessDispatch(objArr, this, obj, 4919224) : this.contentResolver == null ? null : this.contentResolver.openFileDescriptor(uri, str);
    }

    @Override // com.meituan.android.privacy.interfaces.ContentResolverGuard
    @Nullable
    @RequiresApi(api = 26)
    public Cursor query(@NonNull Uri uri, @Nullable String[] strArr, @Nullable Bundle bundle, @Nullable CancellationSignal cancellationSignal) {
        Object[] objArr = {uri, strArr, bundle, cancellationSignal};
        ChangeQuickRedirect obj = changeQuickRedirect;
        // The selection, arguments and sort order all travel inside the Bundle here, which is why
        // this overload needs API 26 while the String-based query overloads carry no annotation.
        return PatchProxy.isSupport(objArr, this, obj, 16112369) ? (Cursor) PatchProxy.accessDispatch(objArr, this, obj, 16112369) : this.contentResolver == null ? null : this.contentResolver.query(uri, strArr, bundle, cancellationSignal);
    }

    @Override // com.meituan.android.privacy.interfaces.ContentResolverGuard
    @Nullable
    public ContentProviderClient acquireUnstableContentProviderClient(@NonNull Uri uri) {
        Object[] objArr = {uri};
        ChangeQuickRedirect obj = changeQuickRedirect;
        // Forwards to acquireUnstableContentProviderClient with the Uri. A returned client must be
        // released by the caller.
        return PatchProxy.isSupport(objArr, this, obj, 13617236) ? (ContentProviderClient) PatchProxy.accessDispatch(objArr, this, obj, 13617236) : this.contentResolver == null ? null : this.contentResolver.acquireUnstableContentProviderClient(uri);
    }

    @Override // com.meituan.android.privacy.interfaces.ContentResolverGuard
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String str, @Nullable String[] strArr) {
        Object[] objArr = {uri, contentValues, str, strArr};
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, obj, 15250856)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, obj, 15250856)).intValue();
        }
        ContentResolver contentResolver = this.contentResolver;
        // Returning 0 without a resolver looks the same to the caller as a real update that
        // matched no rows, so a count of 0 cannot tell a missing resolver apart from an empty
        // match.
        return contentResolver != null ? contentResolver.update(uri, contentValues, str, strArr) : 0;
    }

    @Override // com.meituan.android.privacy.interfaces.ContentResolverGuard
    @Nullable
    public ParcelFileDescriptor openFileDescriptor(@NonNull Uri uri, @NonNull String str, @Nullable CancellationSignal cancellationSignal) throws FileNotFoundException {
        Object[] objArr = {uri, str, cancellationSignal};
        ChangeQuickRedirect obj = changeQuickRedirect;
        // The CancellationSignal goes through unchanged; cancelling it while the provider opens
        // the file can end the call with OperationCanceledException from the platform.
        return PatchProxy.isSupport(objArr, this, obj, 7571896) ? (ParcelFileDescriptor) PatchProxy.accessDispatch(objArr, this, obj, 7571896) : this.contentResolver == null ? null : this.contentResolver.openFileDescriptor(uri, str, cancellationSignal);
    }

    @Override // com.meituan.android.privacy.interfaces.ContentResolverGuard
    @Nullable
    public Cursor query(@NonNull Uri uri, @Nullable String[] strArr, @Nullable String str, @Nullable String[] strArr2, @Nullable String str2) {
        Object[] objArr = {uri, strArr, str, strArr2, str2};
        ChangeQuickRedirect obj = changeQuickRedirect;
        // Null means either no resolver or a provider that returned no cursor; a non-null Cursor
        // must be closed by the caller.
        return PatchProxy.isSupport(objArr, this, obj, 16489165) ? (Cursor) PatchProxy.accessDispatch(objArr, this, obj, 16489165) : this.contentResolver == null ? null : this.contentResolver.query(uri, strArr, str, strArr2, str2);
    }

    @Override // com.meituan.android.privacy.interfaces.ContentResolverGuard
    @Nullable
    public ContentProviderClient acquireContentProviderClient(@NonNull String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect obj = changeQuickRedirect;
        // The client is looked up by authority name, not by Uri; a returned client holds the
        // provider and must be closed or released by the caller.
        return PatchProxy.isSupport(objArr, this, obj, 5475674) ? (ContentProviderClient) PatchProxy.accessDispatch(objArr, this, obj, 5475674) : this.contentResolver == null ? null : this.contentResolver.acquireContentProviderClient(str);
    }

    @Override // com.meituan.android.privacy.interfaces.ContentResolverGuard
    @Nullable
    public OutputStream openOutputStream(@NonNull Uri uri) throws FileNotFoundException {
        Object[] objArr = {uri};
        ChangeQuickRedirect obj = changeQuickRedirect;
        // The platform opens this stream in "w" mode; use openOutputStreamWithMode when existing
        // content must be kept, for example with "wa".
        return PatchProxy.isSupport(objArr, this, obj, 2207850) ? (OutputStream) PatchProxy.accessDispatch(objArr, this, obj, 2207850) : this.contentResolver == null ? null : this.contentResolver.openOutputStream(uri);
    }

    @Override // com.meituan.android.privacy.interfaces.ContentResolverGuard
    @Nullable
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        Object[] objArr = {uri, contentValues};
        ChangeQuickRedirect obj = changeQuickRedirect;
        // Null is returned both when no resolver is set and when the provider itself returns no
        // Uri, so callers cannot treat null as proof that nothing was inserted.
        return PatchProxy.isSupport(objArr, this, obj, 5190609) ? (Uri) PatchProxy.accessDispatch(objArr, this, obj, 5190609) : this.contentResolver == null ? null : this.contentResolver.insert(uri, contentValues);
    }

    @Override // com.meituan.android.privacy.interfaces.ContentResolverGuard
    @Nullable
    public OutputStream openOutputStreamWithMode(@NonNull Uri uri, @NonNull String str) throws FileNotFoundException {
        Object[] objArr = {uri, str};
        ChangeQuickRedirect obj = changeQuickRedirect;
        // The mode string goes straight to openOutputStream(uri, mode): "w" writes over existing
        // data and "wa" appends, and an unsupported mode fails inside the platform, not here.
        return PatchProxy.isSupport(objArr, this, obj, 1198831) ? (OutputStream) PatchProxy.accessDispatch(objArr, this, obj, 1198831) : this.contentResolver == null ? null : this.contentResolver.openOutputStream(uri, str);
    }

    @Override // com.meituan.android.privacy.interfaces.ContentResolverGuard
    @Nullable
    public AssetFileDescriptor openTypedAssetFileWithSignal(@NonNull Uri uri, @NonNull String str, @Nullable Bundle bundle, @Nullable CancellationSignal cancellationSignal) throws FileNotFoundException {
        Object[] objArr = {uri, str, bundle, cancellationSignal};
        ChangeQuickRedirect obj = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, obj, 11220203) ? (AssetFileDescriptor) PatchProxy.accessDispatch(objArr, this, obj, 11220203) : this.contentResolver == null ? null : this.contentResolver.openTypedAssetFileDescriptor(uri, str, bundle, cancellationSignal);
    }

    @Override // com.meituan.android.privacy.interfaces.ContentResolverGuard
    @Nullable
    public AssetFileDescriptor openTypedAssetFile(@NonNull Uri uri, @NonNull String str, @Nullable Bundle bundle) throws FileNotFoundException {
        Object[] objArr = {uri, str, bundle};
        ChangeQuickRedirect obj = changeQuickRedirect;
        // The same typed open without a CancellationSignal; the method name differs from the
        // resolver method it calls, so searches for openTypedAssetFileDescriptor won't find this
        // one.
        return PatchProxy.isSupport(objArr, this, obj, 10199765) ? (AssetFileDescriptor) PatchProxy.accessDispatch(objArr, this, obj, 10199765) : this.contentResolver == null ? null : this.contentResolver.openTypedAssetFileDescriptor(uri, str, bundle);
    }

    @Override // com.meituan.android.privacy.interfaces.ContentResolverGuard
    @Nullable
    public Bundle call(@NonNull Uri uri, @NonNull String str, @Nullable String str2, @Nullable Bundle bundle) {
        Object[] objArr = {uri, str, str2, bundle};
        ChangeQuickRedirect obj = changeQuickRedirect;
        // This Uri-based overload has its own PatchProxy number, separate from the
        // authority-string call above, so the two are dispatched independently.
        return PatchProxy.isSupport(objArr, this, obj, 5034625) ? (Bundle) PatchProxy.accessDispatch(objArr, this, obj, 5034625) : this.contentResolver == null ? null : this.contentResolver.call(uri, str, str2, bundle);
    }

    @Override // com.meituan.android.privacy.interfaces.ContentResolverGuard
    public int delete(@NonNull Uri uri, @Nullable String str, @Nullable String[] strArr) {
        Object[] objArr = {uri, str, strArr};
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, obj, 8440399)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, obj, 8440399)).intValue();
        }
        ContentResolver contentResolver = this.contentResolver;
        // As with update, 0 comes back both when there is no resolver and when no rows matched the
        // selection.
        return contentResolver != null ? contentResolver.delete(uri, str, strArr) : 0;
    }

    @Override // com.meituan.android.privacy.interfaces.ContentResolverGuard
    @Nullable
    public InputStream openInputStream(@NonNull Uri uri) throws FileNotFoundException {
        Object[] objArr = {uri};
        ChangeQuickRedirect obj = changeQuickRedirect;
        // Forwards to openInputStream; a returned stream must be closed by the caller, and null is
        // returned only when no resolver is set.
        return PatchProxy.isSupport(objArr, this, obj, 2378374) ? (InputStream) PatchProxy.accessDispatch(objArr, this, obj, 2378374) : this.contentResolver == null ? null : this.contentResolver.openInputStream(uri);
    }

    @Override // com.meituan.android.privacy.interfaces.ContentResolverGuard
    @Nullable
    public AssetFileDescriptor openAssetFile(@NonNull Uri uri, @NonNull String str) throws FileNotFoundException {
        Object[] objArr = {uri, str};
        ChangeQuickRedirect obj = changeQuickRedirect;
        // Maps to openAssetFileDescriptor; str is an open mode such as "r", and the descriptor may
        // cover just part of a larger file, so callers should read its start offset and length.
        return PatchProxy.isSupport(objArr, this, obj, 10743190) ? (AssetFileDescriptor) PatchProxy.accessDispatch(objArr, this, obj, 10743190) : this.contentResolver == null ? null : this.contentResolver.openAssetFileDescriptor(uri, str);
    }

    @Override // com.meituan.android.privacy.interfaces.ContentResolverGuard
    @Nullable
    public Cursor query(@NonNull Uri uri, @Nullable String[] strArr, @Nullable String str, @Nullable String[] strArr2, @Nullable String str2, @Nullable CancellationSignal cancellationSignal) {
        Object[] objArr = {uri, strArr, str, strArr2, str2, cancellationSignal};
        ChangeQuickRedirect obj = changeQuickRedirect;
        // With a CancellationSignal, a cancel during the query makes the platform throw
        // OperationCanceledException; a null signal behaves like the five-argument overload.
        return PatchProxy.isSupport(objArr, this, obj, 7691398) ? (Cursor) PatchProxy.accessDispatch(objArr, this, obj, 7691398) : this.contentResolver == null ? null : this.contentResolver.query(uri, strArr, str, strArr2, str2, cancellationSignal);
    }

    @Override // com.meituan.android.privacy.interfaces.ContentResolverGuard
    @Nullable
    public String getType(@NonNull Uri uri) {
        Object[] objArr = {uri};
        ChangeQuickRedirect obj = changeQuickRedirect;
        // Null here can mean no resolver, or a provider that reports no MIME type for the Uri.
        return PatchProxy.isSupport(objArr, this, obj, 12619676) ? (String) PatchProxy.accessDispatch(objArr, this, obj, 12619676) : this.contentResolver == null ? null : this.contentResolver.getType(uri);
    }

    @Override // com.meituan.android.privacy.interfaces.ContentResolverGuard
    @Nullable
    public AssetFileDescriptor openAssetFileWithSignal(@NonNull Uri uri, @NonNull String str, @Nullable CancellationSignal cancellationSignal) throws FileNotFoundException {
        Object[] objArr = {uri, str, cancellationSignal};
        ChangeQuickRedirect obj = changeQuickRedirect;
        // Same as openAssetFile plus a CancellationSignal, and it forwards to the three-argument
        // openAssetFileDescriptor.
        return PatchProxy.isSupport(objArr, this, obj, 207144) ? (AssetFileDescriptor) PatchProxy.accessDispatch(objArr, this, obj, 207144) : this.contentResolver == null ? null : this.contentResolver.openAssetFileDescriptor(uri, str, cancellationSignal);
    }
}
