/*
 * Produces a random identifier string with java.util.UUID.
 */
package com.sankuai.android.spawn.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.UUID;

/**
 * UUID工具类
 */
public class UuidUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 生成随机UUID
     *
     * @return UUID
     */
    public static String generateUuid() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15620320)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect,
                    15620320);
        }
        // randomUUID gives a type-4 UUID, and toString gives the 36-character hyphenated form.
        return UUID.randomUUID().toString();
    }
}
