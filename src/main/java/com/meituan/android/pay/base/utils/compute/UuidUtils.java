/*
 * Returns a random UUID as its standard 36-character hyphenated hex string, with a fresh value on
 * each call.
 */
package com.meituan.android.pay.base.utils.compute;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.UUID;

/**
 * UUID工具类
 */
public class UuidUtils {
    /** 随机生成一个uuid码 */
    public static String randomUuid() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8016573)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8016573);
        }
        return UUID.randomUUID().toString();
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
