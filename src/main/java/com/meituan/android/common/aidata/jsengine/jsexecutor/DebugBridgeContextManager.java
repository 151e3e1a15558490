/*
 * Keeps one debug bridge context and rebuilds it whenever the framework id reported by
 * JsFrameworkManager differs from the id of the cached context. The replacement is a
 * DevToolJsExecutor created by reflection; if that fails, the previous context, which may be null,
 * is kept. A context set through setBridgeContext lasts only until the next get call sees a
 * different id.
 */
package com.meituan.android.common.aidata.jsengine.jsexecutor;

import android.content.Context;

import com.meituan.android.common.aidata.AIData;
import com.meituan.android.common.aidata.jsengine.instance.JsFrameworkInstance;
import com.meituan.android.common.aidata.jsengine.instance.JsFrameworkManager;

public class DebugBridgeContextManager {
    public BridgeContext bridgeContext;

    public static final String CONTEXT_NAME = "DebugBridgeContext";

    public static volatile DebugBridgeContextManager instance;

    public static DebugBridgeContextManager getInstance() {
        if (instance == null) {
            synchronized (DebugBridgeContextManager.class) {
                if (instance == null) {
                    instance = new DebugBridgeContextManager();
                }
            }
        }

        return instance;
    }

    public BridgeContext getBridgeContext() {
        // With no cached context, the empty id never equals a real id, so a build is attempted.
        String currentJsFrameWorkId = "";
        if (bridgeContext != null) {
            currentJsFrameWorkId = bridgeContext.getJsFrameworkId();
        }

        // With no framework instance, "0.0.0" still differs from the cached id, so a build is
        // attempted with an empty version.
        String latestJsFrameWorkId = "0.0.0";
        JsFrameworkInstance jsFrameworkInstance = JsFrameworkManager.getInstance().getJsFrameworkInstance();
        if (jsFrameworkInstance != null) {
            latestJsFrameWorkId = jsFrameworkInstance.getJsFrameworkId();
        }

        // A null latest id skips rebuilding entirely. If the cached context reports a null id, the
        // comparison fails, so a rebuild is attempted on every call.
        if (latestJsFrameWorkId == null || latestJsFrameWorkId.equals(currentJsFrameWorkId)) {
            return bridgeContext;
        }

        String latestJsFrameWorkVer = jsFrameworkInstance != null ? jsFrameworkInstance.getJsFrameworkVersion() : "";

        // the debug executor is loaded by reflection
        try {
            Class c = Class.forName("com.meituan.android.common.aidata.devtool.DevToolJsExecutor");
            // The class must expose a public (Context, String, String) constructor. A missing
            // class or constructor lands in the catch below.
            bridgeContext = (BridgeContext) c.getConstructor(Context.class, String.class, String.class).newInstance(
                    AIData.getContext(), latestJsFrameWorkId, latestJsFrameWorkVer);
        } catch (Exception e) {
            // keep the current bridge context
        }

        return bridgeContext;
    }

    public void setBridgeContext(BridgeContext bridgeContext) {
        this.bridgeContext = bridgeContext;
    }
}
