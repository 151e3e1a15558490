/*
 * Holds the fields of one monitoring report, such as app version, user, session, device, OS,
 * network, platform, tag, error message, stack trace, model and timestamp, behind plain getters
 * and setters. The constructor and setTimestamp first ask PatchProxy whether to dispatch
 * elsewhere, and getUid turns the string user id into a number. platform starts as "Android" and
 * enabled starts as true.
 */
package com.sankuai.xm.monitor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ReportInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public short type;
    public String appVersion;
    public String userId;
    public String channel;
    public String sessionId;
    public String deviceId;
    public String osVersion;
    public String networkType;
    public String platform = "Android";
    public String tag;
    public String stackTrace;
    public String errorMessage;
    public String model;
    public long timestamp;
    /**
     * Because this field is volatile, a change made by setEnabled on one thread is seen by
     * isEnabled on other threads.
     */
    public volatile boolean enabled = true;

    public ReportInfo() {
        // Field initializers have already run by this point, so platform and enabled keep their
        // defaults even when the call is dispatched.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9376408)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9376408);
        }
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setTimestamp(long timestamp) {
        // When the dispatch is taken, the timestamp is boxed into a Long and passed on, and the
        // field is left unchanged.
        if (PatchProxy.isSupport(new Object[]{new Long(timestamp)}, this, changeQuickRedirect, 5057862)) {
            PatchProxy.accessDispatch(new Object[]{new Long(timestamp)}, this, changeQuickRedirect, 5057862);
        } else {
            this.timestamp = timestamp;
        }
    }

    public short getType() {
        return type;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getUserId() {
        return userId;
    }

    /** The user id as a number; 0 when there is none or it is not a number. */
    public long getUid() {
        try {
            // parseLong accepts a sign, so "-7" gives -7, while a value beyond the long range,
            // such as twenty nines, throws and yields 0.
            return userId == null ? 0 : Long.parseLong(userId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getChannel() {
        return channel;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getPlatform() {
        return platform;
    }

    public String getTag() {
        return tag;
    }

    public String getStackTrace() {
        return stackTrace;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getModel() {
        return model;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setType(short type) {
        this.type = type;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * getUid parses this string on every call, so a new value shows up there with no cached number
     * to refresh.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
