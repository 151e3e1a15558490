/*
 * Built by init from a page url; afterwards only path and bundleVersion can change, and both are
 * volatile so a value set on one thread is seen by readers on another.
 */
package com.meituan.android.recce.views.base.business;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.recce.RecceConstants;

/**
 * What a page runs, read from its url: recce://&lt;host&gt;/&lt;bundle name&gt;?business_data=..&amp;bundle_info=..
 * Path and version are filled in once the offline bundle is found.
 */
public class HostRunData {
    private final String rootViewURL;
    private String bundleName;
    private String bundleInfo;
    private String businessData;
    private String component;
    private String savedInstanceState;
    private boolean rebuild;
    /**
     * Starts as the url's wasm version parameter and may be replaced through setBundleVersion.
     */
    private volatile String bundleVersion;
    private volatile String path;

    public HostRunData(String rootViewURL) {
        this.rootViewURL = rootViewURL;
    }

    public static HostRunData init(String url) {
        HostRunData data = new HostRunData(url);
        // A null or empty url gives an object with only rootViewURL set: the strings are null and
        // rebuild is false.
        if (TextUtils.isEmpty(url)) {
            return data;
        }
        try {
            Uri uri = Uri.parse(url);
            String name = uri.getQueryParameter(RecceConstants.BUNDLE_NAME_KEY);
            if (TextUtils.isEmpty(name)) {
                name = uri.getLastPathSegment();
            }
            data.bundleName = name;
            data.bundleInfo = uri.getQueryParameter(RecceConstants.BUNDLE_INFO_KEY);
            data.businessData = uri.getQueryParameter(RecceConstants.BUSINESS_DATA_KEY);
            data.component = uri.getQueryParameter(RecceConstants.COMPONENT_KEY);
            data.savedInstanceState = uri.getQueryParameter(RecceConstants.SAVED_INSTANCE_STATE_KEY);
            // Only the exact lowercase "true" sets rebuild; "TRUE" or "1" leave it false.
            data.rebuild = "true".equals(uri.getQueryParameter(RecceConstants.REBUILD_KEY));
            data.bundleVersion = uri.getQueryParameter(RecceConstants.WASM_VERSION_KEY);
        } catch (Exception e) {
            // An unparsable url leaves every field empty.
        }
        return data;
    }

    public String getRootViewURL() {
        return rootViewURL;
    }

    public String getBundleName() {
        return bundleName;
    }

    public String getBundleInfo() {
        return bundleInfo;
    }

    public String getBusinessData() {
        return businessData;
    }

    public String getComponent() {
        return component;
    }

    public String getSavedInstanceState() {
        return savedInstanceState;
    }

    public boolean isRebuild() {
        return rebuild;
    }

    public String getBundleVersion() {
        return bundleVersion;
    }

    public void setBundleVersion(String bundleVersion) {
        this.bundleVersion = bundleVersion;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
