/*
 * Holds the per-load state for one render: the page URL, bundle name, host callback, flags and
 * runtime flags, plus the plugins, lifecycle, monitor and session id that the constructor sets up.
 * The main constructor picks the matching plugins from the service registry and builds the
 * lifecycle from them and the host. It then assigns a session id. Host run data is read from the
 * URL lazily on first request. Most other members are plain getters and setters for flags that
 * callers flip as the render proceeds.
 */
package com.meituan.android.recce.context;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.text.TextUtils;

import com.meituan.android.recce.RecceLoadCallback;
import com.meituan.android.recce.RecceMonitor;
import com.meituan.android.recce.RecceOfflineLoadCallback;
import com.meituan.android.recce.ReccePlugin;
import com.meituan.android.recce.exception.RecceExceptionHandler;
import com.meituan.android.recce.lifecycle.RecceLifecycle;
import com.meituan.android.recce.reporter.RecceReporter;
import com.meituan.android.recce.views.base.business.HostRunData;
import com.meituan.android.recce.views.base.rn.pkg.ReccePackage;
import com.meituan.android.recce.views.tti.TTIData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.MD5Utils;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class RecceContext2 {

    /**
     * Shared by every instance; each constructed context increments it once through
     * generateSessionId, so the suffix separates ids made in the same millisecond.
     */
    public static final AtomicInteger instanceCounter = new AtomicInteger(0);
    public static ChangeQuickRedirect changeQuickRedirect;
    public RecceExceptionHandler exceptionHandler;

    public Context context;
    public String url;
    public String bundleName;
    public boolean debuggable;
    public int flags;
    /**
     * Null means not set, as the constructor leaves it; this and cacheEnabled stay tri-state until
     * their setters are called.
     */
    public Boolean allowOffline;
    public Boolean cacheEnabled;

    public boolean paused;
    public boolean libraryMode;
    public boolean rendering;
    public boolean recycled;
    public RecceMonitor monitor;
    public RecceLifecycle lifecycle;
    public ReccePackage reccePackage;
    public List<ReccePlugin> plugins;
    public RecceLoadCallback host;
    public RecceReporter reporter;

    public String sessionId;

    /**
     * Volatile so a value written by getHostRunData on one thread is seen by readers on others.
     */
    public volatile HostRunData hostRunData;

    @NonNull
    public TTIData getTtiData() {
        return ttiData;
    }

    /**
     * The constructor creates this, so getTtiData can promise non-null on an instance built
     * through the normal path.
     */
    public TTIData ttiData;

    public String getUrl() {
        return url;
    }

    /**
     * A null url is parsed as an empty string, so callers get an empty Uri instead of an
     * exception.
     */
    public Uri getUri() {
        return Uri.parse(url == null ? "" : url);
    }

    /**
     * Replaces bundleName only; url, and the hostRunData read from it, stay as they are.
     */
    public void setBundleName(String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, 15207718)) {
            PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, 15207718);
            return;
        }
        this.bundleName = bundleName;
    }

    public Boolean getCacheEnabled() {
        return cacheEnabled;
    }


    public RecceContext2(Context context,
                         String url,
                         String bundleName,
                         ReccePackage reccePackage,
                         RecceExceptionHandler exceptionHandler,
                         RecceLoadCallback host,
                         boolean debuggable,
                         int recceFlags) {
        // When PatchProxy.isSupport reports a dispatch for this constructor, accessDispatch runs
        // in its place and no field below is set.
        if (PatchProxy.isSupport(new Object[]{context, url, bundleName, reccePackage, exceptionHandler, host, new Byte(debuggable ? (byte) 1 : (byte) 0), new Integer(recceFlags)}, this, changeQuickRedirect, 9278132)) {
            PatchProxy.accessDispatch(new Object[]{context, url, bundleName, reccePackage, exceptionHandler, host, new Byte(debuggable ? (byte) 1 : (byte) 0), new Integer(recceFlags)}, this, changeQuickRedirect, 9278132);
            return;
        }
        // The plugin list must exist before the registry loop fills it, and the lifecycle further
        // down is built from it.
        this.ttiData = new TTIData();
        this.plugins = new ArrayList<>();
        this.rendering = false;
        this.paused = false;
        recycled = false;
        this.allowOffline = null;
        this.cacheEnabled = null;
        this.context = context;
        this.url = url;
        this.bundleName = bundleName;
        this.exceptionHandler = exceptionHandler;
        this.host = host;
        this.debuggable = debuggable;
        this.flags = recceFlags;
        this.reccePackage = reccePackage;
        // Every registered ReccePlugin implementation is loaded here; only some are kept.
        Collection<ReccePlugin> temp = ServiceRegistry.loadServices(ReccePlugin.class, null);
        for (ReccePlugin reccePlugin : temp) {
            String[] dependencies = reccePlugin.getDependencies();
            // A plugin is kept if its dependency list names this bundle, or if getPluginVersion
            // equals either fixed string, which keeps those two for every bundle.
            if (Arrays.asList(dependencies).contains(bundleName) || TextUtils.equals(reccePlugin.getPluginVersion(), "StatisticsPlugin") || TextUtils.equals(reccePlugin.getPluginVersion(), "RecceDevOfflinePlugin")) {
                plugins.add(reccePlugin);
            }
        }
        // Built after the loop so it receives the full filtered list together with the host
        // callback.
        lifecycle = new RecceLifecycle(plugins, host);
        monitor = new RecceMonitor();
        // Assigned last, so each constructed context gets a fresh id and a new counter value.
        sessionId = generateSessionId();
    }

    public final String generateSessionId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6901243)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6901243);
        }
        // Numbers the instance across all contexts, giving a part of the raw key that differs even
        // between equal timestamps.
        int count = instanceCounter.incrementAndGet();
        // For example, with a counter value of 3 this is a random UUID, the current time in
        // milliseconds, and 3, joined by underscores.
        String ksse = UUID.randomUUID() + "_" + System.currentTimeMillis() + "_" + count;
        String md5 = MD5Utils.md5(ksse.getBytes());
        // When the hash comes back empty the raw key is used as the id. Otherwise only the hash
        // characters from index 16 onward are kept.
        return TextUtils.isEmpty(md5) ? ksse : md5.substring(16);
    }


    public HostRunData getHostRunData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6257909)) {
            return (HostRunData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6257909);
        }
        // Computed from url on first call and cached; later calls return the same object even if
        // url has changed since.
        if (hostRunData == null) {
            hostRunData = HostRunData.init(url);
        }
        return hostRunData;
    }


    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public RecceContext2(Context context,
                         String url,
                         String bundleName,
                         ReccePackage reccePackage,
                         RecceExceptionHandler exceptionHandler,
                         RecceOfflineLoadCallback offlineHost,
                         boolean debuggable,
                         int recceFlags) {
        // The offline callback is passed on as the plain load callback, so the main constructor
        // sets up every field and plugin first.
        this(context, url, bundleName, reccePackage, exceptionHandler, (RecceLoadCallback) offlineHost, debuggable, recceFlags);
        // This check runs only after the full constructor has finished, and the method has no
        // early return, so a dispatch here adds to the built state rather than replacing it.
        if (PatchProxy.isSupport(new Object[]{context, url, bundleName, reccePackage, exceptionHandler, offlineHost, new Byte(debuggable ? (byte) 1 : (byte) 0), new Integer(recceFlags)}, this, changeQuickRedirect, 474957)) {
            PatchProxy.accessDispatch(new Object[]{context, url, bundleName, reccePackage, exceptionHandler, offlineHost, new Byte(debuggable ? (byte) 1 : (byte) 0), new Integer(recceFlags)}, this, changeQuickRedirect, 474957);
        }
    }

    /**
     * Entry point for callers that build a context step by step instead of through a constructor.
     */
    public static RecceContextBuilder newBuilder(Context context, String url, String bundleName) {
        if (PatchProxy.isSupport(new Object[]{context, url, bundleName}, null, changeQuickRedirect, 6238228)) {
            return (RecceContextBuilder) PatchProxy.accessDispatch(new Object[]{context, url, bundleName}, null, changeQuickRedirect, 6238228);
        }
        return new RecceContextBuilder(context, url, bundleName);
    }

    public void setRecycled(boolean recycled) {
        this.recycled = recycled;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setLibraryMode(boolean libraryMode) {
        this.libraryMode = libraryMode;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Passing null puts the value back to unset, the state the constructor starts from.
     */
    public void setCacheEnabled(Boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public Context getContext() {
        return context;
    }

    public String getBundleName() {
        return bundleName;
    }

    public RecceReporter getReporter() {
        return reporter;
    }

    public RecceExceptionHandler getExceptionHandler() {
        return exceptionHandler;
    }

    public Boolean getAllowOffline() {
        return allowOffline;
    }

    @NonNull
    public RecceLifecycle getLifecycle() {
        return lifecycle;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * Returns the list the constructor filled, not a copy, so changes made through it affect this
     * context's plugin list.
     */
    public List<ReccePlugin> getPlugins() {
        return plugins;
    }

    public ReccePackage getReccePackage() {
        return reccePackage;
    }

    @NonNull
    public RecceMonitor getMonitor() {
        return monitor;
    }

    public RecceLoadCallback getHost() {
        return host;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isRendering() {
        return rendering;
    }

    /**
     * Tracks whether a render is under way; the constructor starts it false, and callers set it as
     * a render starts and ends.
     */
    public void setRendering(boolean rendering) {
        this.rendering = rendering;
    }

    public boolean isRecycled() {
        return recycled;
    }

    public boolean isLibraryMode() {
        return libraryMode;
    }

    public boolean isDebuggable() {
        return debuggable;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setReporter(RecceReporter reporter) {
        this.reporter = reporter;
    }

    public void setAllowOffline(Boolean allowOffline) {
        this.allowOffline = allowOffline;
    }
}
