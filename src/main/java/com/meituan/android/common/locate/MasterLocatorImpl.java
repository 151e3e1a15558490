package com.meituan.android.common.locate;

import android.content.Context;
import android.os.SystemClock;

import com.meituan.android.common.locate.locator.FullSpeedLocator;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.raw.RawCall;

/**
 * The shared locator of a process: the application context, the transport and interceptor its
 * locate requests go through, and the key and channel they are made under.
 */
public class MasterLocatorImpl implements MasterLocator {

    public final Context context;
    public final RawCall.Factory callFactory;
    public final Interceptor interceptor;
    public final String authKey;
    public final String channel;
    public final int mode;
    public final int flag;
    /** The hub of the full-speed locator, told of every location it delivers. */
    public volatile FullSpeedLocator.LocationEventHub fastLocator;
    /** The last location the master locator got. */
    public volatile MtLocationInfo lastLocationInfo;
    private volatile int mInstantCount;

    public MasterLocatorImpl(Context context, RawCall.Factory callFactory, Interceptor interceptor, String authKey,
                             String channel, int mode, int flag) {
        Context appContext = context == null ? null : context.getApplicationContext();
        this.context = appContext != null ? appContext : context;
        this.callFactory = callFactory;
        this.interceptor = interceptor;
        this.authKey = authKey;
        this.channel = channel;
        this.mode = mode;
        this.flag = flag;
    }

    /** How many instant requests wait for a location; the network locator keeps asking while any do. */
    public int getInstantCount() {
        return mInstantCount;
    }

    public void setFastLocator(FullSpeedLocator.LocationEventHub hub) {
        this.fastLocator = hub;
    }

    /**
     * Takes a location the full-speed locator got (locating started at startTime, ms since boot):
     * it becomes the last location, and the hub caches it.
     */
    public void notifyLocation(MtLocation location, long startTime, FullSpeedLocator.LocationEventHub hub) {
        if (location == null) {
            return;
        }
        MtLocationInfo info = new MtLocationInfo(location, startTime, SystemClock.elapsedRealtime() - startTime);
        lastLocationInfo = info;
        if (hub != null) {
            hub.updateCache(info);
        }
    }
}
