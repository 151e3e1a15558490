/*
 * Holds the fields of one check-update request body, which are filled through its chained Builder.
 */
package com.sankuai.waimai.alita.bundle.checkupdate;

import java.util.List;

/**
 * The body of a check-update request: who asks and which bundles (name and version) it has.
 */
public class AlitaCheckUpdateRequest {
    public String appName;
    public String appVersion;
    public String deviceId;
    public String sdkVersion;
    public String platform;
    public String userId;
    public List<AlitaCheckUpdateResponse.BundleItem> bundleList;

    public static class Builder {
        /**
         * The builder fills one request object from the start, and build returns that same object.
         * Setters called after build therefore still change it, and two builds give the same
         * instance.
         */
        public final AlitaCheckUpdateRequest request = new AlitaCheckUpdateRequest();

        public Builder setAppName(String appName) {
            request.appName = appName;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            request.appVersion = appVersion;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            request.deviceId = deviceId;
            return this;
        }

        public Builder setSdkVersion(String sdkVersion) {
            request.sdkVersion = sdkVersion;
            return this;
        }

        public Builder setPlatform(String platform) {
            request.platform = platform;
            return this;
        }

        public Builder setUserId(String userId) {
            request.userId = userId;
            return this;
        }

        /**
         * The list is stored as given, not copied, so later changes to it show in the request.
         */
        public Builder setBundleList(List<AlitaCheckUpdateResponse.BundleItem> bundleList) {
            request.bundleList = bundleList;
            return this;
        }

        public AlitaCheckUpdateRequest build() {
            return request;
        }
    }
}
