/*
 * Gives ErrorCodeResolver one failure of each kind and checks the monitor code it returns. Cache
 * exceptions map by their own code. An invalid-bundle download and a plain download failure each
 * get their own code. A null input gives 6, the same as cache code 17806.
 */
package com.sankuai.waimai.mach.manager_new.monitor;

import static org.junit.Assert.assertEquals;

import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.download.exception.DownloadException;
import com.sankuai.waimai.mach.manager.download.exception.InvalidBundleDownloadException;

import org.junit.Test;

/**
 * Cache and download failures of the template manager map to the monitor's codes.
 */
public class ErrorCodeResolverTest {

    @Test
    public void cacheAndDownloadFailuresMapToMonitorCodes() {
        assertEquals(4, ErrorCodeResolver.resolveErrorCode(new CacheException(17807)));
        assertEquals(2, ErrorCodeResolver.resolveErrorCode(new CacheException(17809)));
        assertEquals(6, ErrorCodeResolver.resolveErrorCode(new CacheException(17806)));
        assertEquals(5, ErrorCodeResolver.resolveErrorCode(new InvalidBundleDownloadException()));
        assertEquals(3, ErrorCodeResolver.resolveErrorCode(new DownloadException(18003, 500)));
        assertEquals(6, ErrorCodeResolver.resolveErrorCode(null));
    }
}
