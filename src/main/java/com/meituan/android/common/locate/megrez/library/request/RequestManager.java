/*
 * Keeps every request wrapper, plus the subset currently running a real request, and shares one
 * engine among them. add builds a GpsDriveRequestWrapper for auto mode or an
 * OridinaryRequestWrapper otherwise, records it and starts it; remove stops and forgets the
 * wrapper whose listener matches. Wrappers report through startRealListener and stopRealListener,
 * which add them to or drop them from the started list. Those calls also raise or lower a use
 * counter whose onStart and onStop hooks start and stop the Engine singleton. The engine starts at
 * the first valid start location found across all wrappers, not only the started ones.
 */
package com.meituan.android.common.locate.megrez.library.request;

import com.meituan.android.common.locate.megrez.library.Engine;
import com.meituan.android.common.locate.megrez.library.RequestConfig;
import com.meituan.android.common.locate.megrez.library.utils.MegrezLogUtils;
import com.meituan.android.common.locate.megrez.library.utils.UsedCounterUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;

public class RequestManager implements MegrezRequestController {
    private static final String TAG = "RequestManager ";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Every wrapper added and not yet removed, in add order; findValidRequestConfig scans it in
     * that order.
     */
    private ArrayList<BaseRequestWrapper> mAllRequestWrapper;
    /**
     * Counts started wrappers; its hooks are where the Engine is started and stopped.
     */
    private UsedCounterUtils mMegrezCoreEngineUseCounter;
    /**
     * Wrappers running a real request, each listed once; each counter increase pairs with an add
     * here and each decrease with a removal.
     */
    private ArrayList<BaseRequestWrapper> mStartedRequestWrapper;

