/*
 * Implements ResourceWatermark by forwarding each call to the IdleTaskScheduler singleton, which
 * holds all watermark, CPU-usage and load-level state; this class keeps none of its own. Before
 * forwarding, each method first gives an installed hot patch the chance to handle the call
 * instead.
 */
package com.meituan.metrics.common;

import com.meituan.metrics.ResourceWatermark;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.Future;

import org.json.JSONObject;

public class ResourceWatermarkImpl implements ResourceWatermark {
    // Hot-patch hook: when a patch is installed, calls are dispatched to it instead
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns whatever JSON the scheduler builds, with no CPU-usage future supplied by the caller.
     */
    @Override
    public JSONObject watermark() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = ResourceWatermarkImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14525377)) {
            return (JSONObject) PatchProxy.accessDispatch(args, this, redirect, 14525377);
        }
        return IdleTaskScheduler.getInstance().getWatermark();
    }

    /**
     * The caller's future, for example one from getCpuUsageFuture, is handed on unchanged to the
     * scheduler.
     */
    @Override
    public JSONObject watermark(Future<Double> cpuUsage) {
        Object[] args = {cpuUsage};
        ChangeQuickRedirect redirect = ResourceWatermarkImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9137479)) {
            return (JSONObject) PatchProxy.accessDispatch(args, this, redirect, 9137479);
        }
        return IdleTaskScheduler.getInstance().getWatermark(cpuUsage);
    }

    /**
     * Works like the overload above, with a Mode also passed through unchanged.
     */
    @Override
    public JSONObject watermark(Mode mode, Future<Double> cpuUsage) {
        Object[] args = {mode, cpuUsage};
        ChangeQuickRedirect redirect = ResourceWatermarkImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13681796)) {
            return (JSONObject) PatchProxy.accessDispatch(args, this, redirect, 13681796);
        }
        return IdleTaskScheduler.getInstance().getWatermark(mode, cpuUsage);
    }

    /**
     * Each call asks the scheduler again, so no future is cached here.
     */
    @Override
    public Future<Double> getCpuUsageFuture() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = ResourceWatermarkImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4650894)) {
            return (Future<Double>) PatchProxy.accessDispatch(args, this, redirect, 4650894);
        }
        return IdleTaskScheduler.getInstance().getCpuUsageFuture();
    }

    /**
     * The scheduler's load info is returned as it is.
     */
    @Override
    public WatermarkResult getLoadInfo() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = ResourceWatermarkImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3869513)) {
            return (WatermarkResult) PatchProxy.accessDispatch(args, this, redirect, 3869513);
        }
        return IdleTaskScheduler.getInstance().getLoadInfo();
    }

    /**
     * The registration is held by the scheduler, so a listener added here is the same as one added
     * on IdleTaskScheduler directly; a duplicate or null listener is handled there.
     */
    @Override
    public void registerLoadLevelChangeListener(WatermarkListener watermarkListener) {
        Object[] args = {watermarkListener};
        ChangeQuickRedirect redirect = ResourceWatermarkImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1539338)) {
            PatchProxy.accessDispatch(args, this, redirect, 1539338);
            return;
        }
        IdleTaskScheduler.getInstance().registerLoadLevelChangeListener(watermarkListener);
    }
}
