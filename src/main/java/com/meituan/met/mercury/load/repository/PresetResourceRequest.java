/*
 * Describes a request for resources preset under an assets path. The four-argument constructor
 * fixes the strategy to LOCAL_ONLY and passes path, params, callback and listener to
 * BaseLoadRequest, and the two-argument form chains to it. The one-argument form instead uses
 * BaseLoadRequest's single-argument constructor. getRequestedResourceNameVersion ignores the path
 * and reports one fixed "allPreset" entry. Every body first offers the call to PatchProxy.
 */
package com.meituan.met.mercury.load.repository;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.meituan.met.mercury.load.bean.ResourceNameVersion;
import com.meituan.met.mercury.load.core.DDLoadParams;
import com.meituan.met.mercury.load.core.DDLoadStrategy;
import com.meituan.met.mercury.load.core.LoadCallback;
import com.meituan.met.mercury.load.core.LoadListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.List;

/**
 * Keeps the class from being removed or renamed during code shrinking.
 */
@Keep
public class PresetResourceRequest extends BaseLoadRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Uses BaseLoadRequest's one-argument constructor, so strategy, params, callback and listener
     * are whatever that constructor sets, not the LOCAL_ONLY chosen below.
     */
    public PresetResourceRequest(String assetsPath) {
        super(assetsPath);
        Object[] args = {assetsPath};
        ChangeQuickRedirect redirect = PresetResourceRequest.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5772965)) {
            PatchProxy.accessDispatch(args, this, redirect, 5772965);
        }
    }

    public PresetResourceRequest(String assetsPath, LoadCallback callback) {
        // Chains with no listener and no params, so this form also gets the LOCAL_ONLY strategy.
        this(assetsPath, callback, null, null);
        Object[] args = {assetsPath, callback};
        ChangeQuickRedirect redirect = PresetResourceRequest.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3017962)) {
            PatchProxy.accessDispatch(args, this, redirect, 3017962);
        }
    }

    public PresetResourceRequest(String assetsPath, LoadCallback callback
            , LoadListener listener, DDLoadParams params) {
        super(assetsPath, DDLoadStrategy.LOCAL_ONLY, params, callback, listener);
        Object[] args = {assetsPath, callback, listener, params};
        ChangeQuickRedirect redirect = PresetResourceRequest.changeQuickRedirect;
        // Nothing follows this dispatch, so no return is needed to skip further setup.
        if (PatchProxy.isSupport(args, this, redirect, 10188843)) {
            PatchProxy.accessDispatch(args, this, redirect, 10188843);
        }
    }

    @Override
    @NonNull
    public List<ResourceNameVersion> getRequestedResourceNameVersion() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = PresetResourceRequest.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10436957)) {
            return (List) PatchProxy.accessDispatch(args, this, redirect, 10436957);
        }
        // The entry is the same for every instance whatever assetsPath holds, so all preset
        // requests report under one name with an empty version string.
        return Collections.singletonList(new ResourceNameVersion("allPreset", ""));
    }
}
