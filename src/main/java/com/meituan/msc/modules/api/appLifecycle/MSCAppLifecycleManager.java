/*
 * Routes mini-program lifecycle events to observers keyed by appId in the current process. The
 * observer list starts with the services found by ServiceLookup and can then change through
 * addObserver and removeObserver. dispatchLifecycle finds the first observer whose appId matches,
 * checks that the event is among the lifecycles it declares, calls it and reports how long the
 * call took. The constructor also registers an IPC listener, so parcels that arrive on the
 * MSCAppLifecycleEvent bus go through the same dispatchLifecycle. Callers reach the manager
 * through getInstance so that only one listener is registered per instance.
 */
package com.meituan.msc.modules.api.appLifecycle;

import android.text.TextUtils;

import com.android.meituan.multiprocess.event.IPCEventBus;
import com.android.meituan.multiprocess.event.IPCEventListener;
import com.meituan.msc.modules.reporter.MSCReporter;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceLookup;

import java.util.ArrayList;
import java.util.List;

/**
 * 这是一个单例对象，用于管理小程序生命周期事件
 */
public class MSCAppLifecycleManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "MSCAppLifecycleManager";

    // 单例对象
    public static volatile MSCAppLifecycleManager instance = null;

    // 当前进程中的观察者列表
    public List<MSCAppLifecycleObserver> observers;

    // 进程间通讯
    public IPCEventBus<MSCAppLifecycleParcel> ipcBus;

    // 进程间通讯监听器
    public IPCEventListener<MSCAppLifecycleParcel> ipcListener;

    // 生命周期执行时间埋点
    public MSCReporter reporter;

    public MSCAppLifecycleManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // As in the other methods of this class, a patch registered for this id takes over the
        // call; the fields are then left unset by this body.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 785226)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 785226);
            return;
        }
        // Copying into a new ArrayList gives a list that addObserver and removeObserver can
        // change, whatever list type loadServices returns.
        this.observers = new ArrayList<>(ServiceLookup.loadServices(MSCAppLifecycleObserver.class, null));
        this.ipcBus = new IPCEventBus<>(MSCAppLifecycleEvent.class);
        this.ipcListener = new IPCEventListener<MSCAppLifecycleParcel>() {
            @Override
            public void onEvent(String sender, MSCAppLifecycleParcel parcel) {
                // Received parcels only go to local observers; dispatchLifecycle never sends over
                // IPC, so an event does not bounce back to other processes.
                dispatchLifecycle(parcel.appId, parcel.lifecycle, parcel.params);
            }
        };
        this.reporter = new MSCReporter();
        // Registration comes last because incoming events call dispatchLifecycle, which needs
        // observers and reporter to be set already.
        this.registerIpcListener();
    }

    public static MSCAppLifecycleManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3160085)) {
            return (MSCAppLifecycleManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3160085);
        }
        // The first check skips the lock once the manager exists; the second, under the lock,
        // stops two racing threads from each building a manager and registering a second IPC
        // listener.
        if (instance == null) {
            synchronized (MSCAppLifecycleManager.class) {
                if (instance == null) {
                    instance = new MSCAppLifecycleManager();
                }
            }
        }
        return instance;
    }

    /**
     * 注册观察者
     *
     * @param observer 观察者，实现时 appId 不能重复
     * @return true 注册成功，否则 false
     */
    public boolean addObserver(MSCAppLifecycleObserver observer) {
        Object[] objArr = {observer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15562698)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15562698)).booleanValue();
        }
        // An appId must be unique, because findObserver and getLifecycles return the first match
        // only; if an observer for "a" exists, adding another for "a" logs and returns false
        // without changing the list.
        if (findObserver(observer.getAppId()) != null) {
            ReporterLogger.log(TAG, "addObserver fail, observer is exist!");
            return false;
        }
        return this.observers.add(observer);
    }

    /**
     * 取消注册观察者
     *
     * @param observer 观察者
     * @return true 取消注册成功，否则 false
     */
    public boolean removeObserver(MSCAppLifecycleObserver observer) {
        Object[] objArr = {observer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16172098)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16172098)).booleanValue();
        }
        // Removal uses the list's equals-based remove: it drops the first equal element and
        // returns false when the observer is absent.
        return this.observers.remove(observer);
    }

    /**
     * Returns the lifecycles of the first observer whose appId matches, or null when none does;
     * TextUtils.equals also lets a null appId match an observer whose appId is null.
     */
    public List<MSCAppLifecycle> getLifecycles(String appId) {
        Object[] objArr = {appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12280265)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12280265);
        }
        for (MSCAppLifecycleObserver observer : observers) {
            if (TextUtils.equals(observer.getAppId(), appId)) {
                return observer.getLifecycles();
            }
        }
        return null;
    }

    /**
     * 根据小程序 appId 查询其对应的观察者
     *
     * @param appId 小程序 AppId
     * @return appId 对应的观察者，没找到时返回 null
     */
    public final MSCAppLifecycleObserver findObserver(String appId) {
        Object[] objArr = {appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3494334)) {
            return (MSCAppLifecycleObserver) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3494334);
        }
        // A linear scan in registration order, so the cost grows with the number of observers.
        for (MSCAppLifecycleObserver observer : observers) {
            if (TextUtils.equals(observer.getAppId(), appId)) {
                return observer;
            }
        }
        return null;
    }

    public final boolean hasLifecycle(String appId, MSCAppLifecycle msoAppLifecycle) {
        Object[] objArr = {appId, msoAppLifecycle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7067556)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7067556)).booleanValue();
        }
        // Callers must make sure an observer exists for appId; dispatchLifecycle does this by
        // calling findObserver first.
        for (MSCAppLifecycle lifecycle : getLifecycles(appId)) {
            // Lifecycle values are compared by identity, not equals.
            if (lifecycle == msoAppLifecycle) {
                return true;
            }
        }
        return false;
    }

    /**
     * 分发小程序的生命周期事件
     *
     * @param appId         小程序的 appId
     * @param MSCAppLifecycle 生命周期事件
     * @param params        事件参数
     */
    public void dispatchLifecycle(String appId,
                                  MSCAppLifecycle MSCAppLifecycle,
                                  MSCAppLifecycleParams params) {
        Object[] objArr = {appId, MSCAppLifecycle, params};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13510394)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13510394);
            return;
        }
        MSCAppLifecycleObserver observer = findObserver(appId);
        // Events for an unknown appId, or for a lifecycle the observer does not declare, are
        // dropped quietly and no timing is reported.
        if (observer == null || !hasLifecycle(appId, MSCAppLifecycle)) {
            return;
        }

        long startTime = System.currentTimeMillis();
        // The metric is sent in finally, so a throwing observer still has its cost recorded, with
        // event and appId tags, from the start time taken just before the call; the exception then
        // reaches the caller.
        try {
            observer.onLifecycle(MSCAppLifecycle, params);
        } finally {
            // 生命周期事件执行完毕后，自动上报埋点
            reporter.record("msc.observer.lifecycle.cost.time")
                    .tag("event", MSCAppLifecycle)
                    .tag("appId", appId)
                    .durationFrom(startTime)
                    .send();
        }
    }

    /**
     * 注册进程间事件通信监听器
     */
    public void registerIpcListener() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14249086)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14249086);
        } else {
            // Incoming parcels from now on run through ipcListener into dispatchLifecycle.
            ipcBus.register(ipcListener);
        }
    }

    /**
     * 注销进程间事件通信监听器
     */
    public void unregisterIpcListener() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2697943)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2697943);
        } else {
            // The same listener object held in the field is removed; after this, events from other
            // processes no longer reach the observers here.
            ipcBus.unregister(ipcListener);
        }
    }
}
