/*
 * Declares static native methods implemented in native code: packData returns bytes built from a
 * context object, a byte array and an int type, and getHWProperty returns a string for an integer
 * id.
 */
package com.meituan.android.common.datacollection;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DataCollectionJni {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DataCollectionJni(){
        // The constructor only checks PatchProxy for a replacement body and sets no state of its
        // own.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4e20bcd299661fee0784949b1b2977f6",
                4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "4e20bcd299661fee0784949b1b2977f6", new Class[0], void.class);
        }
    }

    public static native byte[] packData(Object context, byte[] data, int type);

    public static native String getHWProperty(int id);
}
