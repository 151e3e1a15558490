/*
 * Looks up the services registered under the key "cronet_brotli_service" and delegates to the
 * first one. isBrotliEnabled reports that service's availability, and compareFiles passes it the
 * two files through applyPatch and returns its result. Neither method keeps the service it loads.
 * A null or empty service list, or a null first entry, yields false or DEFAULT_RESULT.
 */
package com.sankuai.meituan.retrofit2.downloader;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.BrotliService;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.io.File;
import java.util.List;

/**
 * Brotli帮助类
 */
public class BrotliHelper {
    /**
     * When this is set and PatchProxy reports support for a method, that method returns
     * PatchProxy's dispatched result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // 当前Brotli支持情况
    public static boolean isBrotliEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11668038)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null,
                    changeQuickRedirect, 11668038);
        }
        List<BrotliService> brotliServices =
                ServiceRegistry.loadServices(BrotliService.class, "cronet_brotli_service");
        if (brotliServices != null && !brotliServices.isEmpty()) {
            // Only the first registered service is consulted; any later entries in the list are
            // ignored.
            BrotliService brotliService = brotliServices.get(0);

            if (brotliService == null) {
                return false;
            }

            return brotliService.isAvailable();
        }

        return false;
    }

    /**
     * @return Brotli服务的处理结果；服务不可用时返回DEFAULT_RESULT
     */
    public static int compareFiles(File oldFile, File newFile) {
        if (PatchProxy.isSupport(new Object[] { oldFile, newFile },
                null, changeQuickRedirect, 1941477)) {
            return (int) PatchProxy.accessDispatch(new Object[] { oldFile, newFile }, null,
                    changeQuickRedirect, 1941477);
        }
        List<BrotliService> brotliServices =
                ServiceRegistry.loadServices(BrotliService.class, "cronet_brotli_service");
        if (brotliServices != null && !brotliServices.isEmpty()) {
            BrotliService brotliService = brotliServices.get(0);

            if (brotliService == null) {
                return DEFAULT_RESULT;
            }

            // The value comes straight from the service's applyPatch, with oldFile and newFile in
            // that order; this helper does not interpret it.
            return brotliService.applyPatch(oldFile, newFile);
        }

        return DEFAULT_RESULT;
    }


    /**
     * Returned by compareFiles when the service list is null or empty, or when its first entry is
     * null.
     */
    public static int DEFAULT_RESULT = 20;

    public static int STATUS_UNKNOWN = 0;
    public static int STATUS_STARTED = 1;
    public static int STATUS_PAUSED = 2;
    public static int STATUS_CANCELED = 3;
    public static int STATUS_FAILED = 4;
}
