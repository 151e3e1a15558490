/*
 * Holds feature switches for the refactored code path, read once from the stored "horn_refactor"
 * config. Its customer text is parsed as JSON with Gson into a process-wide singleton. When the
 * config is missing, empty or unparsable, a default instance is used instead. In the default
 * instance the boolean switches are false, the reach config is null and the weak-net sample is
 * 0.1. Callers read flags through getConfig and the getters, and enableReachReport combines this
 * with ReachReportConfig.
 */
package com.meituan.android.common.horn2.bean;

import android.os.Looper;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.horn2.HornFacade;
import com.meituan.android.common.horn2.storage.HornConfig;

/**
 * 控制重构是否打开
 */
@Keep
public class HornRefactorConfig {

    @SerializedName("report_reach_config")
    public ReachReportConfig reachReportConfig;

    public boolean judgeWeakNet;

    @SerializedName("enable_new_pike")
    public boolean enableNewPike;

    public boolean enableNotifyMetricx;

    public boolean enableNotifyCacheSDK;

    public boolean enablePushPullStrategy;

    public boolean enableHornLock;

    public boolean pollWhenPikeNotReady;

    /**
     * Volatile so the double-checked lock in getConfig publishes a fully built instance; once set
     * it is never replaced by the code shown.
     */
    public static volatile HornRefactorConfig innerConfig;

    /**
     * Gson uses the no-argument constructor when one exists, so this default survives when the
     * JSON omits the field.
     */
    public double weakNetReportSample = 0.1;

    public HornRefactorConfig() {
        enableNotifyMetricx = false;
        enableNotifyCacheSDK = false;
        enablePushPullStrategy = false;
        enableHornLock = false;
        pollWhenPikeNotReady = false;
    }

    public boolean isEnablePushPullStrategy() {
        return enablePushPullStrategy;
    }

    public static HornRefactorConfig getConfig() {
        if (innerConfig == null) {
            synchronized (HornRefactorConfig.class) {
                if (innerConfig == null) {
                    // The storage call gets a different second argument depending on whether the
                    // caller is on the main looper.
                    HornConfig config = HornFacade.storage.getConfig("horn_refactor", Looper.getMainLooper() == Looper.myLooper() ? 2 : 0);
                    // A missing config or empty customer text both become "", which leads to the
                    // default branch.
                    String customer = config == null || TextUtils.isEmpty(config.customer) ? "" : config.customer;
                    if (!TextUtils.isEmpty(customer)) {
                        try {
                            innerConfig = new Gson().fromJson(customer, HornRefactorConfig.class);
                        } catch (Throwable e) {
                            // Malformed JSON falls back to defaults instead of leaving innerConfig
                            // null.
                            innerConfig = new HornRefactorConfig(); // fallback;
                        }
                    } else {
                        innerConfig = new HornRefactorConfig(); // fallback
                    }
                }
            }
        }
        return innerConfig;
    }

    public static boolean enableReachReport() {
        HornRefactorConfig tmp = getConfig();
        // Returns false unless a reach config was parsed and its enable flag is true.
        return tmp != null && tmp.reachReportConfig != null && tmp.reachReportConfig.enable;
    }

    public boolean enableNotifyMetricx() {
        return enableNotifyMetricx;
    }

    public boolean isJudgeWeakNet() {
        return judgeWeakNet;
    }

    public double getWeakNetReportSample() {
        return weakNetReportSample;
    }

    public void setEnableNotifyMetricx(boolean enableNotifyMetricx) {
        this.enableNotifyMetricx = enableNotifyMetricx;
    }

    public void setJudgeWeakNet(boolean judgeWeakNet) {
        this.judgeWeakNet = judgeWeakNet;
    }

    public void setWeakNetReportSample(double weakNetReportSample) {
        this.weakNetReportSample = weakNetReportSample;
    }
}
