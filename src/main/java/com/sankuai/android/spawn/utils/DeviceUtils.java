/*
 * Supplies a device id that does not depend on the device: getDeviceId passes an empty prefix to
 * getDeviceIdWithPrefix, whose body returns the constant "DeviceId0" without reading the prefix or
 * the context.
 */
package com.sankuai.android.spawn.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DeviceUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Get DeviceId without prefix
     *
     * @return 固定的DeviceId
     */
    @Deprecated
    public static String getDeviceId(Context context) {
        // When PatchProxy.isSupport accepts this method's id, the call goes to accessDispatch, its
        // value is returned, and the body below is skipped; the same guard opens most methods in
        // these files.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 8299372)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null,
                    changeQuickRedirect, 8299372);
        }
        return getDeviceIdWithPrefix("", context);
    }

    /**
     * Get DeviceId with prefix; the prefix is ignored and a fixed DeviceId is returned
     *
     * @return 固定的DeviceId
     */
    @Deprecated
    @SuppressLint("MissingPermission")
    public static String getDeviceIdWithPrefix(String prefix, Context context) {
        if (PatchProxy.isSupport(new Object[]{prefix, context}, null, changeQuickRedirect,
                16566165)) {
            return (String) PatchProxy.accessDispatch(new Object[]{prefix, context}, null,
                    changeQuickRedirect, 16566165);
        }
        // The prefix is ignored, so any prefix, even null, gives the same string.
        return "DeviceId0";
    }
}
