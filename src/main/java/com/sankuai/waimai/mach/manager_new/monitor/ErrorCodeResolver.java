/*
 * Maps a bundle manager exception to a small integer monitor code: 6 for null or unrecognised
 * errors, 5 for invalid bundle downloads, 2, 4 or 5 for three specific cache error codes, and 3
 * for other download failures.
 */
package com.sankuai.waimai.mach.manager_new.monitor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.download.exception.DownloadException;
import com.sankuai.waimai.mach.manager.download.exception.InvalidBundleDownloadException;
import com.sankuai.waimai.mach.manager.exception.MachManagerException;

public class ErrorCodeResolver {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static int resolveErrorCode(MachManagerException e){
        Object[] objArr = {e};
        // If an installed Robust patch supports this method, its result is returned and the
        // mapping below is skipped.
        ChangeQuickRedirect changeQuickRedirect = ErrorCodeResolver.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 4344597)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 4344597)).intValue();
        }
        if (e == null) {
            return 6;
        }
        // Tested before DownloadException, so an invalid-bundle error yields 5 even if it is also
        // a DownloadException.
        if (e instanceof InvalidBundleDownloadException) {
            return 5;
        }
        if (e instanceof CacheException) {
            // map cache error codes to monitor codes
            switch (e.getErrorCode()) {
                case 17807:
                    return 4;
                case 17808:
                    return 5;
                case 17809:
                    return 2;
                // Any other cache code, for example 17810, yields 6.
                default:
                    return 6;
            }
        }
        return e instanceof DownloadException ? 3 : 6;
    }
}
