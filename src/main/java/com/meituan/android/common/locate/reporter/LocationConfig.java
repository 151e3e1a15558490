/*
 * Holds one set of location settings as plain mutable fields: switches for reporting, logging and
 * sensor modules, a GPS mode, several timing and limit values, and two strings. Unless the call is
 * redirected, the constructor gives every field a default; callers then read and replace values
 * through getter and setter pairs with no validation or cross-field checks. The constructor and
 * every setter that takes a long first ask PatchProxy whether changeQuickRedirect should take the
 * call. When it does, accessDispatch runs instead and the local assignment is skipped. Instances
 * are Serializable, so all instance fields can be written out together; the static redirect field
 * is not part of that state.
 */
package com.meituan.android.common.locate.reporter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class LocationConfig implements Serializable {
    /**
     * Static, so one value is shared by every instance and every guarded method. Each guarded
     * method runs its own body only when PatchProxy.isSupport returns false for that method's
     * signature string. Default serialization skips static fields, so this is never carried in a
     * serialized config.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Outside deserialization, each field below is written only by the constructor or by its
     * setter. No setter clamps or rejects input, so zero, negative and null values are stored
     * exactly as given.
     */
    private boolean enableReport;
    private int gpsMode;
    private long interval;
    private long updateTime;
    private String repoUrl;
    private long lastUpdateJar;
    private boolean clearCollectorJar;
    private long locateWifiScanInterval;
    private long collectWifiScanDurationTime;
    private long collectInertDurationTime;
    private long collectInertIntervalTime;
    private long collectWifiScanInterval;
    private int crashDailyUploadLimit;
    private boolean enableMegrezSensorModule;
    private boolean enableAlogWrite;
    private boolean enableAlogUpload;
    private boolean enableSubprocessMegrez;
    private int maxAppsColl;
    private int fsAppsMin;
    private long gpsFixFirtWaitNormal;
    private long gpsFixFirstWaitInstant;
    private int alogUploadLimit;
    private boolean isReportAppInfo;
    private long appInfoReportInterval;
    private int collectorGpsMinDistanceFilter;
    private String assistLocChannel;
    private long AlogByMobileDataVolumn;

    public LocationConfig() {
        // The empty Object[] and Class[] describe a call with no arguments, and Void.TYPE marks
        // that there is no return value. If isSupport returns true, accessDispatch handles the
        // call and the early return skips every default below. Each field then keeps its Java zero
        // value (false, 0 or null) unless the dispatched code sets it.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1a6f340e9d87d623b31ebada5463d750", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1a6f340e9d87d623b31ebada5463d750", new Class[0], Void.TYPE);
            return;
        }
        // A new config starts with reporting and app-info reporting on, the log and module
        // switches off, and most timing fields at 0. A few counts are preset: maxAppsColl 500,
        // fsAppsMin 20, alogUploadLimit 100 and collectorGpsMinDistanceFilter 3. Deserialization
        // does not run this constructor, because the first non-serializable superclass is Object,
        // so a deserialized instance takes its values only from the stream.
        this.enableReport = true;
        this.gpsMode = 1;
        this.interval = 600000;
        this.updateTime = 0;
        // repoUrl starts as null, while assistLocChannel below starts as a non-null String, so
        // only repoUrl needs a null check before any setter runs.
        this.repoUrl = null;
        this.lastUpdateJar = 0;
        this.clearCollectorJar = false;
        this.locateWifiScanInterval = 0;
        this.collectWifiScanDurationTime = 0;
        this.collectInertDurationTime = 0;
        this.collectInertIntervalTime = 0;
        this.collectWifiScanInterval = 0;
        this.crashDailyUploadLimit = 0;
        this.enableMegrezSensorModule = false;
        this.enableAlogWrite = false;
        this.enableAlogUpload = false;
        this.enableSubprocessMegrez = false;
        this.maxAppsColl = 500;
        this.fsAppsMin = 20;
        this.gpsFixFirtWaitNormal = 0;
        this.gpsFixFirstWaitInstant = 0;
        this.alogUploadLimit = 100;
        this.isReportAppInfo = true;
        this.appInfoReportInterval = 30;
        this.collectorGpsMinDistanceFilter = 3;
        this.assistLocChannel = "";
        this.AlogByMobileDataVolumn = 0;
    }

    /**
     * Reads the field directly; unlike the setter below, the read path runs no redirect check.
     */
    public long getAlogByMobileDataVolumn() {
        return AlogByMobileDataVolumn;
    }

    public void setAlogByMobileDataVolumn(long alogByMobileDataVolumn) {
        // The primitive is boxed into a Long so it fits the Object[] argument list, and Long.TYPE
        // in the Class[] records the primitive parameter type for matching. When isSupport accepts
        // the call, the field keeps its previous value here. Every long setter below follows this
        // same pattern.
        if (PatchProxy.isSupport(new Object[]{new Long(alogByMobileDataVolumn)}, this, changeQuickRedirect, false, "48c07d529eaecdd738aa4cbb2fa2d8f8", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(alogByMobileDataVolumn)}, this, changeQuickRedirect, false, "48c07d529eaecdd738aa4cbb2fa2d8f8", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            AlogByMobileDataVolumn = alogByMobileDataVolumn;
        }
    }

    public int getCollectorGpsMinDistanceFilter() {
        return this.collectorGpsMinDistanceFilter;
    }

    /**
     * Like every int, boolean and String setter in this class, this one has no redirect check, so
     * the assignment always runs.
     */
    public void setCollectorGpsMinDistanceFilter(int collectorGpsMinDistanceFilter) {
        this.collectorGpsMinDistanceFilter = collectorGpsMinDistanceFilter;
    }

    public boolean isReportAppInfo() {
        return isReportAppInfo;
    }

    /**
     * Writes the field that isReportAppInfo() returns; it defaults to true.
     */
    public void setReportAppInfo(boolean reportAppInfo) {
        isReportAppInfo = reportAppInfo;
    }

    public long getAppInfoReportInterval() {
        return appInfoReportInterval;
    }

    public void setAppInfoReportInterval(long appInfoReportInterval) {
        // Replaces the default of 30 unless the redirect takes the call.
        if (PatchProxy.isSupport(new Object[]{new Long(appInfoReportInterval)}, this, changeQuickRedirect, false, "b8cd4723beadd0648405870ba0fafe8a", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(appInfoReportInterval)}, this, changeQuickRedirect, false, "b8cd4723beadd0648405870ba0fafe8a", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.appInfoReportInterval = appInfoReportInterval;
        }
    }

    public boolean isEnableSubprocessMegrez() {
        return enableSubprocessMegrez;
    }

    public void setEnableSubprocessMegrez(boolean enableSubprocessMegrez) {
        this.enableSubprocessMegrez = enableSubprocessMegrez;
    }

    public int getAlogUploadLimit() {
        return alogUploadLimit;
    }

    public void setAlogUploadLimit(int alogUploadLimit) {
        this.alogUploadLimit = alogUploadLimit;
    }

    public boolean isEnableMegrezSensorModule() {
        return enableMegrezSensorModule;
    }

    public void setEnableMegrezSensorModule(boolean enableMegrezSensorModule) {
        this.enableMegrezSensorModule = enableMegrezSensorModule;
    }

    public long getCollectWifiScanDurationTime() {
        return collectWifiScanDurationTime;
    }

    public void setCollectWifiScanDurationTime(long collectWifiScanDurationTime) {
        // Same guarded pattern; if the call is dispatched, the duration keeps its current value,
        // which is 0 by default.
        if (PatchProxy.isSupport(new Object[]{new Long(collectWifiScanDurationTime)}, this, changeQuickRedirect, false, "939bdb77e2f3c5c73044711292244140", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(collectWifiScanDurationTime)}, this, changeQuickRedirect, false, "939bdb77e2f3c5c73044711292244140", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.collectWifiScanDurationTime = collectWifiScanDurationTime;
        }
    }

    public long getCollectInertDurationTime() {
        return collectInertDurationTime;
    }

    public void setCollectInertDurationTime(long collectInertDurationTime) {
        // Guarded like the other long setters; the inert duration and interval are separate fields
        // and are set independently.
        if (PatchProxy.isSupport(new Object[]{new Long(collectInertDurationTime)}, this, changeQuickRedirect, false, "a3467816244f5bbf289b37d80507322e", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(collectInertDurationTime)}, this, changeQuickRedirect, false, "a3467816244f5bbf289b37d80507322e", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.collectInertDurationTime = collectInertDurationTime;
        }
    }

    public long getCollectInertIntervalTime() {
        return collectInertIntervalTime;
    }

    public void setCollectInertIntervalTime(long collectInertIntervalTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(collectInertIntervalTime)}, this, changeQuickRedirect, false, "85721ea3f8185547991debed12e02b7c", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(collectInertIntervalTime)}, this, changeQuickRedirect, false, "85721ea3f8185547991debed12e02b7c", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.collectInertIntervalTime = collectInertIntervalTime;
        }
    }

    public int getCrashDailyUploadLimit() {
        return crashDailyUploadLimit;
    }

    public void setCrashDailyUploadLimit(int crashDailyUploadLimit) {
        this.crashDailyUploadLimit = crashDailyUploadLimit;
    }

    public long getLocateWifiScanInterval() {
        return locateWifiScanInterval;
    }

    /**
     * The parameter atuoLocWifiScanInterval is stored in locateWifiScanInterval, which
     * getLocateWifiScanInterval returns.
     */
    public void setLocateWifiScanInterval(long atuoLocWifiScanInterval) {
        if (PatchProxy.isSupport(new Object[]{new Long(atuoLocWifiScanInterval)}, this, changeQuickRedirect, false, "1466649ac276888b2d3bb009603b8e40", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(atuoLocWifiScanInterval)}, this, changeQuickRedirect, false, "1466649ac276888b2d3bb009603b8e40", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.locateWifiScanInterval = atuoLocWifiScanInterval;
        }
    }

    public long getCollectWifiScanInterval() {
        return collectWifiScanInterval;
    }

    /**
     * Sets the scan interval used for collection. It is a separate field from
     * locateWifiScanInterval, and neither setter affects the other.
     */
    public void setCollectWifiScanInterval(long collectWifiScanInterval) {
        if (PatchProxy.isSupport(new Object[]{new Long(collectWifiScanInterval)}, this, changeQuickRedirect, false, "4b05b54e79d8bc0f61688173b4eab588", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(collectWifiScanInterval)}, this, changeQuickRedirect, false, "4b05b54e79d8bc0f61688173b4eab588", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.collectWifiScanInterval = collectWifiScanInterval;
        }
    }

    public boolean isClearCollectorJar() {
        return this.clearCollectorJar;
    }

    /**
     * Stored as given; its default is false.
     */
    public void setClearCollectorJar(boolean clearCollectorJar) {
        this.clearCollectorJar = clearCollectorJar;
    }

    public long getLastUpdateJar() {
        return this.lastUpdateJar;
    }

    /**
     * Guarded long setter; lastUpdateJar starts at 0 until it is set here.
     */
    public void setLastUpdateJar(long lastUpdateJar) {
        if (PatchProxy.isSupport(new Object[]{new Long(lastUpdateJar)}, this, changeQuickRedirect, false, "9ca509064fd2b37ed5a9fbc7ef865f61", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(lastUpdateJar)}, this, changeQuickRedirect, false, "9ca509064fd2b37ed5a9fbc7ef865f61", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.lastUpdateJar = lastUpdateJar;
        }
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    /**
     * updateTime defaults to 0; as with the other long setters, a dispatched call leaves it
     * unchanged here.
     */
    public void setUpdateTime(long updateTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(updateTime)}, this, changeQuickRedirect, false, "fbf84fede0327cf33c0ca110f924521a", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(updateTime)}, this, changeQuickRedirect, false, "fbf84fede0327cf33c0ca110f924521a", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.updateTime = updateTime;
        }
    }

    public String getRepoUrl() {
        return this.repoUrl;
    }

    /**
     * mRepoUrl is stored as given, null included, so getRepoUrl can return null both before and
     * after a set.
     */
    public void setRepoUrl(String mRepoUrl) {
        this.repoUrl = mRepoUrl;
    }

    public boolean isEnableReport() {
        return enableReport;
    }

    public void setEnableReport(boolean enableReport) {
        this.enableReport = enableReport;
    }

    public int getGpsMode() {
        return gpsMode;
    }

    /**
     * Accepts any int; the default is 1, and no range is enforced.
     */
    public void setGpsMode(int gpsMode) {
        this.gpsMode = gpsMode;
    }

    public long getInterval() {
        return interval;
    }

    /**
     * Replaces the default of 600000 unless the redirect handles the call.
     */
    public void setInterval(long interval) {
        if (PatchProxy.isSupport(new Object[]{new Long(interval)}, this, changeQuickRedirect, false, "718eefcb9960587274a5bc1691b6846c", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(interval)}, this, changeQuickRedirect, false, "718eefcb9960587274a5bc1691b6846c", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.interval = interval;
        }
    }

    public boolean isEnableAlogWrite() {
        return enableAlogWrite;
    }

    public void setEnableAlogWrite(boolean enableAlogWrite) {
        this.enableAlogWrite = enableAlogWrite;
    }

    /**
     * The setter is named setMaxAppColl while the getter is getMaxAppsColl; both act on
     * maxAppsColl, which defaults to 500.
     */
    public void setMaxAppColl(int maxAppsColl) {
        this.maxAppsColl = maxAppsColl;
    }

    public int getMaxAppsColl() {
        return maxAppsColl;
    }

    /**
     * fsAppsMin defaults to 20. Nothing ties it to maxAppsColl, so either value can be set on its
     * own.
     */
    public void setFsAppsMin(int fsAppsMin) {
        this.fsAppsMin = fsAppsMin;
    }

    public int getFsAppsMin() {
        return fsAppsMin;
    }

    /**
     * The value is stored in gpsFixFirtWaitNormal, the field that getGpsFixFirstWaitNormal
     * returns.
     */
    public void setGpsFixFirstWaitNormal(long gpsFixFirstWaitNormal) {
        if (PatchProxy.isSupport(new Object[]{new Long(gpsFixFirstWaitNormal)}, this, changeQuickRedirect, false, "b8818cc71ed4d8492bb9ec0877430863", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(gpsFixFirstWaitNormal)}, this, changeQuickRedirect, false, "b8818cc71ed4d8492bb9ec0877430863", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.gpsFixFirtWaitNormal = gpsFixFirstWaitNormal;
        }
    }

    public long getGpsFixFirstWaitNormal() {
        return gpsFixFirtWaitNormal;
    }

    /**
     * This is the guarded counterpart of the normal-wait setter; the two values are stored in
     * separate fields and both default to 0.
     */
    public void setGpsFixFirstWaitInstant(long gpsFixFirstWaitInstant) {
        if (PatchProxy.isSupport(new Object[]{new Long(gpsFixFirstWaitInstant)}, this, changeQuickRedirect, false, "35bdbf5fcb75f044b7869dd6d4c356cf", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(gpsFixFirstWaitInstant)}, this, changeQuickRedirect, false, "35bdbf5fcb75f044b7869dd6d4c356cf", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.gpsFixFirstWaitInstant = gpsFixFirstWaitInstant;
        }
    }

    public long getGpsFixFirstWaitInstant() {
        return gpsFixFirstWaitInstant;
    }

    public boolean isEnableAlogUpload() {
        return enableAlogUpload;
    }

    /**
     * enableAlogUpload and enableAlogWrite both default to false and are set independently; no
     * setter makes one depend on the other.
     */
    public void setEnableAlogUpload(boolean enableAlogUpload) {
        this.enableAlogUpload = enableAlogUpload;
    }

    public String getAssistLocChannel() {
        return assistLocChannel;
    }

    /**
     * Stored without a check, so a null argument replaces the non-null default and
     * getAssistLocChannel then returns null.
     */
    public void setAssistLocChannel(String assistLocChannel) {
        this.assistLocChannel = assistLocChannel;
    }
}
