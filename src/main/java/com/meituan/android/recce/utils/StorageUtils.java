/*
 * Wraps key/value persistence on one named CIPStorageCenter channel, so every string and int read,
 * write and removal here addresses the same store, and resolves a file path through
 * CIPStorageCenter.requestFilePath under a separate fixed name. Each method looks the channel up
 * with CIPStorageCenter.instance on every call instead of holding it. getString falls back to an
 * empty string, while getStringOr and getInt return the caller's default; values from putString
 * are read back with getString or getStringOr, and values from putInt with getInt, under the same
 * key.
 */
package com.meituan.android.recce.utils;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public final class StorageUtils {
    /**
     * Every key/value method here passes this name, so they all address the same channel.
     */
    public static final String CHANNEL_NAME = "pay_recce_storage_channel";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getString(Context context, String str) {
        Object[] objArr = {context, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2263633)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2263633);
        }
        // A missing key yields an empty string rather than null, so callers cannot tell an absent
        // key from a stored empty value.
        return CIPStorageCenter.instance(context, CHANNEL_NAME).getString(str, "");
    }

    public static String getStringOr(Context context, String str, String str2) {
        Object[] objArr = {context, str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8068200)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8068200);
        }
        // Same lookup as getString, but the caller chooses the fallback returned for a missing
        // key.
        return CIPStorageCenter.instance(context, CHANNEL_NAME).getString(str, str2);
    }

    public static void putString(Context context, String str, String str2) {
        Object[] objArr = {context, str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11789273)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11789273);
            return;
        }
        CIPStorageCenter.instance(context, CHANNEL_NAME).setString(str, str2);
    }

    public static void remove(Context context, String str) {
        Object[] objArr = {context, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9840219)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9840219);
            return;
        }
        // Removes the key from the same channel the getters read, so a later lookup returns the
        // caller's or the empty default.
        CIPStorageCenter.instance(context, CHANNEL_NAME).remove(str);
    }

    public static int getInt(Context context, String str, int i) {
        Object[] objArr = {context, str, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7094309)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7094309)).intValue();
        }
        // The caller's i comes back when the key is absent, so if absence matters pick a default
        // that cannot be a real stored number.
        return CIPStorageCenter.instance(context, CHANNEL_NAME).getInteger(str, i);
    }

    public static void putInt(Context context, String str, int i) {
        Object[] objArr = {context, str, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13793808)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13793808);
            return;
        }
        CIPStorageCenter.instance(context, CHANNEL_NAME).setInteger(str, i);
    }

    public static File getFilePath(Context context, String str) {
        Object[] objArr = {context, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5847806)) {
            return (File) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5847806);
        }
        // Uses recce_core rather than CHANNEL_NAME, so the path is not tied to the key/value
        // channel's name; str and the a0.f constant are passed through unchanged.
        return CIPStorageCenter.requestFilePath(context, "recce_core", str, com.meituan.android.cipstorage.a0.f);
    }
}
