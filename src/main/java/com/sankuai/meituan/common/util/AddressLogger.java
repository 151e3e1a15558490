/*
 * Decides whether address-resolution logging is on, and writes address log lines. The on/off flag
 * is read from CIP storage channel "met_address_channel" the first time it is needed, then kept in
 * static fields. log() builds an "addressChain->adCode" message. It prints the message to stdout
 * only on the "meituaninternaltest" channel, and sends it to Logan only when the lookup was
 * degraded.
 */
package com.sankuai.meituan.common.util;

import com.dianping.networklog.Logan;
import com.meituan.android.base.BaseConfig;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AddressLogger {
    public static final String PT_ADDRESS_CACHE_KEY = "PFAC_address-center_PTAddress";
    public static final String CITY_CACHE_KEY = "PFAC_address-center_city";

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null means the flag has not been read yet. Once a read succeeds, the value is never reset in
     * this class, so later changes to the stored key are not seen for the rest of the process.
     */
    public static Boolean logUpdateEnabled;
    public static CIPStorageCenter storage;

    public static boolean isLogEnabled() {
        // If a patch is registered for this method id, PatchProxy returns the patched result and
        // the body below is skipped.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4925692)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4925692);
        }
        // The flag is read lazily, so the first call creates the storage handle. A missing
        // "log_update_enable" key reads as false.
        if (logUpdateEnabled == null) {
            if (storage == null) {
                storage = CIPStorageCenter.instance(ContextSingleton.getContext(), "met_address_channel");
            }
            if (storage != null) {
                logUpdateEnabled = storage.getBoolean("log_update_enable", false);
            }
        }

        return logUpdateEnabled;
    }

    public static void log(String addressChain, String adCode, boolean isDegrade) {
        if (PatchProxy.isSupport(new Object[]{addressChain, adCode, new Byte(isDegrade ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 3700181)) {
            PatchProxy.accessDispatch(new Object[]{addressChain, adCode, new Byte(isDegrade ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 3700181);
            return;
        }
        // When logging is disabled, nothing is printed and nothing reaches Logan, even for
        // degraded lookups.
        if (!isLogEnabled()) {
            return;
        }
        // For example, chain "A>B" and code "110" give "A>B->110".
        String msg = addressChain + "->" + adCode;
        if ("meituaninternaltest".equals(BaseConfig.channel)) {
            System.out.println(msg);
        }
        // Only degraded lookups are written to Logan. Non-degraded ones are at most printed on the
        // test channel.
        if (isDegrade) {
            Logan.w(msg, 3);
        }
    }
}
