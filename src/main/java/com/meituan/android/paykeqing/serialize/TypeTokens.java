/*
 * Keeps shared Gson TypeToken constants for String-keyed maps, so callers can pass the full
 * generic type, which a plain Class object cannot carry.
 */
package com.meituan.android.paykeqing.serialize;

import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

public final class TypeTokens {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final TypeToken<Map<String, Object>> objectMapType = new TypeToken<Map<String, Object>>(){};

    public static final TypeToken<Map<String, String>> stringMapType = new TypeToken<Map<String, String>>(){};

}
