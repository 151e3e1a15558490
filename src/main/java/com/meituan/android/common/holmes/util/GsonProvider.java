package com.meituan.android.common.holmes.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Builds the Gson that the traces are written with.
 */
public class GsonProvider {

    // Read by the callers' patch check; nothing here sets it.
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Gson get() {
        return new GsonBuilder().serializeSpecialFloatingPointValues().disableHtmlEscaping()
                .enableComplexMapKeySerialization().create();
    }
}
