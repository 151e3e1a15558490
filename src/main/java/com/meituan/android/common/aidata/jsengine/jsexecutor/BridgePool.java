package com.meituan.android.common.aidata.jsengine.jsexecutor;

import android.support.annotation.NonNull;

import com.meituan.android.common.aidata.AIData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Lazily holds up to POOL_SIZE bridge contexts that share one framework id and version, handed out
 * in rotation.
 */
public class BridgePool {
    public static final int POOL_SIZE = 3;
    public AtomicLong nextCounter = new AtomicLong(0);

    public String frameworkId;
    public String frameworkVersion;

    @NonNull
    public List<BridgeContext> bridges = new ArrayList<>();

    public BridgePool(String jsFrameworkId, String jsFrameworkInfo) {
        this.frameworkId = jsFrameworkId;
        this.frameworkVersion = jsFrameworkInfo;
    }

    public BridgeContext nextBridge() {
        return bridgeAt(nextId());
    }

    public final long nextId() {
        return nextCounter.incrementAndGet();
    }

    // round-robin over at most POOL_SIZE bridges, created on first use
    public final synchronized BridgeContext bridgeAt(long id) {
        // Ids start at 1, so id 1 maps to index 0 and id 4 wraps back to 0. A new bridge is
        // appended only when the list is shorter than index+1.
        int index = (int) ((id - 1) % POOL_SIZE);
        // The lazy fill assumes ids arrive in order; bridges is a plain ArrayList guarded by
        // this method's lock.
        if (bridges.size() < index + 1) {
            BridgeContext bridgeContext = new BridgeContext(AIData.getContext(), frameworkId, frameworkVersion);
            bridges.add(bridgeContext);
            return bridgeContext;
        } else {
            return bridges.get(index);
        }
    }
}
