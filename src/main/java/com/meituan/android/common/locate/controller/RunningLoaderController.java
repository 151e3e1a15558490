/*
 * Keeps one shared record of which loader business keys are running, plus a separate record of
 * keys registered as timers. Callers add and remove keys through the synchronized mutators, and
 * other code reads the derived answers: a joined name string, whether any timer is active, and
 * whether session upload or motion-state sampling should be on. The session and motion checks
 * return false when no key is running. Otherwise they consult UserSessionConfig, and session
 * upload first checks whether the running keys that GPS monitoring also knows are allowed by
 * FusionLocationConfig.
 */
package com.meituan.android.common.locate.controller;

import com.meituan.android.common.locate.api.GpsMonitorStateManager;
import com.meituan.android.common.locate.provider.ContextProvider;
import com.meituan.android.common.locate.reporter.FusionLocationConfig;
import com.meituan.android.common.locate.reporter.UserSessionConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 记录当前正在运行的loader业务
 */
public class RunningLoaderController {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile is needed by the double-checked locking in getInstance, so another thread never
     * sees a reference to a partly constructed instance.
     */
    public static volatile RunningLoaderController mRunningLoaderController;

    //记录当前正在运行的bizKey
    public Set<String> mRunningLoaderBizKeys = Collections.synchronizedSet(new HashSet<String>());

    //记录当前正在运行的Timer类型的bizKey,这里Map的value只是一个标识
    public Map<String, Boolean> mRunningLoaderBizKeysTimers = Collections.synchronizedMap(new HashMap<String, Boolean>());

