/*
 * Checks whether a file path can be reached. On API 28 and later, isFileAvailable parses the path
 * as a Uri, and canOpenUri tries to open it read-only through the ContentResolverGuard, closing
 * the descriptor at once. On earlier versions it asks the file system whether the path is an
 * existing regular file. Any Exception on either path turns into false.
 */
package com.dianping.imagemanager.utils;

import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.meituan.android.privacy.interfaces.ContentResolverGuard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class StorageUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "StorageUtils";

    public StorageUtils() {
    }

    /**
     * Returns false for a null resolver, a FileNotFoundException or a null descriptor, and true
     * once the open succeeds, even if closing then fails. Other exceptions from openFileDescriptor
     * reach the caller; isFileAvailable turns them into false.
     */
    public static boolean canOpenUri(ContentResolverGuard resolver, Uri uri) {
        Object[] args = new Object[]{resolver, uri};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 10028806)) {
            return (Boolean)PatchProxy.accessDispatch(args, (Object)null, redirect, 10028806);
        } else if (resolver == null) {
            return false;
        } else {
            ParcelFileDescriptor descriptor = null;

            try {
                descriptor = resolver.openFileDescriptor(uri, "r");
            } catch (FileNotFoundException e) {
                return false;
            }

            if (descriptor == null) {
                return false;
            } else {
                try {
                    // Only the open matters, so the descriptor is released right away rather than
                    // left held.
                    descriptor.close();
                } catch (IOException e) {
                    ImageLog.info("StorageUtils", e.toString());
                }

                return true;
            }
        }
    }

    public static boolean isFileAvailable(ContentResolverGuard resolver, String path) {
        Object[] args = new Object[]{resolver, path};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 12374204)) {
            return (Boolean)PatchProxy.accessDispatch(args, (Object)null, redirect, 12374204);
        } else {
            try {
                if (isPOrLater()) {
                    Uri uri = Uri.parse(path);
                    return canOpenUri(resolver, uri);
                } else {
                    File file = new File(path);
                    // exists() alone is also true for a directory; isFile() rules directories out.
                    return file.exists() && file.isFile();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    public static boolean isPOrLater() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 8404076)) {
            return (Boolean)PatchProxy.accessDispatch(args, (Object)null, redirect, 8404076);
        } else {
            // 28 is the API level of Android 9.
            return Build.VERSION.SDK_INT >= 28;
        }
    }
}
