/*
 * Serves location requests from LocationCacheProxy's memory cache, falling back to a background
 * read of the latest cache. It also pushes externally obtained locations to the registered
 * AddressProxy, subject to a write throttle. Expiry uses maxAge, except that the common 15-minute
 * age gets a random extra of under 5 minutes, redrawn whenever it expires. saveLocation clears
 * firstRequest, so later empty-cache requests go to the asynchronous read instead of answering
 * null at once, and lastWriteTime gates every write.
 */
package com.meituan.android.privacy.locate.proxy;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.cache.LocationCacheProxy;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.privacy.interfaces.monitor.AddressProxy;
import com.meituan.android.privacy.interfaces.monitor.MonitorRegistry;
import com.meituan.android.privacy.locate.LocationService;
import com.meituan.android.privacy.locate.LocationTransformer;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.ProcessUtils;

import java.util.Random;

/**
 * getLocation + disk && mem cache + request limit
 */
public class ThrottledLocationProxy implements LocationProxy {

    public static volatile ThrottledLocationProxy instance;

    /**
     * Compared by reference in saveLocation, so the same object is not written twice, while an
     * equal but distinct object is still written.
     */
    public MtLocation lastLocation;

    /**
     * 写节流：两次写入至少间隔 WRITE_THROTTLE_MS
     */
    public long lastWriteTime;
    public static final long WRITE_THROTTLE_MS = 3000;

    /**
     * 主进程第一次请求且内存无缓存时，立刻回调空定位
     */
    public boolean firstRequest;

    /**
     * 叠加在 15 分钟有效期上的随机偏移（5 分钟以内）
     */
    public long randomOffset;
    public static final int MAX_AGE = 15 * 60 * 1000;
    public static final int RANDOM_RANGE = 5 * 60 * 1000;

    public ThrottledLocationProxy() {
        firstRequest = true;
        // Drawn here in the range 0 to RANDOM_RANGE minus 1 ms, and redrawn by isExpired.
        randomOffset = new Random().nextInt(RANDOM_RANGE);
    }

    @NonNull
    public static ThrottledLocationProxy getInstance() {
        if (instance == null) {
            synchronized (ThrottledLocationProxy.class) {
                if (instance == null) {
                    instance = new ThrottledLocationProxy();
                }
            }
        }
        return instance;
    }

    @Override
    public void requestLocation(String cacheKey, Context context, boolean isThrottle, long maxAge,
                                @NonNull LocationService.CacheHandler cacheHandler) {
        MtLocation cacheLocation = LocationCacheProxy.getInstance().getMemCache(cacheKey);
        if (cacheLocation != null) {
            if (isExpired(cacheLocation.getTime(), maxAge)) {// 定位已过期，尝试异步读取较新定位
                readLocationAsync(context, maxAge, cacheHandler);
            } else {// 未过期，返回cache定位
                cacheHandler.onResult(cacheLocation, false);
            }
        } else {// mem 定位为空，只有主进程第一次请求才会立刻返回空
            // With an empty memory cache, only the first request in the main process, made before
            // any location is saved, gets null with true at once. Other processes and later
            // requests wait for the background read.
            if (ProcessUtils.isMainProcess(context) && firstRequest) {
                firstRequest = false;
                cacheHandler.onResult(null, true);
            } else {
                readLocationAsync(context, maxAge, cacheHandler);
            }
        }
    }

    @Override
    public MtLocation getCachedLocation() {
        LocationTransformer.Transform privacyLocationTransform = LocationTransformer.getTransform();
        MtLocation loc = LocationCacheProxy.getInstance().getCache();
        return privacyLocationTransform != null ? privacyLocationTransform.transform(loc) : loc;
    }

    @Override
    public void saveLocation(Context context, MtLocation location) {
        // 1. 经纬度无效
        if (!LocationUtils.isValidLatLon(location)) {
            return;
        }
        // 2. 这个定位已经写过了
        if (lastLocation == location) {
            return;
        }
        lastLocation = location;
        // 3. 已有定位，之后的首次请求不再立刻返回空
        firstRequest = false;
        writeLocationAsync(location);
    }

    public final boolean isExpired(final long time, long maxAge) {
        // Example: maxAge 900000 with randomOffset 120000 gives a limit of 1020000 ms, so a
        // location 16 minutes (960000 ms) old is still fresh. Any other maxAge is used as is. A
        // negative age, from a time in the future, also counts as expired.
        boolean isCommon = maxAge == MAX_AGE;
        if (isCommon) {
            maxAge = MAX_AGE + randomOffset;
        }
        final long diff = System.currentTimeMillis() - time;
        boolean ret = (diff > maxAge || diff < 0);
        if (isCommon && ret) {
            randomOffset = new Random().nextInt(RANDOM_RANGE);// 失效时重新计算随机值
        }
        return ret;
    }

    public final void readLocationAsync(final Context context, long maxAge, final LocationService.CacheHandler cacheHandler) {
        final long finalMaxAge = maxAge;
        Thread readLocationThread = Jarvis.newThread("privacy-location-read-locate", new Runnable() {
            @Override
            public void run() {
                MtLocation cacheLocation = LocationCacheProxy.getInstance().getLatestCache(context);
                // The second argument is true when nothing was found or the location found is too
                // old. This isExpired call may redraw randomOffset from the worker thread.
                cacheHandler.onResult(cacheLocation, (cacheLocation == null) || isExpired(cacheLocation.getTime(), finalMaxAge));
            }
        });
        readLocationThread.start();
    }

    public final void writeLocationAsync(final MtLocation location) {
        // Writes within 3000 ms of the last started write are dropped, not delayed, although
        // saveLocation has already recorded the location in lastLocation.
        if (System.currentTimeMillis() - lastWriteTime < WRITE_THROTTLE_MS) {// 写节流
            return;
        }
        lastWriteTime = System.currentTimeMillis();
        Thread writeLocationThread = Jarvis.newThread("privacy-location-write-locate", new Runnable() {
            @Override
            public void run() {
                try {
                    // Throwables from the address proxy are caught and printed, so they do not
                    // escape the worker thread.
                    AddressProxy addrProxy = MonitorRegistry.addressProxy;
                    if (addrProxy != null) {
                        addrProxy.updateLocation(location.getLatitude(), location.getLongitude());
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        writeLocationThread.start();
    }
}
