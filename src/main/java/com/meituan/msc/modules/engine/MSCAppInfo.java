/*
 * Per-app record holding the app id, its engine, the locally loaded and remotely reported package
 * versions, and pending and loaded flags. The versions and those flags are volatile so writes from
 * one thread are seen by others. isUpdateNeeded and setRemoteVersion share the instance lock, so a
 * version check never overlaps a change of the remote version.
 */
package com.meituan.msc.modules.engine;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.msc.modules.update.MinVersionManager;

public class MSCAppInfo {

    public static final String APP_TAG = "MSCApp";
    public String appId;
    public AppEngine engine;
    @Nullable
    public volatile String localVersion;
    public volatile String remoteVersion;
    public volatile boolean pending;
    public volatile boolean loaded;
    public boolean released;

    public MSCAppInfo(String appId, @Nullable String basePkgVersion, AppEngine engine) {
        this.appId = appId;
        this.localVersion = basePkgVersion;
        this.engine = engine;
    }

    /**
     * A missing local or missing remote version counts as needing an update; only with both
     * present is the min-version manager asked, comparing the remote build with the local one. For
     * example, a null local version returns true without consulting it.
     */
    public synchronized boolean isUpdateNeeded() {
        if (TextUtils.isEmpty(localVersion)) {
            return true;
        }
        if (TextUtils.isEmpty(remoteVersion)) {
            return true;
        }
        return MinVersionManager.getInstance().isMatchMinBuildId(remoteVersion, this.localVersion);
    }

    public synchronized void setRemoteVersion(@NonNull String remoteVersion) {
        this.remoteVersion = remoteVersion;
    }

    public String getAppId() {
        return appId;
    }

    @Nullable
    public String getLocalVersion() {
        return this.localVersion;
    }

    public AppEngine getEngine() {
        return engine;
    }

    /**
     * Needs a non-null engine, since the engine's config is read directly.
     */
    public boolean isDebugEnabled() {
        return engine.getConfig().isDebug();
    }

    public boolean isPending() {
        return pending;
    }

    public boolean isLoaded() {
        return loaded;
    }


    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setLocalVersion(@NonNull String localVersion) {
        this.localVersion = localVersion;
    }
}
