/*
 * Checks that a string value is neither null nor empty and throws an AssertionError naming the key
 * when it is. A patch dispatcher can take over the call before the check runs.
 */
package com.meituan.android.common.statistics.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AssertUtil {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void assertNotNull(String key, String value) {
        Object[] objArr = {key, value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "67a59dd7ac83f9e20ae5456cb8a95aec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "67a59dd7ac83f9e20ae5456cb8a95aec");
            return;
        }
        // TextUtils.isEmpty is true for both null and length zero, so the message picks the word
        // that fits. For example, key "cid" with value "" gives "key: cid cannot be empty".
        // AssertionError is an Error, so catch blocks for Exception do not stop it.
        if (TextUtils.isEmpty(value)) {
            throw new AssertionError(new StringBuilder("key: ").append(key).append(" cannot be ").append(value == null ? "null" : "empty").toString());
        }
        return;
    }
}