    public RequestManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "276427f99ae03997419f626ef8419b2f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "276427f99ae03997419f626ef8419b2f", new Class[0], Void.TYPE);
            return;
        }
        this.mMegrezCoreEngineUseCounter = new UsedCounterUtils() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getName() {
                return "RequestManager ";
            }

            @Override
            public void onStop() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d9902d067d3f449cf2f9c35e522e49de", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d9902d067d3f449cf2f9c35e522e49de", new Class[0], Void.TYPE);
                } else {
                    // Stops the Engine singleton no matter which wrapper was the last to stop.
                    Engine.getInstance().stop();
                }
            }

            @Override
            public void onStart() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d68b7fd0244545e11d4a84afcdd2c7ae", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d68b7fd0244545e11d4a84afcdd2c7ae", new Class[0], Void.TYPE);
                    return;
                }
                // If no wrapper carries a valid start location, the engine stays off here, and
                // startRealListener tries again on later starts.
                if (!RequestManager.this.startEngineAtValidLocation()) {
                    MegrezLogUtils.d("RequestManager Exception!!! can not find valid start location");
                }
            }
        };
        this.mAllRequestWrapper = new ArrayList<>();
        this.mStartedRequestWrapper = new ArrayList<>();
    }

    public void add(RequestConfig config, RequestListener listener) {
        if (PatchProxy.isSupport(new Object[]{config, listener}, this, changeQuickRedirect, false, "95fc0aeec0b7a4a20a00638c0987b801", 4611686018427387904L, new Class[]{RequestConfig.class, RequestListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{config, listener}, this, changeQuickRedirect, false, "95fc0aeec0b7a4a20a00638c0987b801", new Class[]{RequestConfig.class, RequestListener.class}, Void.TYPE);
            return;
        }
        BaseRequestWrapper wrapper;
        // Auto-mode configs get the GPS-driven wrapper, which starts its real request only after
        // GPS is lost; any other config gets the ordinary wrapper.
        if (config.isAutoMode()) {
            wrapper = new GpsDriveRequestWrapper(this, listener, config);
        } else {
            wrapper = new OridinaryRequestWrapper(this, listener, config);
        }
        // Uses this manager's lock, the same one held by remove, startRealListener and
        // stopRealListener. The wrapper is listed before start() so that findValidRequestConfig
        // can see its start location if start() leads to startRealListener.
        synchronized (this) {
            this.mAllRequestWrapper.add(wrapper);
            wrapper.start();
        }
    }

    /**
     * Starts the engine at the first valid start location; returns false, without starting, when
     * there is none.
     */
    private boolean startEngineAtValidLocation() {
        // The engine's location, heading, CEP and speed all come from this one StartLocation, so
        // they always describe the same fix.
        RequestConfig.StartLocation startLocation = findValidRequestConfig();
        if (startLocation == null) {
            return false;
        }
        Engine.getInstance().start(startLocation.getStartLocation(), startLocation.getStartHeading(), startLocation.getCep(), startLocation.getSpeed());
        return true;
    }

    /**
     * Scans all wrappers, started or not, in add order and returns the first StartLocation that
     * passes isValidStartLocation, or null if none does. For example, a first wrapper with no
     * start location and a second whose fix is at latitude 31.2, longitude 121.4 yields the second
     * one. It locks the list object itself, not this manager.
     */
    private RequestConfig.StartLocation findValidRequestConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fca2a12e551251618adc4f68baa2429a", 4611686018427387904L, new Class[0], RequestConfig.StartLocation.class)) {
            return (RequestConfig.StartLocation) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fca2a12e551251618adc4f68baa2429a", new Class[0], RequestConfig.StartLocation.class);
        }
        synchronized (this.mAllRequestWrapper) {
            Iterator<BaseRequestWrapper> it = this.mAllRequestWrapper.iterator();
            while (it.hasNext()) {
                BaseRequestWrapper baseRequestWrapper = it.next();
                RequestConfig.StartLocation startLocation = baseRequestWrapper.getRequestConfig().getStartLocation();
                if (startLocation != null && isValidStartLocation(startLocation)) {
                    return startLocation;
                }
            }
            return null;
        }
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3292e9a080c12987a47fd30fea40923d", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3292e9a080c12987a47fd30fea40923d", new Class[0], String.class);
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Snapshot for logging: total wrappers, started wrappers and whether the engine is
        // running.
        stringBuilder.append("allRequest:").append(this.mAllRequestWrapper.size()).append(" startedRequest:").append(this.mStartedRequestWrapper.size()).append(" engine started:").append(Engine.getInstance().isEngineStarted());
        return stringBuilder.toString();
    }

    /**
     * Only the first wrapper whose listener is that same object is stopped and removed; an unknown
     * or repeated listener does nothing. The wrapper is stopped while still listed and under this
     * lock, so any stopRealListener call it makes runs with the lock already held.
     */
    public synchronized void remove(RequestListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "f569fcba0be558f95b2e3e112743935a", 4611686018427387904L, new Class[]{RequestListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "f569fcba0be558f95b2e3e112743935a", new Class[]{RequestListener.class}, Void.TYPE);
        } else {
            BaseRequestWrapper findWrapperByRequestListener = findWrapperByRequestListener(listener);
            if (findWrapperByRequestListener != null) {
                findWrapperByRequestListener.stop();
                this.mAllRequestWrapper.remove(findWrapperByRequestListener);
            }
        }
    }

    @Override
    public synchronized void startRealListener(BaseRequestWrapper listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "7a5aa9921618f980292b0f881b373463", 4611686018427387904L, new Class[]{BaseRequestWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "7a5aa9921618f980292b0f881b373463", new Class[]{BaseRequestWrapper.class}, Void.TYPE);
        } else {
            MegrezLogUtils.d("RequestManager startRealListener");
            // The contains check keeps a repeated start from the same wrapper from counting twice.
            if (!this.mStartedRequestWrapper.contains(listener)) {
                this.mStartedRequestWrapper.add(listener);
                this.mMegrezCoreEngineUseCounter.increase();
            }
            // A wrapper started later may bring the first valid start location after the count
            // was raised without one.
            if (!Engine.getInstance().isEngineStarted()) {
                startEngineAtValidLocation();
            }
        }
    }

    @Override
    public synchronized void stopRealListener(BaseRequestWrapper listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "3b06dff5eb6c4599cb6d806676e3a8b9", 4611686018427387904L, new Class[]{BaseRequestWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "3b06dff5eb6c4599cb6d806676e3a8b9", new Class[]{BaseRequestWrapper.class}, Void.TYPE);
        } else {
            // Only a listed wrapper lowers the counter, so a stop without a prior start, or a
            // second stop, leaves the count unchanged.
            if (this.mStartedRequestWrapper.contains(listener)) {
                this.mStartedRequestWrapper.remove(listener);
                this.mMegrezCoreEngineUseCounter.decrease();
            }
        }
    }

    /**
     * Compares by identity, not equals, and returns the first match or null; the caller holds this
     * manager's lock.
     */
    private BaseRequestWrapper findWrapperByRequestListener(RequestListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "785410fcd32a4e79a0609b583b2579aa", 4611686018427387904L, new Class[]{RequestListener.class}, BaseRequestWrapper.class)) {
            return (BaseRequestWrapper) PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "785410fcd32a4e79a0609b583b2579aa", new Class[]{RequestListener.class}, BaseRequestWrapper.class);
        }
        Iterator<BaseRequestWrapper> it = this.mAllRequestWrapper.iterator();
        while (it.hasNext()) {
            BaseRequestWrapper baseRequestWrapper = it.next();
            if (listener == baseRequestWrapper.getListener()) {
                return baseRequestWrapper;
            }
        }
        return null;
    }

    private static boolean isValidStartLocation(RequestConfig.StartLocation startLocation) {
        // Rejects a null StartLocation, a null fix, and a fix whose longitude or latitude is
        // exactly 0.0. For example, latitude 0.0 with longitude 30.0 is rejected, while latitude
        // 0.0001 with longitude 30.0 passes.
        return (PatchProxy.isSupport(new Object[]{startLocation}, null, changeQuickRedirect, true, "a1866fa778a77cb1765f4eba807f84f8", 4611686018427387904L, new Class[]{RequestConfig.StartLocation.class}, Boolean.TYPE)) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{startLocation}, null, changeQuickRedirect, true, "a1866fa778a77cb1765f4eba807f84f8", new Class[]{RequestConfig.StartLocation.class}, Boolean.TYPE)).booleanValue() : (startLocation == null || startLocation.getStartLocation() == null || startLocation.getStartLocation().getLongitude() == 0.0d || startLocation.getStartLocation().getLatitude() == 0.0d) ? false : true;
    }
}
