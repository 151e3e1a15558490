/*
 * Loads the engine's native library at most once per process and reports the outcome through
 * DynSoLoadCallback. The static loaded flag is checked first, so later calls answer at once. When
 * dynamic libraries are off, the local library loads on the caller's thread. Otherwise load posts
 * init work to the main looper, runInit arms a delayed timeout task and starts a request, and
 * loadSo either loads a library that is already present or downloads it. The shared one-element
 * flags array and the timeout task are handed from step to step by the Dyn* factory objects.
 */
package com.meituan.android.recce.so;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.meituan.android.loader.DynDownloadCallback;
import com.meituan.android.loader.DynLoadRequest;
import com.meituan.android.loader.DynLoader;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Loads the engine's native library: from the app when dynamic libraries are off, else through
 * the dynamic loader (download when missing), with the Horn config's timeout.
 */
public class DynSoLoader {
    /**
     * Business key that every DynLoadRequest built here is registered under.
     */
    public static final String BIZ = "recce";
    /**
     * Name checked and requested on the dynamic path.
     */
    public static final String SO_NAME = "wasai_platform_dyn";
    /**
     * Name loaded directly when dynamic libraries are turned off.
     */
    public static final String LOCAL_SO_NAME = "wasai_platform";

    public enum DynSoSource {
        Local,
        Remote,
        UnKnown
    }

    /**
     * source is UnKnown when the library was already loaded, and null when a local load fails.
     */
    public interface DynSoLoadCallback {
        void onLoaded(boolean success, DynSoSource source, String message);
    }

    /**
     * Set only after a successful load and never cleared here, so once it is true, every later
     * load call succeeds immediately.
     */
    private static final AtomicBoolean loaded = new AtomicBoolean(false);
    private static Handler handler;

    public static AtomicBoolean getLoaded() {
        return loaded;
    }

    /**
     * Synchronized lazy creation means concurrent first callers share one main-looper handler.
     */
    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static String getCpuAbi() {
        String[] abis = Build.SUPPORTED_ABIS;
        // The first entry is the device's preferred ABI. A null or empty array yields an empty
        // string.
        return abis != null && abis.length > 0 ? abis[0] : "";
    }

    public static boolean isSoAvailable(String soName) {
        // Because of the short-circuit &&, load is tried only when available reports the library
        // present.
        return DynLoader.available(soName, 1) && DynLoader.load(soName);
    }

    public static DynLoadRequest newRequest() {
        return new DynLoadRequest(BIZ, Collections.singletonList(SO_NAME));
    }

    /**
     * Downloads the library ahead of the first page, without waiting for it.
     */
    public static void startDynSo() {
        DynLoadRequest request = newRequest();
        request.init(DynSoCompleteTask.create(request));
    }

    /**
     * Downloads with a callback that does nothing and true as the flag, where loadSo passes false.
     */
    public static void completeLoad(DynLoadRequest request) {
        request.download(new DynDownloadCallback() {
            @Override
            public void onDynDownloadFailure() {
            }

            @Override
            public void onDynDownloadSuccess() {
            }
        }, true);
    }

    public static void load(DynSoLoadCallback callback) {
        if (loaded.get()) {
            // Which path loaded the library earlier is not tracked, so the source is UnKnown.
            callback.onLoaded(true, DynSoSource.UnKnown, "");
            return;
        }
        RecceSoManager manager = RecceSoManager.getInstance();
        if (!manager.isDynamicSoEnabled()) {
            boolean success = DynLoader.load(LOCAL_SO_NAME);
            if (success) {
                loaded.set(true);
            }
            // A local failure reports a null source and the message "localSoLoadFail".
            callback.onLoaded(success, success ? DynSoSource.Local : null, success ? "" : "localSoLoadFail");
            return;
        }
        long timeout = manager.getTimeout();
        // A fresh one-element array per load call, so the helpers of that call share one mutable
        // boolean.
        boolean[] flags = new boolean[] {false};
        getHandler().post(DynSoInitRunnable.create(flags, DynSoTimeoutCallback.create(callback, timeout)));
    }

    /**
     * Starts the loader; if it has not answered within the timeout, the load fails as a failed
     * download (flags[0] makes sure the callback is told once).
     */
    public static void runInit(boolean[] flags, DynSoLoadCallback callback) {
        Runnable timeoutTask = DynSoDownloadRunnable.create(flags, callback);
        // The timeout is read from the manager again here, not taken from the value computed in
        // load.
        getHandler().postDelayed(timeoutTask, RecceSoManager.getInstance().getTimeout());
        DynLoadRequest request = newRequest();
        request.init(DynSoLoadTask.create(timeoutTask, flags, callback, request));
    }

    public static void loadSo(Runnable timeoutTask, boolean[] flags, DynSoLoadCallback callback, DynLoadRequest request) {
        if (DynLoader.available(SO_NAME, 1)) {
            // The pending timeout is cancelled before the load is posted, so it cannot fire once
            // the library is found.
            getHandler().removeCallbacks(timeoutTask);
            getHandler().post(DynSoLoadRunnable.create(flags, callback));
            return;
        }
        // Not present yet, so a download starts, and its listener gets the same timeout task and
        // flags.
        request.download(new DynSoDownloadListener(timeoutTask, flags, callback), false);
    }

    public static void deliverLoaded(DynSoLoadCallback callback, long timeoutMs, boolean success,
                                     DynSoSource source, String message) {
        if (success) {
            loaded.set(true);
        }
        if (callback != null) {
            // Only failures get the timeout appended: message "x" with 3000 ms becomes "x (timeout
            // 3000ms)". A null callback still lets a success set loaded.
            callback.onLoaded(success, source, success ? message : message + " (timeout " + timeoutMs + "ms)");
        }
    }
}
