/*
 * Finds the Brotli service through ServiceRegistry by name and hands work to the first instance
 * returned. The lookup runs again on every call and is not cached. With no service, or a null
 * first entry, isEnabled gives false and decode returns its input unchanged.
 */
package com.sankuai.meituan.kernel.net;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.util.List;

public class BrotliHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isEnabled() {
        // When PatchProxy reports a patch for this method, the patch supplies the result and the
        // lookup below is skipped; decode and the other guarded methods in these files use the
        // same check.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6109908)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6109908);
        }
        boolean available = false;
        List<BrotliService> services = ServiceRegistry.loadServices(BrotliService.class,
                BrotliService.SERVICE_NAME);
        if (services != null && services.size() > 0) {
            // Only the first registered service is consulted; any later ones are ignored.
            BrotliService brotliService = services.get(0);
            if (brotliService != null) {
                available = brotliService.isAvailable();
            }
        }
        return available;
    }

    public static byte[] decode(byte[] compressedData) throws BrotliService.BrotliException {
        if (PatchProxy.isSupport(new Object[]{compressedData}, null, changeQuickRedirect, 11922103)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{compressedData}, null, changeQuickRedirect, 11922103);
        }
        // Starting from the input means callers get the still-compressed bytes back, not null,
        // when no decoder exists; a BrotliException thrown by the service propagates to the
        // caller.
        byte[] result = compressedData;
        List<BrotliService> services = ServiceRegistry.loadServices(BrotliService.class,
                BrotliService.SERVICE_NAME);
        if (services != null && services.size() > 0) {
            BrotliService brotliService = services.get(0);
            if (brotliService != null) {
                result = brotliService.decode(compressedData);
            }
        }
        return result;
    }

}
