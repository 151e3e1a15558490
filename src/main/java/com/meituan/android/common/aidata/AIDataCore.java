package com.meituan.android.common.aidata;

import com.meituan.android.common.aidata.jsengine.JSEngineCallback;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * aidata 的内部状态：已启动的业务、登记过的业务、已加载的资源包、自动执行的 JS 观察者和调试开关
 */
public class AIDataCore {
    private static volatile AIDataCore instance;

    private final Set<String> startedBizs = ConcurrentHashMap.newKeySet();
    private final Set<String> registeredBizs = ConcurrentHashMap.newKeySet();
    private final Set<String> loadedBundles = ConcurrentHashMap.newKeySet();
    private final Map<String, JSEngineCallback> autoRunJSObservers = new ConcurrentHashMap<>();
    private volatile boolean debugEnabled;
    private volatile boolean remoteJSEngineEnabled;

    public static AIDataCore getInstance() {
        if (instance == null) {
            synchronized (AIDataCore.class) {
                if (instance == null) {
                    instance = new AIDataCore();
                }
            }
        }
        return instance;
    }

    public void startBiz(String bizName) {
        registeredBizs.add(bizName);
        startedBizs.add(bizName);
    }

    public void stopBiz(String bizName) {
        startedBizs.remove(bizName);
    }

    public Set<String> getStartedBizs() {
        return Collections.unmodifiableSet(new HashSet<>(startedBizs));
    }

    /**
     * 启动过的业务，停掉后也还在
     */
    public Set<String> getRegisteredBizSet() {
        return Collections.unmodifiableSet(new HashSet<>(registeredBizs));
    }

    public void addLoadedBundle(String bundleKey) {
        loadedBundles.add(bundleKey);
    }

    public Set<String> getLoadedBundles() {
        return Collections.unmodifiableSet(new HashSet<>(loadedBundles));
    }

    public void addAutoRunJSObserver(String jsName, JSEngineCallback callback) {
        autoRunJSObservers.put(jsName, callback);
    }

    public JSEngineCallback removeAutoRunJSObserver(String jsName) {
        return autoRunJSObservers.remove(jsName);
    }

    public JSEngineCallback getAutoRunJSObserver(String jsName) {
        return autoRunJSObservers.get(jsName);
    }

    /**
     * 取消该名字的 CEP 订阅：订阅者不再收到它，由 CEP 触发的该 JS 观察者去掉（别的观察者不动），返回是否取消了
     */
    public boolean unsubscribeCep(String jsName) {
        if (jsName == null) {
            return false;
        }
        boolean unsubscribed = AIData.unsubscribeCepKey(jsName);
        JSEngineCallback callback = autoRunJSObservers.get(jsName);
        if (callback == null || !callback.isCallbackOnCep()) {
            return unsubscribed;
        }
        return autoRunJSObservers.remove(jsName, callback) || unsubscribed;
    }

    public void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public void setRemoteJSEngineEnabled(boolean enabled) {
        remoteJSEngineEnabled = enabled;
    }

    public boolean isRemoteJSEngineEnabled() {
        return remoteJSEngineEnabled;
    }
}
