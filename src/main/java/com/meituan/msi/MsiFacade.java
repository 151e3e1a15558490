/*
 * Static entry points that forward calls to three backends: CipStorageHelper for keyed string
 * storage, MsiEventCenter for event publishing and subscription, and the PageResultCache singleton
 * for results kept per Activity. Each method except the handler pair at the end first packs its
 * arguments into an array and asks PatchProxy whether a patch claims the call. Only when none does
 * is the backend reached. Page results follow a put, then remove, order per activity:
 * finishWithResult or onActivityResult stores one, and clearActivityResult drops it.
 */
package com.meituan.msi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.meituan.msi.api.result.PageResult;
import com.meituan.msi.api.result.PageResultCache;
import com.meituan.msi.event.MsiEventCenter;
import com.meituan.msi.event.MsiEventHandler;
import com.meituan.msi.event.MsiEventListener;
import com.meituan.msi.util.cipStorage.CipStorageHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MsiFacade {
    // Robust hot-patch hook: every method first hands off to an installed patch, if any.
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns whatever CipStorageHelper.getValue yields for the key, null included, unless a patch
     * answers first.
     */
    public static String getCipValue(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The instance argument is null because the method is static. isSupport and accessDispatch
        // receive the same constant, so editing one means editing the other.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16268342)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16268342);
        }
        return CipStorageHelper.getValue(str);
    }

    /**
     * Same lookup as getCipValue, but the first argument goes to getValueByGroup alongside the
     * key.
     */
    public static String getCipValueByGroup(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6005605)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6005605);
        }
        return CipStorageHelper.getValueByGroup(str, str2);
    }

    /**
     * Fixed to dispatchEvent with the flag false. That call runs its own patch check, so a patch
     * on either method can intercept a publish.
     */
    public static void publishEvent(String str, String str2, JsonObject jsonObject) {
        Object[] objArr = {str, str2, jsonObject};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8788829)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8788829);
        } else {
            dispatchEvent(str, str2, jsonObject, false);
        }
    }

    /**
     * The flag is boxed as a Byte in the patch array, so true becomes 1 and false becomes 0. The
     * event itself always goes to MsiEventCenter.getDefault(), never to a context-specific center.
     */
    public static void dispatchEvent(String str, String str2, JsonObject jsonObject, boolean z) {
        Object[] objArr = {str, str2, jsonObject, new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 367)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 367);
        } else {
            MsiEventCenter.getDefault().dispatchEvent(str, str2, jsonObject, z);
        }
    }

    /**
     * Hands the result to PageResultCache.putResult under this activity; the entry stays until
     * clearActivityResult removes it.
     */
    public static void finishWithResult(Activity activity, PageResult pageResult) {
        Object[] objArr = {activity, pageResult};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8285964)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8285964);
        } else {
            PageResultCache.getInstance().putResult(activity, pageResult);
        }
    }

    /**
     * The int is boxed as an Integer for the patch array. A null activity or null intent is passed
     * unchanged to saveResultFromIntent.
     */
    public static void onActivityResult(@Nullable Activity activity, int i, @Nullable Intent intent) {
        Object[] objArr = {activity, new Integer(i), intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8394086)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8394086);
        } else {
            PageResultCache.getInstance().saveResultFromIntent(activity, i, intent);
        }
    }

    /**
     * Drops the entry that finishWithResult or onActivityResult stored under the same activity.
     */
    public static void clearActivityResult(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12314748)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12314748);
        } else {
            PageResultCache.getInstance().removeResult(activity);
        }
    }

    /**
     * Returns CipStorageHelper.containsKey for the key when no patch intervenes.
     */
    public static boolean containsCipKey(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12887234)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12887234)).booleanValue();
        }
        return CipStorageHelper.containsKey(str);
    }

    /**
     * The two strings go to saveValue in the same order.
     */
    public static boolean saveCipValue(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10534691)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10534691)).booleanValue();
        }
        return CipStorageHelper.saveValue(str, str2);
    }

    /**
     * Passes 0 as the third argument, so unpatched removeCipValue("a", "b") makes the same backend
     * call as removeCipValueByGroup("a", "b", 0).
     */
    public static boolean removeCipValue(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8920151)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8920151)).booleanValue();
        }
        return CipStorageHelper.removeValue(str, str2, 0);
    }

    /**
     * Unlike removeCipValue, the caller supplies that third argument here.
     */
    public static boolean removeCipValueByGroup(String str, String str2, int i) {
        Object[] objArr = {str, str2, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16263248)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16263248)).booleanValue();
        }
        return CipStorageHelper.removeValue(str, str2, i);
    }

    /**
     * Inserts 0 between the second and third strings, giving putValue(str, str2, 0, str3).
     */
    public static boolean putCipValue(String str, String str2, String str3) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Object[] objArr = {str, str2, str3};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1517860)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1517860)).booleanValue();
        }
        return CipStorageHelper.putValue(str, str2, 0, str3);
    }

    /**
     * Picks the center with MsiEventCenter.from(context), unlike publishing and unsubscribing,
     * which use getDefault(). The boolean result comes from that center's subscribe.
     */
    public static boolean subscribeEvent(Context context, String str, String str2, MsiEventListener listener) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Object[] objArr = {context, str, str2, listener};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3394942)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3394942)).booleanValue();
        }
        return MsiEventCenter.from(context).subscribe(str, str2, listener);
    }

    /**
     * Delegates to subscribeEvent with a null context, so MsiEventCenter.from(null) decides the
     * center, and subscribeEvent's own patch check also runs.
     */
    public static boolean subscribeGlobalEvent(String str, String str2, MsiEventListener listener) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Object[] objArr = {str, str2, listener};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13511003)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13511003)).booleanValue();
        }
        return subscribeEvent(null, str, str2, listener);
    }

    /**
     * Takes no context and removes the listener only from MsiEventCenter.getDefault().
     */
    public static void unsubscribeEvent(String str, String str2, MsiEventListener listener) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Object[] objArr = {str, str2, listener};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 713280)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 713280);
        } else {
            MsiEventCenter.getDefault().unsubscribe(str, str2, listener);
        }
    }

    /**
     * Lets the handler hear the events of the name that are published under the namespace.
     */
    public static boolean registerEventHandler(String name, String namespace, MsiEventHandler handler) {
        // There is no PatchProxy check, so a patch cannot intercept registration. The boolean
        // comes straight from registerHandler.
        return MsiEventCenter.getDefault().registerHandler(name, namespace, handler);
    }

    /**
     * Pass the same name, namespace and handler that were registered.
     */
    public static void unregisterEventHandler(String name, String namespace, MsiEventHandler handler) {
        MsiEventCenter.getDefault().unregisterHandler(name, namespace, handler);
    }
}
