package com.meituan.met.mercury.load.repository;

import android.support.annotation.NonNull;

import com.meituan.met.mercury.load.bean.ResourceNameVersion;
import com.meituan.met.mercury.load.core.DDLoadParams;
import com.meituan.met.mercury.load.core.DDLoadStrategy;
import com.meituan.met.mercury.load.core.LoadCallback;
import com.meituan.met.mercury.load.core.LoadListener;

import java.util.List;

/**
 * One load request of a business: the strategy, the options, the caller's callback and the
 * listener told of each stage (the load monitor); subclasses name the resources asked for.
 */
public abstract class BaseLoadRequest {
    public final String business;
    public final DDLoadStrategy strategy;
    public final DDLoadParams params;
    public final LoadCallback callback;
    public final LoadListener eventListener;

    public BaseLoadRequest(String business) {
        this(business, DDLoadStrategy.LOCAL_ONLY, null, null, null);
    }

    public BaseLoadRequest(String business, DDLoadStrategy strategy, DDLoadParams params,
                           LoadCallback callback, LoadListener eventListener) {
        this.business = business;
        this.strategy = strategy;
        this.params = params;
        this.callback = callback;
        this.eventListener = eventListener;
    }

    @NonNull
    public abstract List<ResourceNameVersion> getRequestedResourceNameVersion();

    public String getBusiness() {
        return business;
    }

    public DDLoadStrategy getStrategy() {
        return strategy;
    }

    public DDLoadParams getParams() {
        return params;
    }

    public LoadCallback getCallback() {
        return callback;
    }

    public LoadListener getEventListener() {
        return eventListener;
    }

    /**
     * The urgency the caller gave in its options; a load without one is needed at once.
     */
    @NonNull
    public DDLoadParams.SrcUrgency getSrcUrgency() {
        if (params != null && params.srcUrgency != null) {
            return params.srcUrgency;
        }
        return DDLoadParams.SrcUrgency.Immediately;
    }
}
