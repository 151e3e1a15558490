package com.meituan.android.qcsc.business.util;

import com.google.gson.JsonSyntaxException;
import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Gson helpers for parsing and serializing json.
 */
public class JsonUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Parses the json into an instance of the given class.
     *
     * @throws JsonSyntaxException if the json is malformed
     */
    public static <T> T parseJson(Class<T> clazz, String json) throws JsonSyntaxException {
        if (PatchProxy.isSupport(new Object[]{clazz, json}, null, changeQuickRedirect, 1744999)) {
            return (T) PatchProxy.accessDispatch(new Object[]{clazz, json}, null, changeQuickRedirect, 1744999);
        }
        // A null or empty json makes Gson return null rather than throw.
        return GsonHelper.getGson().fromJson(json, clazz);
    }

    /**
     * Serializes the object to json.
     */
    public static String toJson3(Object object) {
        if (PatchProxy.isSupport(new Object[]{object}, null, changeQuickRedirect, 13616063)) {
            return (String) PatchProxy.accessDispatch(new Object[]{object}, null, changeQuickRedirect, 13616063);
        }
        // Uses the shared Gson from GsonHelper, so its settings also apply here.
        return GsonHelper.getGson().toJson(object);
    }

    /**
     * Same as {@link #toJson3(Object)}.
     */
    public static String toJson(Object object) {
        return toJson3(object);
    }
}
