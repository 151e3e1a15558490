/*
 * Describes a load request for a single bundle. The full constructor fixes the strategy to
 * LOCAL_DOWNLOAD, passes name, params, callback and listener to BaseLoadRequest, and keeps the
 * BundleData. getRequestedResourceNameVersion then reports at most one name and version taken from
 * that BundleData. Each constructor and the method first offer the call to PatchProxy, and when
 * the redirect claims it, the redirect runs instead of the body below.
 */
package com.meituan.met.mercury.load.repository;

import android.support.annotation.NonNull;

import com.meituan.met.mercury.load.bean.BundleData;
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
 * bundle级的资源的请求
 */
public class BundleLoadRequest extends BaseLoadRequest {
    /**
     * Redirect checked by PatchProxy before each body runs; being static, one installed redirect
     * applies to every instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public BundleData bundleData;

    public BundleLoadRequest(String resourceName, BundleData bundleData
            , DDLoadParams loadParams, LoadCallback callback) {
        // Delegates with a null listener, so bundleData is assigned by the five-argument
        // constructor before this dispatch check runs.
        this(resourceName, bundleData, loadParams, callback, null);
        Object[] args = {resourceName, bundleData, loadParams, callback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 880660)) {
            PatchProxy.accessDispatch(args, this, redirect, 880660);
        }
    }

    public BundleLoadRequest(String resourceName, BundleData bundleData
            , DDLoadParams loadParams, LoadCallback callback, LoadListener listener) {
        super(resourceName, DDLoadStrategy.LOCAL_DOWNLOAD, loadParams, callback, listener);
        Object[] args = {resourceName, bundleData, loadParams, callback, listener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12951990)) {
            PatchProxy.accessDispatch(args, this, redirect, 12951990);
            // Returning here skips the assignment below, leaving bundleData null, so
            // getRequestedResourceNameVersion would return an empty list.
            return;
        }
        this.bundleData = bundleData;
    }

    @NonNull
    @Override
    public List<ResourceNameVersion> getRequestedResourceNameVersion() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4933160)) {
            return (List) PatchProxy.accessDispatch(args, this, redirect, 4933160);
        }
        // A missing bundle yields an empty list rather than throwing, keeping the @NonNull
        // contract; otherwise bundle "a" at version "1.0" gives one entry ("a", "1.0").
        if (bundleData == null) {
            return Collections.emptyList();
        }
        return Collections.singletonList(new ResourceNameVersion(bundleData.getBundleName(), bundleData.getBundleVersion()));
    }

}