    public static RunningLoaderController getInstance() {
        // If PatchProxy reports a registered dispatch for this method, accessDispatch produces the
        // result and the body below is skipped; the same guard opens every method here.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "1e6b9dece88d8e8d2fcbad056e7bec27", 4611686018427387904L)) {
            return (RunningLoaderController) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "1e6b9dece88d8e8d2fcbad056e7bec27");
        }
        // The first check avoids taking the class lock once the instance exists, and the second
        // check inside the lock stops two racing threads from each creating one.
        if (mRunningLoaderController == null) {
            synchronized (RunningLoaderController.class) {
                if (mRunningLoaderController == null) {
                    mRunningLoaderController = new RunningLoaderController();
                }
            }
        }
        return mRunningLoaderController;
    }

    public synchronized void addBizKey(String bizKey) {
        if (PatchProxy.isSupport(new Object[]{bizKey}, this, changeQuickRedirect, false, "f3dd2c69c701612e2e55e5fd77b6a5a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bizKey}, this, changeQuickRedirect, false, "f3dd2c69c701612e2e55e5fd77b6a5a6");
            return;
        }
        // A set stores each key once, so adding a key twice and removing it once leaves it absent.
        mRunningLoaderBizKeys.add(bizKey);
    }

    public synchronized void removeBizKey(String bizKey) {
        if (PatchProxy.isSupport(new Object[]{bizKey}, this, changeQuickRedirect, false, "13ff393031cd964977a46d3a1db9549b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bizKey}, this, changeQuickRedirect, false, "13ff393031cd964977a46d3a1db9549b");
            return;
        }
        mRunningLoaderBizKeys.remove(bizKey);
    }

    public synchronized void addBizKeyTimer(String bizKey, boolean isTimer) {
        if (PatchProxy.isSupport(new Object[]{bizKey, new Byte(isTimer ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "2a5f81e1628377959b2eab6dbbe1bda4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bizKey, new Byte(isTimer ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "2a5f81e1628377959b2eab6dbbe1bda4");
            return;
        }
        // A false flag records nothing, so the map only ever holds true values and its keys alone
        // carry meaning.
        if (isTimer) {
            mRunningLoaderBizKeysTimers.put(bizKey, isTimer);
        }
    }

    public synchronized void removeBizKeyTimer(String bizKey, boolean isTimer) {
        if (PatchProxy.isSupport(new Object[]{bizKey, new Byte(isTimer ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9a6098e6ffbd0d6d0134046926f7efdb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bizKey, new Byte(isTimer ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9a6098e6ffbd0d6d0134046926f7efdb");
            return;
        }
        // A call with isTimer false leaves the map untouched, even if the key was registered as a
        // timer.
        if (isTimer && mRunningLoaderBizKeysTimers.containsKey(bizKey)) {
            mRunningLoaderBizKeysTimers.remove(bizKey);
        }
    }

    public synchronized boolean bizKeyHasTimer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "91b14a90d35194d5f54bdc23030806cc", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "91b14a90d35194d5f54bdc23030806cc")).booleanValue();
        }
        // True while at least one timer key remains registered.
        return mRunningLoaderBizKeysTimers.size() > 0;
    }

    public synchronized String getBizNames() {
        String names = null;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "46243510d36b2e9676a730aa78711d26", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "46243510d36b2e9676a730aa78711d26");
        }
        // No running keys gives null rather than an empty string.
        if (mRunningLoaderBizKeys.size() == 0) {
            return names;
        }
        StringBuilder bizSb = new StringBuilder();
        // Each key is followed by ";", in HashSet iteration order; for keys "a" and "b" the
        // builder holds "a;b;" or "b;a;".
        for (String bizName : mRunningLoaderBizKeys) {
            bizSb.append(bizName + ";");
        }
        // With at least one key the builder holds at least one ";", so a length of 1 only arises
        // from a single empty key, which yields null.
        if (bizSb.length() <= 1) {
            return null;
        }
        // Drops the trailing separator, turning "a;b;" into "a;b".
        return bizSb.substring(0, bizSb.length() - 1);
    }


    /**
     * 是否需要上传usersession
     */
    public synchronized boolean isUploadSession() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bbc8e5e976797f01628e8bde95bbf819", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bbc8e5e976797f01628e8bde95bbf819")).booleanValue();
        }
        // With nothing running, no configuration is read at all.
        if (mRunningLoaderBizKeys == null || mRunningLoaderBizKeys.size() == 0) {
            return false;
        } else {
            // A fusion-location match turns upload on even when the user-session sampling switch
            // is off.
            if (isOpenFusionLocation()) {
                return true;
            }
            UserSessionConfig userSessionConfig = UserSessionConfig.getInstance(ContextProvider.getContext());
            //是否开启了usersession采样控制
            if (!userSessionConfig.isUploadUserSession()) {
                return false;
            }
            //在采样的情况下控制是否随着指定业务开启
            return isAllowBiz();
        }
    }

    /**
     * 控制-底层融合定位是否开启
     * 1 传入的业务在控制列表中
     */
    public boolean isOpenFusionLocation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1c5a01976fa1386b515aed4fb8748c7a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1c5a01976fa1386b515aed4fb8748c7a")).booleanValue();
        }
        // GPS监控中登记的业务名
        Set<String> gpsManagerNameSet = GpsMonitorStateManager.getInstance().getBizNames();

        // If either side is empty, the intersection would be empty, so this returns false without
        // reading FusionLocationConfig.
        if (mRunningLoaderBizKeys.size() == 0 || gpsManagerNameSet.size() == 0) {
            return false;
        }

        // Copying before retainAll keeps the running set intact; running {a, b} and GPS names {b,
        // c} give {b}.
        Set<String> tempNameSet = new HashSet<>(mRunningLoaderBizKeys);
        tempNameSet.retainAll(gpsManagerNameSet);

        // 传入biz是否在融合定位控制的Biz列表内
        boolean isBizInInFusionSet = FusionLocationConfig.getInstance(ContextProvider.getContext()).isAllowBiz(tempNameSet);
        return isBizInInFusionSet;
    }

    /**
     * 控制-是否开启极速&静止状态的采样
     * 1 传入的业务在控制列表中
     */
    public synchronized boolean isOpenMotionState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f9781ab17ad6e7ed094cc90ea148ffd7", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f9781ab17ad6e7ed094cc90ea148ffd7")).booleanValue();
        }
        // Follows the same order as isUploadSession but has no fusion-location shortcut, so only
        // the motion-state switch and the business filter decide.
        if (mRunningLoaderBizKeys == null || mRunningLoaderBizKeys.size() == 0) {
            return false;
        } else {
            UserSessionConfig userSessionConfig = UserSessionConfig.getInstance(ContextProvider.getContext());
            //是否开启了运动状态采样控制
            if (!userSessionConfig.isOpenMotionState()) {
                return false;
            }
            return isAllowBiz();
        }
    }

    private boolean isAllowBiz() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dbfdcc5249fc2b295a87279278595572", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dbfdcc5249fc2b295a87279278595572")).booleanValue();
        }
        // Passes the live running-key set itself, not a copy, to the configuration check.
        return UserSessionConfig.getInstance(ContextProvider.getContext()).isAllowBiz(mRunningLoaderBizKeys);
    }

}
