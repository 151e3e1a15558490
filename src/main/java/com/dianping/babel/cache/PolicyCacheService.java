/*
 * Decides freshness for cached responses from the request's cache control, on top of the store
 * handling inherited from AbstractCacheService. buildResponse classifies an entry as stale or
 * fresh, using startOfDay for the daily rule. It then builds either an error response when nothing
 * was cached, or a response carrying the cached data, decoded headers, saved timestamp and a
 * not-modified flag. That flag is what AbstractCacheService.load checks to decide whether to
 * evict.
 */
package com.dianping.babel.cache;

import com.dianping.babel.BabelRequest;
import com.dianping.babel.BabelResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PolicyCacheService extends AbstractCacheService {
    public static ChangeQuickRedirect changeQuickRedirect;

    // Start of the day (UTC+8) that contains the given time.
    public final long startOfDay(long milli) {
        if (PatchProxy.isSupport(new Object[]{new Long(milli)}, this, changeQuickRedirect, 14054591)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{new Long(milli)}, this, changeQuickRedirect, 14054591)).longValue();
        }
        // Shifts into UTC+8, truncates to a whole multiple of 86400000 ms, then shifts back: for
        // milli 86400000 the shifted 115200000 truncates to 86400000, giving 57600000, which is
        // midnight in UTC+8.
        long result = milli + 28800000;
        return (result - (result % 86400000)) - 28800000;
    }

    public PolicyCacheService(CacheStore store) {
        super(store);
        // This check runs only after super has already set store.
        if (PatchProxy.isSupport(new Object[]{store}, this, changeQuickRedirect, 376113)) {
            PatchProxy.accessDispatch(new Object[]{store}, this, changeQuickRedirect, 376113);
        }
    }

    @Override
    public BabelResponse buildResponse(BabelRequest request, CacheEntry entry) {
        int stale;
        if (PatchProxy.isSupport(new Object[]{request, entry}, this, changeQuickRedirect, 457900)) {
            return (BabelResponse) PatchProxy.accessDispatch(new Object[]{request, entry}, this, changeQuickRedirect, 457900);
        }
        // A missing entry, or one without data, is always stale.
        if (entry != null && entry.data != null) {
            CacheControl cacheControl = request.getCacheControl();
            if (cacheControl == CacheControl.NORMAL || request.getCacheControl() == CacheControl.HOURLY || request.getCacheControl() == CacheControl.DAILY) {
                long now = System.currentTimeMillis();
                // A negative age, meaning a timestamp later than now, counts as stale in every
                // branch below.
                long age = now - entry.timestamp;
                long dayStart = startOfDay(now);
                // NORMAL entries expire after 5 minutes, HOURLY after an hour, DAILY at the start of the next day
                if (request.getCacheControl() == CacheControl.NORMAL) {
                    stale = (age < 0 || age > 300000) ? 1 : 0;
                } else if (request.getCacheControl() == CacheControl.HOURLY) {
                    stale = (age < 0 || age > 3600000) ? 1 : 0;
                } else {
                    if (request.getCacheControl() != CacheControl.DAILY) {
                        throw new RuntimeException("unknown cache type " + request.getCacheControl());
                    }
                    // Fresh only if saved since today's start in UTC+8: an entry saved at 23:59 is
                    // stale one minute later, at 00:00.
                    stale = (age < 0 || entry.timestamp < dayStart) ? 1 : 0;
                }
            } else {
                // CRITICAL and any other control are never fresh by age, but CRITICAL can still be
                // marked not-modified below.
                stale = 1;
            }
        } else {
            stale = 1;
        }
        // CRITICAL with data is always not-modified, so load never evicts it; by contrast, a
        // NORMAL entry 360000 ms old is stale, gets false here, and load evicts.
        boolean notModified = stale == 0 || (request.getCacheControl() == CacheControl.CRITICAL && entry != null && entry.data != null);
        if (entry == null || entry.data == null) {
            // Status 0 with an error marks the miss; no data, headers or timestamp are set.
            return new BabelResponse.Builder().setStatusCode(0).setFromCache(true).setError("error.").build();
        }
        return new BabelResponse.Builder().setStatusCode(0).setData(entry.data).setHeaders(decodeHeaders(entry.etag)).setFromCache(true).setTimestamp(entry.timestamp).setNotModified(notModified).build();
    }
}
