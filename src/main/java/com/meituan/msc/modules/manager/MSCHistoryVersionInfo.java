/*
 * Tracks version usage: the latest version and when it was recorded, earlier versions that were
 * replaced within a validity window, and versions named in received rollbacks with their receipt
 * times. Both maps are created lazily and kept as ConcurrentHashMap. A map of any other type is
 * copied into a concurrent one before a write. The copy constructor makes independent copies of
 * both maps.
 */
package com.meituan.msc.modules.manager;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class MSCHistoryVersionInfo {
    public static final String TAG = "MSCHistoryVersionInfo";
    public static ChangeQuickRedirect changeQuickRedirect;

    public String latestVersion;
    public long latestVersionTime;
    /**
     * Maps a version to the time, in milliseconds, at which it was last recorded as latest.
     */
    public Map<String, Long> historyUsedVersionMap;

    public Map<String, Long> receiveRollbackVersionMap;

    public MSCHistoryVersionInfo() {
    }

    public void addUsedVersion(String version, long validDuration) {
        if (TextUtils.isEmpty(version)) {
            return;
        }
        if (this.historyUsedVersionMap == null) {
            historyUsedVersionMap = new ConcurrentHashMap<>();
        } else if (!(historyUsedVersionMap instanceof ConcurrentHashMap)) {
            historyUsedVersionMap = new ConcurrentHashMap<>(historyUsedVersionMap);
        }
        // The outgoing latest version is kept only if there was one, it differs from the new
        // version, and it was set less than validDuration ago. For example, with '1.0' set at T,
        // addUsedVersion('1.1', 60000) at T+30000 stores '1.0'->T, but the same call at T+90000
        // would not. The first call, or a validDuration of 0 or less, stores nothing.
        if (!TextUtils.isEmpty(version) && this.latestVersionTime > 0
                && !TextUtils.equals(version, this.latestVersion) && validDuration > 0) {
            long time_diff = System.currentTimeMillis() - this.latestVersionTime;
            if (time_diff < validDuration) { // 如果上一个版本有效期内仍然使用了，则添加该版本
                this.historyUsedVersionMap.put(this.latestVersion, this.latestVersionTime);
            }
        }
        // The new version becomes latest even when it is unchanged, which refreshes its time.
        this.latestVersion = version;
        latestVersionTime = System.currentTimeMillis();
        ReporterLogger.logWarn(TAG, "addVersion:", latestVersion, " time", latestVersionTime);
    }

    public void addReceiveRollbackVersion(String version) {
        if (TextUtils.isEmpty(version)) {
            return;
        }
        if (this.receiveRollbackVersionMap == null) {
            receiveRollbackVersionMap = new ConcurrentHashMap<>();
        } else if (!(receiveRollbackVersionMap instanceof ConcurrentHashMap)) {
            receiveRollbackVersionMap = new ConcurrentHashMap<>(receiveRollbackVersionMap);
        }
        // A repeated version overwrites its earlier receipt time.
        receiveRollbackVersionMap.put(version, System.currentTimeMillis());
        ReporterLogger.logWarn(TAG, "addReceiveRollbackVersion: ", version,
                "time ", System.currentTimeMillis());
    }

    @NonNull
    @Override
    public String toString() {
        return "MSCHistoryVersionInfo{" +
                "latestVersion='" + latestVersion + '\'' +
                "latestVersionTime=" + latestVersionTime +
                ", historyUsedVersionMap=" + (historyUsedVersionMap != null ? historyUsedVersionMap.toString() : "NULL") +
                ", receiveRollbackVersionMap=" + (receiveRollbackVersionMap != null ? receiveRollbackVersionMap.toString() : "NULL") +
                '}';
    }

    public MSCHistoryVersionInfo(@NonNull MSCHistoryVersionInfo src) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (redirect != null && PatchProxy.isSupport(new Object[]{src}, this, redirect, 2512316)) {
            PatchProxy.accessDispatch(new Object[]{src}, this, redirect, 2512316);
            return;
        }
        this.latestVersion = src.latestVersion;
        this.latestVersionTime = src.latestVersionTime;
        // A null map stays null in the copy. A present map is copied, so later writes to either
        // object do not reach the other.
        if (src.historyUsedVersionMap != null) {
            historyUsedVersionMap = new ConcurrentHashMap<>(src.historyUsedVersionMap);
        }
        if (src.receiveRollbackVersionMap != null) {
            receiveRollbackVersionMap = new ConcurrentHashMap<>(src.receiveRollbackVersionMap);
        }
    }
}
