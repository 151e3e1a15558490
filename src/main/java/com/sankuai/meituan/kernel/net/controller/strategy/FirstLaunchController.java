/*
 * Strategy driven by state flag bit 1. Setting the bit applies the weak-device limit and priority
 * whitelists to the shared manager under Uri.EMPTY with auto-release on. The first positive
 * network sample then raises the limit according to its duration. Clearing the bit or the app
 * stopping calls quitControl, removes the strategy and unregisters the lifecycle callback.
 * AtomicBoolean guards let entry and exit each run at most once.
 */
package com.sankuai.meituan.kernel.net.controller.strategy;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.dianping.nvnetwork.fork.RxForkHttpService;
import com.sankuai.meituan.kernel.net.controller.AppStopCallbacks;
import com.sankuai.meituan.kernel.net.controller.NetStateFlags;
import com.sankuai.meituan.kernel.net.tunnel.NetTunnelConfig;
import com.sankuai.meituan.kernel.net.utils.NetLogger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 首次启动（FIRST_LAUNCH）模块
 *
 * 说明：
 * - 生命周期：仅进入（enterFirstLaunch）与退出（leaveFirstLaunch）两个事件驱动行为。
 * - 行为：
 *   1) 进入时应用首次启动的并发上限与优先级白名单；
 *   2) 首次收到网络采样时，根据耗时调整并发上限；
 *   3) 退出时（状态位清除或应用退到后台）解除控制并移除本策略。
 */
public class FirstLaunchController implements Strategy {

    public Context context;
    /**
     * The same Uri.EMPTY reference goes to applyConfig and quitControl, so quitControl's reference
     * check passes unless another page applied config in between.
     */
    public static final Uri emptyUri = Uri.EMPTY;

    public AtomicBoolean firstLaunchEntered = new AtomicBoolean(false);

    public AtomicBoolean firstLaunchLeft = new AtomicBoolean(false);

    // 首次启动限速应用标记
    public volatile boolean rateLimitApplied = false;

    public volatile AppStopCallbacks lifecycleCallback;

    /**
     * The Context is cast to Application, so a non-Application Context throws ClassCastException
     * here.
     */
    public FirstLaunchController(Context context) {
        this.context = context;
        // 注册网络回调：一旦收到第一次采样结果，立即调整首次启动限速策略
        registerNetworkCallback(context);
        // 注册生命周期回调：仅用于监听前后台切换，用于判断退出事件
        lifecycleCallback = new AppStopCallbacks(this::onAppStopped);
        ((Application) context).registerActivityLifecycleCallbacks(lifecycleCallback);

    }

    @Override
    public int getFlags() {
        return 1;
    }

    @Override
    public void onEvent(int oldFlag, int newFlag, StrategyManager.PageInfo pageInfo) {
        try{
            // Only edges of bit 1 act; a bit that stays set or stays clear does nothing.
            if(!NetStateFlags.hasFlag(oldFlag,1) && NetStateFlags.hasFlag(newFlag,1)){
                enterFirstLaunch();
            }
            if(NetStateFlags.hasFlag(oldFlag,1) && !NetStateFlags.hasFlag(newFlag,1)){
                leaveFirstLaunch();
            }
        }catch (Throwable e){
            e.printStackTrace();
        }

    }

    /**
     * 首次启动进入处理：应用首次启动的并发控制配置
     */
    public final void enterFirstLaunch() {
        if(context == null) return;
        if(!firstLaunchEntered.compareAndSet(false,true)) return;
        NetLogger.log("net_controller:enterFirstLaunch:");
        // A weakLimitCount of zero or less leaves the HTTP service's current limit unchanged.
        int limitCount = NetTunnelConfig.getLvcDeviceConfig().weakLimitCount;
        ConcurrencyPriorityURLManager.getInstance(context).applyConfig(
                new ConcurrencyPriorityURLManager.ControlConfig(limitCount,NetTunnelConfig.getVeryHighPriorityWhiteList(),NetTunnelConfig.getHighPriorityWhiteList()),
                emptyUri, true
        );

    }

    /**
     * 首次启动退出处理：执行解除限速等策略
     */
    public final void leaveFirstLaunch() {
        if(context == null) return;
        // An app stop before entry is ignored, so the strategy is not removed early.
        if(!firstLaunchEntered.get()) return;
        if(!firstLaunchLeft.compareAndSet(false,true)) return;
        try {
            // With auto-release true, a release already marked pending makes the manager reload
            // config instead of clearing it.
            ConcurrencyPriorityURLManager.getInstance(context).quitControl(emptyUri,true);
            NetLogger.log("net_controller:leaveFirstLaunch");
            StrategyManager.getInstance().removeStrategy(this);

            if (lifecycleCallback != null) {
                ((Application) context).unregisterActivityLifecycleCallbacks(lifecycleCallback);
                lifecycleCallback = null;
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }


    private void onAppStopped() {
        leaveFirstLaunch();
    }

    /**
     * 注册网络回调：收到采样结果时评估首次启动限速策略
     */
    public final void registerNetworkCallback(Context context) {
        // The listener stays registered; onSampleReceived ignores all samples after the first one
        // it accepts.
        RxForkHttpService.getInstance(context).addSampleListener((key, duration) -> FirstLaunchController.this.onSampleReceived(key, duration));

    }

    /**
     * 根据首次有效采样的网络耗时调整并发上限（仅执行一次）
     *
     * - duration <= 0 或已退出首次启动时跳过；
     * - duration 小于 goodConnDuration：并发上限设为 goodLimitCount；
     * - duration 不超过 weakConnDuration：并发上限设为 normalLimitCount；
     * - 其余情况保持当前并发上限。
     */
    private void onSampleReceived(String name, long duration) {
        if(duration <= 0) return;
        if(firstLaunchLeft.get()) return;
        if (rateLimitApplied) {
            return;
        }
        // Set before the config is read, so later samples are skipped even when neither branch
        // changes the limit.
        rateLimitApplied = true;
        NetTunnelConfig.StrategyDeviceConfig config = NetTunnelConfig.getLvcDeviceConfig();
        // With goodConnDuration 200 and weakConnDuration 800, a 500 ms sample sets
        // normalLimitCount and a 900 ms sample leaves the limit as is.
        if(duration < config.goodConnDuration){
            RxForkHttpService.getInstance(context).setMaxConcurrentRequests(config.goodLimitCount);
        }else if(duration <= config.weakConnDuration){
            RxForkHttpService.getInstance(context).setMaxConcurrentRequests(config.normalLimitCount);
        }
    }

}
